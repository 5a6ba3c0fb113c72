/*
 * Wraps a web view in a full-size inner layout, optionally pushed down by a top margin derived
 * from the screen's longer side, and for external-link players shows a centered spinner over a
 * transparent web view. The constructor stores the window, player type and top-bar flag and then
 * builds the layout, so every later call relies on mDorlebexWebView and mNonVideoLayout created
 * there. Callers load a URL with an allowed-domain list, may attach a full-screen chrome client
 * and a content item, and call releaseAndcloseView to stop the web view and the spinner. A
 * redirect that launches an external app is forwarded to the remove-view listener, and size
 * changes resize the spinner.
 */
package com.dorlebex.sdk.api.players.web_player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.loading_progress_view.LoadingProgressView;
import com.dorlebex.sdk.api.ui_views.web_view_clients.DorlebexFullScreenVideoEnabled_No_Progress_WebChromeClient;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Container that holds a full-size layout wrapping the web view, plus a centered loading spinner
 * for EXTERNAL_LINK players. Each public or lifecycle method first checks
 * DexBridge.isSDKEnabled("com.dorlebex"). When that is false it does nothing, or only calls super.
 * Otherwise the work runs in the matching safedk_ method between startMeasure and stopMeasure.
 */
public class WebPlayerView extends RelativeLayout {


    /**
     * Fraction of the shorter side used for the spinner's width and height; with a 1080x1920
     * screen, 1080 * 0.35 = 378 px per side.
     */
    private static final float LOADING_PROGRESS_DEFAULT_RATIO = 0.35f;

    /**
     * Kept only to hand to the full-screen chrome client in setFullScreenWebChromeClient.
     */
    private Window mWindow;
    private DorlebexWebView mDorlebexWebView;
    /**
     * Parent of the web view; it carries the top margin, and it is passed to the chrome client as
     * the non-video layout.
     */
    private RelativeLayout mNonVideoLayout;
    /**
     * Defaults to true, but the constructor overwrites it when the enable check passes; initLayout
     * reads it, so it must be set before initiateView runs.
     */
    private boolean mUseNativeTopBar = true;
    private WebPlayerType mWebPlayerType;
    /**
     * Created only for EXTERNAL_LINK players and null otherwise, which the resize and release
     * paths check before using it.
     */
    private LoadingProgressView mLoadingProgressView;
    /**
     * Read only when the web view reports an external-app launch, so it can be set at any time
     * after construction.
     */
    private IOnRemoveViewRequestListener mRemoveViewRequestListener;

    /**
     * Stored by setContentItem, which also pushes the same item to the web view.
     */
    private ContentItem mContentItem;

    public WebPlayerView(Window window, Context context,
                         WebPlayerType webPlayerType, boolean useNativeTopBar) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;-><init>(Landroid/view/Window;Landroid/content/Context;Lcom/dorlebex/sdk/api/players/web_player/WebPlayerType;Z)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;-><init>(Landroid/view/Window;Landroid/content/Context;Lcom/dorlebex/sdk/api/players/web_player/WebPlayerType;Z)V");
        // When this check fails, no fields are set and no child views are created, so
        // mDorlebexWebView stays null.
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;-><init>(Landroid/view/Window;Landroid/content/Context;Lcom/dorlebex/sdk/api/players/web_player/WebPlayerType;Z)V")) {
            // The fields are assigned before initiateView because initLayout reads mWebPlayerType
            // and mUseNativeTopBar when deciding on the top margin.
            mWindow = window;
            mWebPlayerType = webPlayerType;
            mUseNativeTopBar = useNativeTopBar;
            initiateView();
        }
        // stopMeasure runs whether or not the check passed.
        instance.stopMeasure("Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;-><init>(Landroid/view/Window;Landroid/content/Context;Lcom/dorlebex/sdk/api/players/web_player/WebPlayerType;Z)V");
    }

    private void initiateView() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->initiateView()V");
        // The enable check is repeated here even though the constructor already passed it; when it
        // fails, no child views are built at all.
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
            return;
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->initiateView()V");
        safedk_WebPlayerView_initiateView();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->initiateView()V");
    }

    private void safedk_WebPlayerView_initiateView() {
        // initLayout must run first because the branch below uses mDorlebexWebView, which only
        // initLayout creates.
        initLayout();

        // A null type, or any type other than EXTERNAL_LINK, gets no spinner and keeps the web
        // view at its default opacity.
        if (mWebPlayerType != null) {
            if (mWebPlayerType == WebPlayerType.EXTERNAL_LINK) {
                // The web view starts fully transparent, so only the spinner is visible at first.
                mDorlebexWebView.setAlpha(0f);
                mLoadingProgressView = new LoadingProgressView(getContext());
                // Sized from the whole screen at build time; onSizeChanged later resizes it from
                // this view's own dimensions.
                Point size = Utils.getScreenSize(getContext());
                int screenMinSize = Math.min(size.x, size.y);
                // For a 720x1280 screen, min is 720 and 720 * 0.35 = 252.0, so the spinner is 252
                // px square.
                int loadingSmallSize = (int) (screenMinSize * LOADING_PROGRESS_DEFAULT_RATIO);
                RelativeLayout.LayoutParams loadingLayout = new LayoutParams(loadingSmallSize, loadingSmallSize);
                mLoadingProgressView.setCircleWidthRelativeToSize(loadingSmallSize);
                // Added after mNonVideoLayout, so it is drawn above the web view in the middle of
                // this layout.
                loadingLayout.addRule(CENTER_IN_PARENT);

                if (mLoadingProgressView != null)
                    addView(mLoadingProgressView, loadingLayout);

                // The animation keeps running until releaseAndcloseView stops it.
                mLoadingProgressView.startLoadingAnimation();
            }
        }
    }


    public DorlebexWebView getDorlebexWebView() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->getDorlebexWebView()Lcom/dorlebex/sdk/api/players/web_player/DorlebexWebView;");
        // When disabled, returns the placeholder object that DexBridge.generateEmptyObject builds
        // for the web view type, not the field.
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
            return (DorlebexWebView) DexBridge.generateEmptyObject("Lcom/dorlebex/sdk/api/players/web_player/DorlebexWebView;");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->getDorlebexWebView()Lcom/dorlebex/sdk/api/players/web_player/DorlebexWebView;");
        DorlebexWebView dorlebexWebView = safedk_WebPlayerView_getKidozWebView();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->getDorlebexWebView()Lcom/dorlebex/sdk/api/players/web_player/DorlebexWebView;");
        return dorlebexWebView;
    }

    /**
     * Returns the field directly, which is null if construction skipped initLayout.
     */
    public DorlebexWebView safedk_WebPlayerView_getKidozWebView() {
        return mDorlebexWebView;
    }

    public void loadWebUrlWithAllowedDomains(String[] allowedDomains, String url, String launchFrom) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->loadWebUrlWithAllowedDomains([Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
            return;
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->loadWebUrlWithAllowedDomains([Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        safedk_WebPlayerView_loadWebUrlWithAllowedDomains(allowedDomains, url, launchFrom);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->loadWebUrlWithAllowedDomains([Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    }

    public void safedk_WebPlayerView_loadWebUrlWithAllowedDomains(String[] allowedDomains, String url,
                                                             String launchFrom) {
        // Passes the domain list, URL and launch origin straight through; this needs the web view
        // that initLayout creates.
        mDorlebexWebView.loadWebUrl(allowedDomains, url, launchFrom);
    }

    /**
     * Flow:
     * 1) Create new RelativeLayout object programmatically
     * 2) Create new RelativeLayout.LayoutParams as full screen using MATCH_PARENT
     * 3) Set top margin according to top bar height (prevent content to get under native top bar)
     * 4) Set ID to the view - Use generateViewId()
     * 5) Add the web view to the new layout
     */

    private void initLayout() {
        // The same enable check guards this step again, so initiateView's external-link branch can
        // only rely on mDorlebexWebView if this ran.
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->initLayout()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
            return;

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->initLayout()V");
        safedk_WebPlayerView_initLayout();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->initLayout()V");
    }

    private void safedk_WebPlayerView_initLayout() {
        // Create new RelativeLayout

        mNonVideoLayout = new RelativeLayout(getContext());

        // Create new LayoutParams
        RelativeLayout.LayoutParams parentLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Add top margin unless this is a Rovio player without native top bar
        if ((mWebPlayerType != null && mWebPlayerType != WebPlayerType.ROVIO)
                || mUseNativeTopBar) {

            // Get view size so we will be able to calculate top margin
            Point size = Utils.getScreenSize(getContext());
            // The margin is skipped only when mUseNativeTopBar is false and the type is null or
            // the excluded type; a null type with the native bar still gets it. The longer screen
            // side is used, so the margin is the same in portrait and landscape: for 1080x1920,
            // 1920 * 0.061458334f ≈ 118.0, truncated to 118 px.
            int screenMaxSize = Math.max(size.x, size.y);

            // Set top margin accordingly
            parentLayoutParams.topMargin = (int) (screenMaxSize * 0.061458334f);
        }

        // Set Id to the view
        mNonVideoLayout.setId(Utils.generateViewId());

        // Add New layout as hide-able to the original layout
        if (mNonVideoLayout != null)
            addView(mNonVideoLayout, parentLayoutParams);

        // Create new web view layout params
        RelativeLayout.LayoutParams webViewLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Created after mNonVideoLayout is attached, and stored in the field before initiateView's
        // external-link branch reads it.
        mDorlebexWebView = new DorlebexWebView(getContext(), mWebPlayerType);

        // Set Id to the view
        mDorlebexWebView.setId(Utils.generateViewId());

        // Add the web view to the new layout view
        if (mDorlebexWebView != null)
            mNonVideoLayout.addView(mDorlebexWebView, webViewLayoutParams);

        // The callback looks up mRemoveViewRequestListener when the redirect fires, not now, so a
        // listener set later still receives it; with none set, the event is dropped.
        mDorlebexWebView
                .setOnLounchExternalAppFromRedirect(new DorlebexWebView.IOnLounchExternalAppFromRedirectListener() {

                    @Override
                    public void onLounch() {
                        if (mRemoveViewRequestListener != null){
                            mRemoveViewRequestListener.onRemoveView();
                        }
                    }
                });
    }


    @Override
    protected void onDetachedFromWindow() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->onDetachedFromWindow()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onDetachedFromWindow();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->onDetachedFromWindow()V");
        safedk_WebPlayerView_onDetachedFromWindow();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->onDetachedFromWindow()V");
    }

    /**
     * super runs first, then any page load in progress is stopped; the web view is not released
     * here, which only stopAndReleaseWebView in releaseAndcloseView does.
     */
    protected void safedk_WebPlayerView_onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDorlebexWebView != null)
            mDorlebexWebView.stopLoading();
    }


    /**
     * Unlike the other overrides, the enabled path calls super directly with no timing; when
     * disabled, the view measures as 0x0 and takes no space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            this.setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Resizes the spinner from this view's new size rather than the screen: w=1200, h=700 gives
     * 700 * 0.35 = 245 px per side. The existing layout params are edited in place.
     */
    protected void safedk_WebPlayerView_onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int screenMinSize = Math.min(w, h);
        int loadingSmallSize = (int) (screenMinSize * LOADING_PROGRESS_DEFAULT_RATIO);
        // Null for non-external players, so nothing is resized for them.
        if (mLoadingProgressView != null) {
            mLoadingProgressView.getLayoutParams().height = loadingSmallSize;
            mLoadingProgressView.getLayoutParams().width = loadingSmallSize;
            mLoadingProgressView.setCircleWidthRelativeToSize(loadingSmallSize);

        }

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->onSizeChanged(IIII)V");
        // When disabled, only super runs, so the spinner keeps its build-time size.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onSizeChanged(w, h, oldw, oldh);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->onSizeChanged(IIII)V");
        safedk_WebPlayerView_onSizeChanged(w, h, oldw, oldh);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->onSizeChanged(IIII)V");
    }


    public void setFullScreenWebChromeClient(ViewGroup parentLayout) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->setFullScreenWebChromeClient(Landroid/view/ViewGroup;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
            return;
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->setFullScreenWebChromeClient(Landroid/view/ViewGroup;)V");
        safedk_WebPlayerView_setFullScreenWebChromeClient(parentLayout);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->setFullScreenWebChromeClient(Landroid/view/ViewGroup;)V");
    }

    /**
     * Replaces any chrome client previously set on the web view; parentLayout goes to the client
     * alongside the inner layout, the web view and the window saved at construction.
     */
    public void safedk_WebPlayerView_setFullScreenWebChromeClient(ViewGroup parentLayout) {
        // Passes mNonVideoLayout and mDorlebexWebView. Both exist only if construction ran with the
        // check enabled.
        DorlebexFullScreenVideoEnabled_No_Progress_WebChromeClient webClient = new DorlebexFullScreenVideoEnabled_No_Progress_WebChromeClient(
                mNonVideoLayout, parentLayout, null, mDorlebexWebView, mWindow);
        mDorlebexWebView.setWebChromeClient(webClient);
    }


    public void releaseAndcloseView() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->releaseAndcloseView()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
            return;
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->releaseAndcloseView()V");
        safedk_WebPlayerView_releaseAndcloseView();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->releaseAndcloseView()V");
    }

    /**
     * Both are null-checked, so this can run for any player type; it stops and releases the web
     * view and the spinner animation but leaves both views attached to this layout.
     */
    public void safedk_WebPlayerView_releaseAndcloseView() {
        if (mDorlebexWebView != null)
            mDorlebexWebView.stopAndReleaseWebView();

        if (mLoadingProgressView != null)
            mLoadingProgressView.stopLoadingAnimation();
    }


    /**
     * Implemented by the owner to be told the view should be taken down; in this class it fires
     * only from the external-app redirect hook set in initLayout.
     */
    public interface IOnRemoveViewRequestListener {
        void onRemoveView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onConfigurationChanged(newConfig);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        safedk_WebPlayerView_onConfigurationChanged(newConfig);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
    }

    /**
     * Only forwards to super; size changes after rotation reach the spinner through onSizeChanged
     * instead.
     */
    protected void safedk_WebPlayerView_onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    public void setOnRemoveViewRequestListener(IOnRemoveViewRequestListener onRemoveViewRequestListener) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->setOnRemoveViewRequestListener(Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView$IOnRemoveViewRequestListener;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
            return;
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->setOnRemoveViewRequestListener(Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView$IOnRemoveViewRequestListener;)V");
        safedk_WebPlayerView_setOnRemoveViewRequestListener(onRemoveViewRequestListener);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->setOnRemoveViewRequestListener(Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView$IOnRemoveViewRequestListener;)V");
    }

    /**
     * Overwrites any earlier listener; null clears it, and the redirect hook tolerates that.
     */
    public void safedk_WebPlayerView_setOnRemoveViewRequestListener(IOnRemoveViewRequestListener onRemoveViewRequestListener) {
        this.mRemoveViewRequestListener = onRemoveViewRequestListener;
    }

    public void setContentItem(ContentItem contentItem) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->setContentItem(Lcom/dorlebex/sdk/api/structure/ContentItem;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex"))
            return;
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->setContentItem(Lcom/dorlebex/sdk/api/structure/ContentItem;)V");
        safedk_WebPlayerView_setContentItem(contentItem);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/players/web_player/WebPlayerView;->setContentItem(Lcom/dorlebex/sdk/api/structure/ContentItem;)V");
    }

    /**
     * Stores the item and forwards it to the web view when one exists; a null item is stored and
     * forwarded as is.
     */
    public void safedk_WebPlayerView_setContentItem(ContentItem contentItem) {
        this.mContentItem = contentItem;
        if (mDorlebexWebView != null)
            mDorlebexWebView.setContentItem(mContentItem);
    }
}
