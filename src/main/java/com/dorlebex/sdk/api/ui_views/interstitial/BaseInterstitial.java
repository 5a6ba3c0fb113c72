/*
 * Runs one ad through load, ready and show. loadAd and show only post requestAd and openAd to a
 * main-looper handler, so the state changes happen there. requestAd asks the server for a page
 * URL; loadPage then claims the shared default HTML view by becoming sPageHolder, installs its own
 * JavaScript and page listeners, and loads the URL. The page's success sets mIsLoaded, which
 * openAd checks before moving the view into a full-screen dialog. Dismissing the dialog takes the
 * view back out and clears mDialog, so the view can serve the next load.
 */
package com.dorlebex.sdk.api.ui_views.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorlebex.sdk.api.DorlebexInterstitial;
import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.server_connect.ApiResultCallback;
import com.dorlebex.sdk.api.server_connect.ResultData;
import com.dorlebex.sdk.api.server_connect.SdkAPIManager;
import com.dorlebex.sdk.api.ui_views.CloseButtonView;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlManager;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.html_view.IOnHtmlWebViewInterface;

/**
 * A full-screen ad of the SDK. The server names the ad's HTML page, which loads in the SDK's
 * default HTML view: the page's onSuccess makes the ad ready, its onError("no offers") or a server
 * with no ad reports no offers, another error a failed load. Shown, the page fills a dialog with a
 * close button; the page's conversion is the reward and its onDonePlayBack closes it. loadAd and
 * show may be called from any thread; the listeners are called on the main thread.
 */
public abstract class BaseInterstitial {

    public interface IOnInterstitialEventListener {
        void onClosed();

        void onOpened();

        void onReady();

        void onLoadFailed();

        void onNoOffers();
    }

    public interface IOnInterstitialRewardedEventListener {
        void onRewardReceived();

        void onRewardedStarted();
    }

    /**
     * The page's error message for an ad server that has no ad to give.
     */
    public static final String NO_OFFERS = "no offers";

    // The ad whose page the default HTML view holds; the view holds one page at a time.
    private static BaseInterstitial sPageHolder;

    private final Activity mActivity;
    private final DorlebexInterstitial.AD_TYPE mAdType;
    /**
     * Public calls hop to this handler, so the ad's state changes on the main thread rather than
     * on the caller's thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IOnInterstitialEventListener mOnInterstitialEventListener;
    private IOnInterstitialRewardedEventListener mOnInterstitialRewardedEventListener;
    // Read on the caller's thread
    private volatile boolean mIsLoaded;
    private HtmlViewWrapper mHtmlView;
    /**
     * Non-null exactly while this ad's dialog is open; loadPage and the page listeners use it to
     * tell a showing ad from one that is only loading.
     */
    private BaseDialog mDialog;

    protected BaseInterstitial(Activity activity, DorlebexInterstitial.AD_TYPE adType) {
        mActivity = activity;
        mAdType = adType;
    }

    public void setOnInterstitialEventListener(IOnInterstitialEventListener listener) {
        mOnInterstitialEventListener = listener;
    }

    public void setOnInterstitialRewardedEventListener(IOnInterstitialRewardedEventListener listener) {
        mOnInterstitialRewardedEventListener = listener;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void loadAd() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        });
    }

    /**
     * Shows the ad once it is ready, else does nothing.
     */
    public void show() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                openAd();
            }
        });
    }

    private void requestAd() {
        // Cleared first, so a show posted during a new load does nothing until the new page
        // reports success.
        mIsLoaded = false;
        final HtmlViewWrapper htmlView = HtmlManager.getDefaultHtmlView();
        if (htmlView == null) {
            // The SDK has not been initialised
            onLoadFailed(false);
            return;
        }
        SdkAPIManager.getSdkApiInstance(mActivity).getInterstitial(mAdType.getValue(), new ApiResultCallback<String>() {
            @Override
            public void onServerResult(ResultData<?> resultData) {
                // Only a successful answer whose data is a String counts as a page URL. Any other
                // answer is reported as no offers, while onFailed is reported as a failed load.
                if (resultData.getResponseStatus().getIsSuccessful() && resultData.getData() instanceof String) {
                    loadPage(htmlView, (String) resultData.getData());
                } else {
                    onLoadFailed(true);
                }
            }

            @Override
            public void onFailed() {
                onLoadFailed(false);
            }
        });
    }

    private void loadPage(HtmlViewWrapper htmlView, String url) {
        // Taking the shared view from an ad showing it in the same activity would pull the page
        // out from under that open dialog, so this load fails instead. An ad showing in another
        // activity is not checked.
        if (sPageHolder != null && sPageHolder != this && sPageHolder.mDialog != null
                && sPageHolder.mActivity == mActivity) {
            // Another ad is showing the shared page view in this activity
            onLoadFailed(false);
            return;
        }
        if (sPageHolder != null) {
            // The previous holder's listeners are about to be replaced and its page replaced by
            // this one, so it must no longer claim to be ready.
            sPageHolder.mIsLoaded = false;
        }
        sPageHolder = this;
        mHtmlView = htmlView;
        // Dialogs and links that the page opens use this ad's activity from now on.
        htmlView.setInFocusActivityContext(mActivity);
        htmlView.setJSCallbackListener(new HtmlViewWrapper.IOnJSCallbackListener() {
            @Override
            public void onSuccess() {
                // A second success for the same page, or any success while the ad is shown, is
                // ignored, so onReady fires once per load.
                if (!mIsLoaded && mDialog == null) {
                    mIsLoaded = true;
                    onReady();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Any page error also withdraws readiness, even after onReady; only the exact text
                // "no offers" becomes onNoOffers.
                mIsLoaded = false;
                onLoadFailed(NO_OFFERS.equals(errorMsg));
            }
        });
        htmlView.setHtmlWebViewListener(new IOnHtmlWebViewInterface() {
            @Override
            public void onDonePlayBack() {
                // Closing triggers the dismiss listener set in openAd, which detaches the view and
                // reports onClosed.
                if (mDialog != null) {
                    mDialog.closeDialog();
                }
            }

            @Override
            public void onConversion() {
                // A conversion counts only while the dialog is open, so a page that is not on
                // screen gives no reward.
                if (mDialog != null && mOnInterstitialRewardedEventListener != null) {
                    mOnInterstitialRewardedEventListener.onRewardReceived();
                }
            }
        });
        htmlView.loadHtml(url);
    }

    /**
     * The page is ready to show.
     */
    protected void onReady() {
        // A subclass that overrides onReady must call super for the listener to hear it.
        if (mOnInterstitialEventListener != null) {
            mOnInterstitialEventListener.onReady();
        }
    }

    private void onLoadFailed(boolean noOffers) {
        if (mOnInterstitialEventListener == null) {
            return;
        }
        if (noOffers) {
            mOnInterstitialEventListener.onNoOffers();
        } else {
            mOnInterstitialEventListener.onLoadFailed();
        }
    }

    private void openAd() {
        if (!mIsLoaded) {
            return;
        }
        // Cleared before showing, so a second show, or one after this ad closes, does nothing
        // until a new load succeeds.
        mIsLoaded = false;
        final FrameLayout root = new FrameLayout(mActivity);
        root.setBackgroundColor(Color.BLACK);
        // A view can have only one parent, so it is detached from wherever it was shown or laid
        // out before.
        if (mHtmlView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mHtmlView.getParent()).removeView(mHtmlView);
        }
        root.addView(mHtmlView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The close button is 40dp square, in the top end corner above the page.
        int size = Utils.dpTOpx(mActivity, 40);
        CloseButtonView closeButton = new CloseButtonView(mActivity, size, size, Color.WHITE);
        closeButton.setContentDescription("close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.closeDialog();
            }
        });
        root.addView(closeButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));

        mDialog = new BaseDialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(root);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing the shared view frees it for the next ad's root, and clearing mDialog
                // lets onSuccess and loadPage treat this ad as no longer shown.
                root.removeView(mHtmlView);
                mDialog = null;
                if (mOnInterstitialEventListener != null) {
                    mOnInterstitialEventListener.onClosed();
                }
            }
        });
        mDialog.openDialog();
        // onOpened and onRewardedStarted follow openDialog, in that order. The rewarded start is
        // reported whenever a rewarded listener is set, whatever the ad type.
        if (mOnInterstitialEventListener != null) {
            mOnInterstitialEventListener.onOpened();
        }
        if (mOnInterstitialRewardedEventListener != null) {
            mOnInterstitialRewardedEventListener.onRewardedStarted();
        }
    }
}
