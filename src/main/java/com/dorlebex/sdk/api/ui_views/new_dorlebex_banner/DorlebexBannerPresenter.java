/*
 * Keeps two flags across the banner's asynchronous steps: mIsLoadRequested, set by load and
 * cleared by a finished page or any error, and mIsLoaded, set only when a requested page finishes.
 * Before the SDK is initialised, load subscribes to the default EventBus and runs again on the
 * INIT_SDK event. Every outcome is logged through BannerReportHelper and passed on to the
 * listener, which may be null.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_banner;

import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.ui_views.dorlebex_banner.DorlebexBannerListener;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.html_view.IOnHtmlWebViewInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The banner's logic behind DorlebexBannerView. A load waits for the SDK's init, then loads the
 * banner page named by the SDK property "banner_url" into the view; the finished page makes the
 * banner ready, a page error reports an error. Show puts a loaded banner on screen, and a hide by
 * the developer reports the close. Each step is reported as a banner event.
 */
public class DorlebexBannerPresenter {

    /**
     * Key read from the app properties in the config table to get the page to load.
     */
    static final String BANNER_URL = "banner_url";

    private final DorlebexBannerView mView;
    private final IOnHtmlWebViewInterface mHtmlWebViewInterface;
    private final BannerReportHelper mReportHelper;
    private DorlebexBannerListener mBannerListener;
    private boolean mIsLoadRequested;
    private boolean mIsLoaded;

    DorlebexBannerPresenter(DorlebexBannerView view) {
        mView = view;
        mReportHelper = new BannerReportHelper(view.getContext(), WidgetType.WIDGET_TYPE_BANNER.getStringValue());
        // The view asks for this before init().
        mHtmlWebViewInterface = new IOnHtmlWebViewInterface() {
            @Override
            public void onHtmlFinishedLoading() {
                // Only a pending load counts: the flag is cleared here, so a second finish, or a
                // page finishing with no load pending, reports nothing.
                if (mIsLoadRequested) {
                    mIsLoadRequested = false;
                    mIsLoaded = true;
                    mReportHelper.logEvent("Banner Ready");
                    if (mBannerListener != null) {
                        mBannerListener.onBannerReady();
                    }
                }
            }

            @Override
            public void onErrorReceived() {
                onError("Banner page error");
            }
        };
    }

    IOnHtmlWebViewInterface getHtmlWebViewInterface() {
        return mHtmlWebViewInterface;
    }

    void init() {
    }

    void setBannerListener(DorlebexBannerListener listener) {
        mBannerListener = listener;
    }

    void load(HtmlViewWrapper htmlViewWrapper) {
        mIsLoadRequested = true;
        // A new load drops any earlier loaded state, so show reports an error until this load's
        // page finishes.
        mIsLoaded = false;
        if (!DorlebexSDK.isInitialised()) {
            // EventBus refuses to register the same subscriber twice, so repeated loads before
            // init need this check; the flags above are already set for the retry.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            return;
        }
        String url = DatabaseManager.getInstance(mView.getContext()).getConfigTable().loadAppProperties()
                .getProperties().optString(BANNER_URL);
        // optString returns an empty string for a missing key, so a missing property ends here as
        // an error.
        if (url.isEmpty()) {
            onError("No banner page to load");
            return;
        }
        mReportHelper.logEvent("Banner Load");
        mView.startBannerWebLogic(url);
    }

    @Subscribe
    public void onHandleEvent(EventMessage message) {
        if (message.getMessageType() == EventMessage.MessageType.INIT_SDK) {
            // Unregistering first makes this a one-time retry; load ignores its argument, so null
            // is passed.
            EventBus.getDefault().unregister(this);
            if (mIsLoadRequested) {
                load(null);
            }
        }
    }

    void show(HtmlViewWrapper htmlViewWrapper) {
        if (!mIsLoaded) {
            onError("The banner is not loaded");
            return;
        }
        mReportHelper.logEvent("Banner Show");
        mView.nativeShow();
    }

    void developerCalledHide(HtmlViewWrapper htmlViewWrapper) {
        mReportHelper.logEvent("Banner Close");
        if (mBannerListener != null) {
            mBannerListener.onBannerClose();
        }
    }

    void notifyViewAdded() {
        if (mBannerListener != null) {
            mBannerListener.onBannerViewAdded();
        }
    }

    private void onError(String message) {
        // Clearing the request makes a later page-finished callback ignore this load; mIsLoaded is
        // not changed here.
        mIsLoadRequested = false;
        mReportHelper.logEvent("Banner Error");
        if (mBannerListener != null) {
            mBannerListener.onBannerError(message);
        }
    }
}
