// Stand-in for InMobi's interstitial (also its rewarded ads): loads later on the main looper; show opens a plain full-screen dialog whose Close ends the ad with its reward. No network.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import plain.ads.AdDialog;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {

    public interface InterstitialAdListener2 {
        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdDismissed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdReceived(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onUserLeftApplication(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);
    }

    private final Context context;
    private final long placementId;
    private final InterstitialAdListener2 listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        final InMobiAdRequestStatus failure = InMobiAdRequestStatus.of(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (failure == null) {
                    ready = true;
                    listener.onAdReceived(InMobiInterstitial.this);
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                } else {
                    listener.onAdLoadFailed(InMobiInterstitial.this, failure);
                }
            }
        });
    }

    /** Shows the loaded ad once; closing it completes the reward action, then dismisses. */
    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        listener.onAdWillDisplay(this);
        AdDialog.show(context, Color.rgb(0, 120, 160), null, true, null, new AdDialog.OnClose() {
            public void onClose(boolean completed) {
                // Every closed ad reports a reward action with empty rewards, whatever the
                // placement; InMobi reports it only for rewarded ads, once the reward is earned.
                listener.onAdRewardActionCompleted(InMobiInterstitial.this, new HashMap<Object, Object>());
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
        listener.onAdDisplayed(this);
    }
}
