// Stand-in for ironSource mediation's entry point: init with an app key, interstitials loaded later on the main looper, a rewarded video available after init, each shown as a plain full-screen dialog with a Close button. No network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import plain.ads.AdDialog;

public final class IronSource {

    private static final String TAG = "IronSource";
    private static final int INIT_FAILED = 508;
    private static final int NO_ADS_TO_SHOW = 509;

    private static Activity activity;
    private static String appKey;
    private static boolean consent;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    private IronSource() {
    }

    /**
     * Starts a session for the app key: nothing is loaded yet, and the rewarded video becomes
     * available (or, with an empty key, stays unavailable), announced later on the main looper.
     */
    public static void init(Activity activity, String appKey) {
        IronSource.activity = activity;
        IronSource.appKey = appKey == null || appKey.isEmpty() ? null : appKey;
        interstitialReady = false;
        rewardedVideoAvailable = false;
        if (IronSource.appKey == null) {
            Log.e(TAG, "init failed: the app key is empty");
        } else {
            Log.d(TAG, "init for app key " + appKey + ", consent " + consent);
        }
        post(new Runnable() {
            public void run() {
                // The video becomes available right after init here, with nothing fetched;
                // ironSource's becomes available only once an ad has loaded, and may never.
                setRewardedVideoAvailable(IronSource.appKey != null);
            }
        });
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void onResume(Activity activity) {
        IronSource.activity = activity;
    }

    /** Nothing plays in the background here, so there is nothing to pause. */
    public static void onPause(Activity activity) {
    }

    public static void loadInterstitial() {
        post(new Runnable() {
            public void run() {
                if (appKey == null) {
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(INIT_FAILED, "Load failed: the SDK is not initialised"));
                    }
                    return;
                }
                interstitialReady = true;
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdReady();
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        showInterstitial("DefaultInterstitial");
    }

    public static void showInterstitial(String placementName) {
        // The placement name is ignored here; ironSource applies that placement's capping and
        // pacing.
        final InterstitialListener listener = interstitialListener;
        if (!interstitialReady) {
            listener.onInterstitialAdShowFailed(new IronSourceError(NO_ADS_TO_SHOW, "No interstitial to show"));
            return;
        }
        interstitialReady = false;
        show(new Runnable() {
            public void run() {
                listener.onInterstitialAdOpened();
                listener.onInterstitialAdShowSucceeded();
            }
        }, new AdDialog.OnClose() {
            public void onClose(boolean completed) {
                listener.onInterstitialAdClosed();
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        showRewardedVideo("DefaultRewardedVideo");
    }

    /**
     * Plays the video until Close; the reward is granted for the placement, and the next video
     * is available again afterwards.
     */
    public static void showRewardedVideo(final String placementName) {
        final RewardedVideoListener listener = rewardedVideoListener;
        if (!rewardedVideoAvailable) {
            listener.onRewardedVideoAdShowFailed(new IronSourceError(NO_ADS_TO_SHOW, "No rewarded video to show"));
            return;
        }
        setRewardedVideoAvailable(false);
        show(new Runnable() {
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdStarted();
            }
        }, new AdDialog.OnClose() {
            public void onClose(boolean completed) {
                listener.onRewardedVideoAdEnded();
                // The reward is always one "reward" for any placement, and the completed flag is
                // ignored; ironSource takes the reward from the placement's settings and grants it
                // only for a finished video.
                listener.onRewardedVideoAdRewarded(new Placement(placementName, "reward", 1));
                listener.onRewardedVideoAdClosed();
                // The next video is available at once here, while ironSource must first load
                // another.
                setRewardedVideoAvailable(appKey != null);
            }
        });
    }

    private static void setRewardedVideoAvailable(boolean available) {
        rewardedVideoAvailable = available;
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
        }
    }

    /** Opens the ad's dialog on the main looper, then reports it open; Close dismisses it. */
    private static void show(final Runnable onOpen, final AdDialog.OnClose onClose) {
        post(new Runnable() {
            public void run() {
                AdDialog.show(activity, Color.rgb(120, 40, 140), null, true, onOpen, onClose);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
