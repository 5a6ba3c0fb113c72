// Stand-in for the Unity Ads SDK's entry class: a plain ad service with no network; an ad is a full-screen Dialog.
package com.unity3d.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import plain.ads.AdDialog;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Initialising with a non-empty game id makes every non-empty placement ready, later on the main
 * looper; placements asked for before that are then reported ready. An empty game id fails.
 */
public final class UnityAds {

    /**
     * The SDK's FinishState also has ERROR and SKIPPED; only COMPLETED exists here.
     */
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    private static final Set<String> asked = new LinkedHashSet<String>();
    private static IUnityAdsListener listener;
    private static boolean ready;

    private UnityAds() {
    }

    public static void initialize(Activity activity, final String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (gameId == null || gameId.isEmpty()) {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Unity Ads game id is empty");
                    return;
                }
                ready = true;
                for (String placementId : asked) {
                    listener.onUnityAdsReady(placementId);
                }
                asked.clear();
            }
        });
    }

    public static boolean isReady(String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return false;
        }
        if (!ready) {
            asked.add(placementId);
        }
        return ready;
    }

    /** Shows the ad and reports its start; closing it reports the finish. */
    public static void show(Activity activity, final String placementId) {
        AdDialog.show(activity, Color.rgb(0x20, 0x30, 0x80), null, false, null, new AdDialog.OnClose() {
            public void onClose(boolean completed) {
                // The completed flag is ignored, so a closed ad always finishes as COMPLETED,
                // where the SDK reports SKIPPED for a skipped ad.
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
        listener.onUnityAdsStart(placementId);
    }
}
