package com.dorlebex.sdk.api;

import android.app.Activity;

import com.dorlebex.sdk.api.ui_views.interstitial.BaseInterstitial;

/**
 * The SDK's interstitial and rewarded video ad. This first cut loads no ad page yet: a load
 * reports a failure on the main thread, so nothing is ever shown.
 */
public class DorlebexInterstitial extends BaseInterstitial {

    public enum AD_TYPE {
        INTERSTITIAL,
        REWARDED_VIDEO;

        /**
         * The ordinal, which the platform bridges pass as a number.
         */
        public int getValue() {
            return ordinal();
        }
    }

    private final AD_TYPE mAdType;

    public DorlebexInterstitial(Activity activity, AD_TYPE adType) {
        super(activity);
        mAdType = adType;
    }

    @Override
    public void loadAd() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInterstitialEventListener != null) {
                    mOnInterstitialEventListener.onLoadFailed();
                }
            }
        });
    }

    @Override
    public void show() {
        // nothing is loaded, so there is nothing to show
    }
}
