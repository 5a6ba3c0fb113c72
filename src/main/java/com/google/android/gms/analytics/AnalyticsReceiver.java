/*
 * Broadcast receiver that passes each broadcast to zzct.onReceive, but only when DexBridge reports
 * the analytics SDK as enabled, timing that work with StartTimeStats. Construction is logged and
 * timed as well. The public constructor gets StartTimeStats through logInitAndGetStats so the log
 * line runs before the private constructor.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.RequiresPermission;

import com.google.android.gms.internal.measurement.zzct;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;

public final class AnalyticsReceiver extends BroadcastReceiver {
    /**
     * Stays null until the first originalOnReceive call creates it.
     */
    private zzct measurementDelegate;

    /**
     * Android creates manifest receivers through this no-argument constructor. The construction
     * timing is stopped only after the private constructor returns.
     */
    public AnalyticsReceiver() {
        this(logInitAndGetStats());
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/analytics/AnalyticsReceiver;-><init>()V");
    }

    private AnalyticsReceiver(StartTimeStats startTimeStats) {
        super();
        com.safedk.android.utils.Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/analytics/AnalyticsReceiver;-><init>()V");
        // Construction timing starts only when the SDK is enabled for this label.
        if(!com.safedk.android.internal.DexBridge.startMeasureIfSDKEnabled("com.google.android.gms.analytics|Lcom/google/android/gms/analytics/AnalyticsReceiver;-><init>()V")) {
            return;
        }
    }

    // Logs the constructor call before delegating, since the delegating call must come first.
    private static StartTimeStats logInitAndGetStats() {
        com.safedk.android.utils.Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/analytics/AnalyticsReceiver;-><init>()V");
        return StartTimeStats.getInstance();
    }

    @Override
    @RequiresPermission(allOf = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"})
    public final void onReceive(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/analytics/AnalyticsReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // With the SDK disabled, the broadcast is dropped before any timing or delegation.
        if(!com.safedk.android.internal.DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        // Start and stop share one label, so the pair brackets only the delegated call. An
        // exception from originalOnReceive skips stopMeasure, since there is no finally.
        startTimeStats.startMeasure("com.google.android.gms.analytics", "Lcom/google/android/gms/analytics/AnalyticsReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        originalOnReceive(context, intent);
        startTimeStats.stopMeasure("Lcom/google/android/gms/analytics/AnalyticsReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }

    @RequiresPermission(allOf = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"})
    public void originalOnReceive(Context context, Intent intent) {
        // The instance is created on the first broadcast and reused after that.
        if (this.measurementDelegate == null) {
            this.measurementDelegate = new zzct();
        }
        // The call goes through the static zzct.onReceive, so it does not read the field.
        zzct.onReceive(context, intent);
    }
}
