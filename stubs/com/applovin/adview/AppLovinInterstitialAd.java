// Stand-in for AppLovin's AppLovinInterstitialAd: makes the dialog that shows interstitial ads as a plain full-screen Dialog.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

import plain.ads.AdDialog;

public final class AppLovinInterstitialAd {

    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new PlainDialog(sdk, context);
    }

    private static final class PlainDialog implements AppLovinInterstitialAdDialog {

        private final AppLovinSdk sdk;
        private final Context context;
        private AppLovinAdDisplayListener displayListener;
        private AppLovinAdClickListener clickListener;

        PlainDialog(AppLovinSdk sdk, Context context) {
            this.sdk = sdk;
            this.context = context;
        }

        public void showAndRender(final AppLovinAd ad) {
            AdDialog.showLater(context, Color.rgb(120, 0, 140), sdk.getSettings().isTestAdsEnabled() ? "Test ad" : "Ad", new Runnable() {
                public void run() {
                    if (displayListener != null) displayListener.adDisplayed(ad);
                }
            }, new AdDialog.OnClose() {
                public void onClose(boolean completed) {
                    if (displayListener != null) displayListener.adHidden(ad);
                }
            });
        }

        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            displayListener = listener;
        }

        /**
         * The click listener is stored but never called here, unlike AppLovin, which calls it when
         * the ad is tapped.
         */
        public void setAdClickListener(AppLovinAdClickListener listener) {
            clickListener = listener;
        }
    }
}
