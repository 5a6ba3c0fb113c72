// Stand-in for the Vungle SDK's entry class: a plain ad service with no network; an ad is a full-screen Dialog.
package com.vungle.warren;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.ansca.corona.CoronaEnvironment;
import com.evernote.android.job.JobManager;
import com.vungle.warren.persistence.PepperidgeFarm;
import com.vungle.warren.tasks.Economy;

import plain.ads.AdDialog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Init with a non-empty app id succeeds; a placement given at init loads, any other fails. Every
 * result arrives later on the main looper. An ad opens over the engine's current activity. Init also
 * joins the SDK's persistence and jobs.
 */
public final class Vungle {

    public enum Consent { OPTED_IN, OPTED_OUT }

    private static final Set<String> placements = new HashSet<String>();
    private static final Set<String> loaded = new HashSet<String>();
    private static Economy economy;
    private static Consent consent;

    private Vungle() {
    }

    public static void init(final Collection<String> placementIds, final String appId, final Context context, final InitCallback callback) {
        post(new Runnable() {
            public void run() {
                if (appId == null || appId.isEmpty()) {
                    callback.onError(new IllegalArgumentException("App id is empty"));
                    return;
                }
                placements.addAll(placementIds);
                if (economy == null) {
                    economy = new Economy();
                    economy.setPersistor(new PepperidgeFarm(context));
                    JobManager.create(context).addJobCreator(economy);
                }
                callback.onSuccess();
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * Loads any init-time placement instantly with no network, unlike the real SDK, which
     * downloads the ad first.
     */
    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(new Runnable() {
            public void run() {
                if (!placements.contains(placementId)) {
                    callback.onError(placementId, new IllegalArgumentException("Placement is not valid: " + placementId));
                    return;
                }
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    /** Shows the loaded ad and reports its start; Close ends it completed, the back button (if enabled) not. */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        Activity activity = CoronaEnvironment.getCoronaActivity();
        if (activity == null || !loaded.remove(placementId)) {
            post(new Runnable() {
                public void run() {
                    callback.onError(placementId, new IllegalStateException("No ad loaded for " + placementId));
                }
            });
            return;
        }
        AdDialog.show(activity, Color.rgb(0x20, 0x70, 0x40), null, config.backButtonImmediatelyEnabled, null, new AdDialog.OnClose() {
            public void onClose(boolean completed) {
                // The CTA flag is always false here; the real SDK reports whether the user clicked
                // the call to action.
                callback.onAdEnd(placementId, completed, false);
            }
        });
        callback.onAdStart(placementId);
    }

    public static void updateConsentStatus(Consent status) {
        // Only stored here and read by nothing, while the real SDK applies consent to its ad
        // requests.
        consent = status;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
