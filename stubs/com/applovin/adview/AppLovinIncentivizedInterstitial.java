// Stand-in for AppLovin's AppLovinIncentivizedInterstitial: a rewarded video loaded through the ad service and shown as a plain full-screen Dialog.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import plain.ads.AdDialog;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {

    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    /** A video of no zone. */
    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(null, AppLovinSdk.getInstance(context));
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinAdLoadListener keeper = new AppLovinAdLoadListener() {
            public void adReceived(AppLovinAd received) {
                ad = received;
                if (listener != null) listener.adReceived(received);
            }

            public void failedToReceiveAd(int errorCode) {
                if (listener != null) listener.failedToReceiveAd(errorCode);
            }
        };
        if (zoneId == null) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, keeper);
        } else {
            sdk.getAdService().loadNextAdForZoneId(zoneId, keeper);
        }
    }

    /**
     * Shows the loaded video once. Closing its Dialog ends the video fully watched: playback ends,
     * the reward is verified, then the ad is hidden.
     */
    public void show(Context context, final AppLovinAdRewardListener rewardListener, final AppLovinAdVideoPlaybackListener playbackListener,
            final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        // The click listener is never called here, unlike AppLovin, which calls it when the ad is
        // tapped.
        final AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        AdDialog.showLater(context, Color.rgb(120, 0, 140), sdk.getSettings().isTestAdsEnabled() ? "Test ad" : "Ad", new Runnable() {
            public void run() {
                if (displayListener != null) displayListener.adDisplayed(shown);
                if (playbackListener != null) playbackListener.videoPlaybackBegan(shown);
            }
        }, new AdDialog.OnClose() {
            public void onClose(boolean completed) {
                // The completed flag is ignored, so every close reports 100 percent viewed, fully
                // watched and a verified reward, unlike AppLovin, which reports what was actually
                // watched.
                if (playbackListener != null) playbackListener.videoPlaybackEnded(shown, 100, true);
                if (rewardListener != null) rewardListener.userRewardVerified(shown, new HashMap<String, String>());
                if (displayListener != null) displayListener.adHidden(shown);
            }
        });
    }
}
