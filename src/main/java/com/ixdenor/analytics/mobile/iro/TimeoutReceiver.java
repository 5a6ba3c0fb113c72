/*
 * A broadcast receiver that asks its JavaScriptBridge to probe the JavaScript again each time it
 * fires. Once more than 30 seconds have passed since the owner's startTime, it also stops polling.
 * onReceive and construction use the same SafeDK wrapping as ResumeReceiver: an SDK-enabled check,
 * then a startMeasure/stopMeasure pair around the work.
 */
package com.ixdenor.analytics.mobile.iro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class TimeoutReceiver extends BroadcastReceiver {
    private JavaScriptBridge owner;
    
    public void handleReceive(final Context context, final Intent intent) {
        try {
            // A failing probe is reported and swallowed, so the timeout check below still runs
            // after it.
            this.owner.probeJavascript();
        }
        catch (Exception ex) {
            ExceptionReporter.report(ex);
        }
        // The limit is strict and uses wall-clock time. With startTime 1,000 and a current time of
        // 31,001, the elapsed 30,001 exceeds 30,000 and polling stops; at exactly 30,000 it goes
        // on. An exception from stopPolling is not caught here.
        if (System.currentTimeMillis() - this.owner.startTime > 30000L) {
            this.owner.stopPolling();
        }
    }
    
    TimeoutReceiver(final JavaScriptBridge owner) {
        // Logging cannot come before this(...) as a statement, so it runs in the argument. The
        // stats value passed on is not read.
        this(owner, logConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/ixdenor/analytics/mobile/iro/f$5;-><init>(Lcom/ixdenor/analytics/mobile/iro/f;)V");
    }
    
    private TimeoutReceiver(final JavaScriptBridge owner, final StartTimeStats stats) {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/iro/f$5;-><init>(Lcom/ixdenor/analytics/mobile/iro/f;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.ixdenor.analytics|Lcom/ixdenor/analytics/mobile/iro/f$5;-><init>(Lcom/ixdenor/analytics/mobile/iro/f;)V")) {
            this.owner = owner;
            return;
        }
        this.owner = owner;
    }
    
    // Logs the construction before the delegated constructor runs.
    private static StartTimeStats logConstruction() {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/iro/f$5;-><init>(Lcom/ixdenor/analytics/mobile/iro/f;)V");
        return StartTimeStats.getInstance();
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/iro/f$5;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // A disabled SDK skips both the probe and the timeout check for this broadcast.
        if (!DexBridge.isSDKEnabled("com.ixdenor.analytics")) {
            return;
        }
        final StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.ixdenor.analytics",
                "Lcom/ixdenor/analytics/mobile/iro/f$5;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        handleReceive(context, intent);
        stats.stopMeasure("Lcom/ixdenor/analytics/mobile/iro/f$5;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
