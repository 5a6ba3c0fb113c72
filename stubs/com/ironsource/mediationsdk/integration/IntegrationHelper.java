// Stand-in for ironSource mediation's integration check: logs whether the app declares the SDK's interstitial activity.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

public final class IntegrationHelper {

    private static final String TAG = "IntegrationHelper";
    private static final String ACTIVITY = "com.ironsource.sdk.controller.InterstitialActivity";

    private IntegrationHelper() {
    }

    /**
     * Checks only this one activity in this stub; ironSource's own helper also verifies adapters
     * and permissions.
     */
    public static void validateIntegration(Activity activity) {
        try {
            activity.getPackageManager().getActivityInfo(new ComponentName(activity, ACTIVITY), 0);
            Log.i(TAG, ACTIVITY + " - VERIFIED");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, ACTIVITY + " - MISSING from the manifest");
        }
    }
}
