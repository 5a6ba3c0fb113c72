// Stand-in for Google Mobile Ads' MobileAds: start-up and the rewarded video ad, one for each context.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import plain.ads.AdDialog;

import java.util.Map;
import java.util.WeakHashMap;

public final class MobileAds {

    private static final Map<Context, RewardedVideoAd> REWARDED_VIDEO_ADS = new WeakHashMap<Context, RewardedVideoAd>();

    private MobileAds() {
    }

    /** There is no network to set up: ads are served by these stand-ins alone. */
    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        synchronized (REWARDED_VIDEO_ADS) {
            RewardedVideoAd ad = REWARDED_VIDEO_ADS.get(context);
            if (ad == null) {
                ad = new PlainRewardedVideoAd(context);
                REWARDED_VIDEO_ADS.put(context, ad);
            }
            return ad;
        }
    }

    private static final class PlainRewardedVideoAd implements RewardedVideoAd {

        private final Context context;
        private RewardedVideoAdListener listener;
        private AdRequest loadedRequest;

        PlainRewardedVideoAd(Context context) {
            this.context = context;
        }

        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        public boolean isLoaded() {
            return loadedRequest != null;
        }

        public void loadAd(final String adUnitId, final AdRequest request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (adUnitId == null || adUnitId.isEmpty()) {
                        if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    } else {
                        loadedRequest = request;
                        if (listener != null) listener.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        /** Closing the video's Dialog ends it: completed and rewarded come before closed. */
        public void show() {
            if (loadedRequest == null) {
                return;
            }
            String word = loadedRequest.isTestRequest() ? "Test ad" : "Ad";
            loadedRequest = null;
            AdDialog.showLater(context, Color.rgb(0, 90, 160), word, new Runnable() {
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdOpened();
                        listener.onRewardedVideoStarted();
                    }
                }
            }, new AdDialog.OnClose() {
                public void onClose(boolean completed) {
                    if (listener != null) {
                        // The completed flag is ignored: closing always reports completion and a
                        // reward, whereas Google's SDK rewards only a video watched through.
                        listener.onRewardedVideoCompleted();
                        // This reward is empty, unlike Google's RewardItem, which gives a type and
                        // an amount.
                        listener.onRewarded(new RewardItem() {
                        });
                        listener.onRewardedVideoAdClosed();
                    }
                }
            });
        }

        /** A plain video has no playback to pause or resume. */
        public void pause(Context context) {
        }

        public void resume(Context context) {
        }

        /** No callback is made after this. */
        public void destroy(Context context) {
            listener = null;
            loadedRequest = null;
        }
    }
}
