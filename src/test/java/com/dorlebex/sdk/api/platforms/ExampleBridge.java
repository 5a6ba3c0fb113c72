/*
 * start() hands initialisation to DorlebexSDK. Once the SDK is up, onSDKInitSuccess adds the
 * widgets and posts the banner page's finish. Every hook, success, error or widget event, writes
 * one line to the given stream, so a test can wait on the text to learn what was delivered.
 */
package com.dorlebex.sdk.api.platforms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.ServedSdk;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.DorlebexBannerView;

import java.io.PrintStream;

/**
 * The example of another engine's bridge, run by the start's line `dorlebex_bridge "app id"
 * "publisher id"`: it initialises the SDK and, once the SDK is up, adds a flexi view (bottom end),
 * a feed button (at 0, 0) and a banner (bottom, shown when ready), printing every hook it
 * receives. Robolectric's web view loads no pages, so the example then finishes the banner page's
 * load as a web view would.
 */
public class ExampleBridge extends BasePlatformsBridge {

    /**
     * Receives every hook line; the tests pass a stream over a byte buffer.
     */
    private final PrintStream mOut;

    public ExampleBridge(Activity activity, PrintStream out) {
        super(activity);
        mOut = out;
    }

    @Override
    protected void initialize(Activity context, String dorlebexAppId, String dorlebexPublisherId) {
        // The SDK call takes the publisher id before the app id, the reverse of this method's
        // parameter order.
        DorlebexSDK.initialize(context, dorlebexPublisherId, dorlebexAppId);
    }

    @Override
    protected boolean isInitialised() {
        // Reports the SDK's own initialised state.
        return DorlebexSDK.isInitialised();
    }

    public void start(String appId, String publisherId) {
        // Uses the activity held by the base class.
        initialize(mActivity, appId, publisherId);
    }

    private void hook(String name) {
        // Every line starts with "bridge ", the prefix the tests search for.
        mOut.println("bridge " + name);
    }

    @Override
    protected void onSDKInitSuccess() {
        hook("onSDKInitSuccess");
        // The widgets are added only here, after success, never from start().
        addFlexiView(true, FLEXI_VIEW_POSITION_BOTTOM_END);
        addFeedButton(0, 0, 100);
        loadBannerAd(true, 1);
        // runOnUiThread runs finishBannerPage at once when this callback is already on the UI
        // thread and posts it otherwise. Either way it comes after loadBannerAd, whose banner view
        // it looks up.
        mActivity.runOnUiThread(this::finishBannerPage);
    }

    private void finishBannerPage() {
        // Takes the first DorlebexBannerView under the decor view and gets its page web view
        // through ServedSdk.
        WebView page = ServedSdk.bannerPage(ServedSdk.find(mActivity.getWindow().getDecorView(), DorlebexBannerView.class));
        // Calls the page's web view client with the URL last given to the web view, the same call
        // a web view makes when that load finishes.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    @Override
    protected void onSDKInitError(String errorMessage) {
        // Error hooks put the message after the name on the same line, as onClbkBannerError does.
        hook("onSDKInitError " + errorMessage);
    }

    @Override
    public void onClbkFlexiViewHidden() {
        // The onClbk methods from here on print only their own names, so the output shows which
        // events arrived and in what order.
        hook("onClbkFlexiViewHidden");
    }

    @Override
    public void onClbkFlexiViewReady() {
        hook("onClbkFlexiViewReady");
    }

    @Override
    public void onClbkFlexiViewVisible() {
        hook("onClbkFlexiViewVisible");
    }

    @Override
    public void onClbkPlayerClosed() {
        hook("onClbkPlayerClosed");
    }

    @Override
    public void onClbkPlayerOpened() {
        hook("onClbkPlayerOpened");
    }

    @Override
    public void onClbkFeedDismissView() {
        hook("onClbkFeedDismissView");
    }

    @Override
    public void onClbkFeedReadyToShow() {
        hook("onClbkFeedReadyToShow");
    }

    @Override
    public void onClbkFeedViewReady() {
        hook("onClbkFeedViewReady");
    }

    @Override
    public void onClbkPanelViewCollapsed() {
        hook("onClbkPanelViewCollapsed");
    }

    @Override
    public void onClbkPanelViewExpanded() {
        hook("onClbkPanelViewExpanded");
    }

    @Override
    public void onClbkPanelViewReady() {
        hook("onClbkPanelViewReady");
    }

    @Override
    public void onClbkVideoUnitClose() {
        hook("onClbkVideoUnitClose");
    }

    @Override
    public void onClbkVideoUnitOpen() {
        hook("onClbkVideoUnitOpen");
    }

    @Override
    public void onClbkVideoUnitReady() {
        hook("onClbkVideoUnitReady");
    }

    @Override
    public void onClbkRewardedLoadFailed() {
        hook("onClbkRewardedLoadFailed");
    }

    @Override
    public void onClbkRewardedNoOffers() {
        hook("onClbkRewardedNoOffers");
    }

    @Override
    public void onClbkInterstitialClosed() {
        hook("onClbkInterstitialClosed");
    }

    @Override
    public void onClbkInterstitialLoadFailed() {
        hook("onClbkInterstitialLoadFailed");
    }

    @Override
    public void onClbkInterstitialNoOffers() {
        hook("onClbkInterstitialNoOffers");
    }

    @Override
    public void onClbkInterstitialOpened() {
        hook("onClbkInterstitialOpened");
    }

    @Override
    public void onClbkInterstitialReady() {
        hook("onClbkInterstitialReady");
    }

    @Override
    public void onClbkRewarded() {
        hook("onClbkRewarded");
    }

    @Override
    public void onClbkRewardedVideoStarted() {
        hook("onClbkRewardedVideoStarted");
    }

    @Override
    public void onClbkRewardedClosed() {
        hook("onClbkRewardedClosed");
    }

    @Override
    public void onClbkRewardedOpened() {
        hook("onClbkRewardedOpened");
    }

    @Override
    public void onClbkRewardedReady() {
        hook("onClbkRewardedReady");
    }

    @Override
    public void onClbkBannerReady() {
        hook("onClbkBannerReady");
    }

    @Override
    public void onClbkBannerError(String errorMessage) {
        hook("onClbkBannerError " + errorMessage);
    }

    @Override
    public void onClbkBannerClose() {
        hook("onClbkBannerClose");
    }
}
