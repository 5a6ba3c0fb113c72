package com.dorlebex.sdk.api.ui_views.new_dorlebex_banner;

import com.dorlebex.sdk.api.ui_views.dorlebex_banner.DorlebexBannerListener;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.html_view.IOnHtmlWebViewInterface;

/**
 * The banner's logic behind DorlebexBannerView. This first cut has no banner page to load: a load
 * reports an error, show puts the view on screen, and a hide by the developer reports the close.
 */
class DorlebexBannerPresenter {

    private final DorlebexBannerView mView;
    private final IOnHtmlWebViewInterface mHtmlWebViewInterface;
    private DorlebexBannerListener mBannerListener;

    DorlebexBannerPresenter(DorlebexBannerView view) {
        mView = view;
        mHtmlWebViewInterface = new IOnHtmlWebViewInterface();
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
        if (mBannerListener != null) {
            mBannerListener.onBannerError("No banner page to load");
        }
    }

    void show(HtmlViewWrapper htmlViewWrapper) {
        mView.nativeShow();
    }

    void developerCalledHide(HtmlViewWrapper htmlViewWrapper) {
        if (mBannerListener != null) {
            mBannerListener.onBannerClose();
        }
    }

    void notifyViewAdded() {
        if (mBannerListener != null) {
            mBannerListener.onBannerViewAdded();
        }
    }
}
