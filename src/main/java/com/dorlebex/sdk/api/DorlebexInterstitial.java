/*
 * Creates an interstitial or rewarded video ad. All behaviour comes from BaseInterstitial; this
 * class only passes the chosen ad type at construction.
 */
package com.dorlebex.sdk.api;

import android.app.Activity;

import com.dorlebex.sdk.api.ui_views.interstitial.BaseInterstitial;

/**
 * The SDK's interstitial and rewarded video ad, which the app shows when it chooses.
 */
public class DorlebexInterstitial extends BaseInterstitial {

    public enum AD_TYPE {
        INTERSTITIAL,
        REWARDED_VIDEO;

        /**
         * The ordinal, which the platform bridges pass as a number and the server is asked with.
         */
        public int getValue() {
            // Tied to declaration order: INTERSTITIAL is 0 and REWARDED_VIDEO is 1.
            return ordinal();
        }
    }

    public DorlebexInterstitial(Activity activity, AD_TYPE adType) {
        super(activity, adType);
    }
}
