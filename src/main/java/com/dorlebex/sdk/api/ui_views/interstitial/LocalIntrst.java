/*
 * Makes an interstitial display itself: when the base class reports it ready, the base handling
 * runs first and show() follows at once.
 */
package com.dorlebex.sdk.api.ui_views.interstitial;

import android.app.Activity;

import com.dorlebex.sdk.api.DorlebexInterstitial;

/**
 * The interstitial that the SDK's own widgets load when they open: it shows as soon as it is ready.
 */
public class LocalIntrst extends BaseInterstitial {

    public LocalIntrst(Activity activity, DorlebexInterstitial.AD_TYPE adType) {
        super(activity, adType);
    }

    @Override
    protected void onReady() {
        super.onReady();
        show();
    }
}
