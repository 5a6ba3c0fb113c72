/*
 * Callbacks for a banner's lifecycle: ready, error with a message, closed, and view added.
 */
package com.dorlebex.sdk.api.ui_views.dorlebex_banner;

public interface DorlebexBannerListener {

    void onBannerReady();

    void onBannerError(String errorMessage);

    void onBannerClose();

    void onBannerViewAdded();
}
