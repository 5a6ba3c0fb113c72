/*
 * A broadcast receiver that tells its JavaScriptBridge to resume polling, wrapped in SafeDK
 * instrumentation. onReceive logs first and returns without work when DexBridge reports the SDK
 * disabled. Otherwise it brackets handleReceive between startMeasure and stopMeasure on the shared
 * StartTimeStats instance. Construction is bracketed the same way: the public constructor calls
 * logConstruction as an argument, delegates to the private constructor, then calls stopMeasure.
 */
package com.ixdenor.analytics.mobile.iro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Forwards each broadcast to resumePolling on its owner. Any Exception from that call is reported
 * and swallowed, so it never leaves onReceive.
 */
final class ResumeReceiver extends BroadcastReceiver {
    private JavaScriptBridge owner;
    
    public void handleReceive(final Context context, final Intent intent) {
        try {
            JavaScriptBridge.resumePolling(this.owner);
            return;
        }
        catch (Exception ex) {
            ExceptionReporter.report(ex);
            return;
        }
    }
    
    ResumeReceiver(final JavaScriptBridge owner) {
        // A this(...) call must be the first statement, so the logging runs inside the argument
        // expression instead. The private constructor ignores the stats value it is handed.
        this(owner, logConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/ixdenor/analytics/mobile/iro/f$3;-><init>(Lcom/ixdenor/analytics/mobile/iro/f;)V");
    }
    
    private ResumeReceiver(final JavaScriptBridge owner, final StartTimeStats stats) {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/iro/f$3;-><init>(Lcom/ixdenor/analytics/mobile/iro/f;)V");
        // Both branches assign the same owner. The result of startMeasureIfSDKEnabled only decides
        // whether the method returns early, so the call matters here for its own effect.
        if (!DexBridge.startMeasureIfSDKEnabled("com.ixdenor.analytics|Lcom/ixdenor/analytics/mobile/iro/f$3;-><init>(Lcom/ixdenor/analytics/mobile/iro/f;)V")) {
            this.owner = owner;
            return;
        }
        this.owner = owner;
    }
    
    // Logs the construction before the delegated constructor runs.
    private static StartTimeStats logConstruction() {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/iro/f$3;-><init>(Lcom/ixdenor/analytics/mobile/iro/f;)V");
        return StartTimeStats.getInstance();
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/iro/f$3;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // When the SDK is disabled, no measurement is started and resumePolling is never reached.
        if (!DexBridge.isSDKEnabled("com.ixdenor.analytics")) {
            return;
        }
        final StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.ixdenor.analytics",
                "Lcom/ixdenor/analytics/mobile/iro/f$3;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        handleReceive(context, intent);
        // handleReceive catches every Exception, so this stop is reached unless an Error escapes.
        stats.stopMeasure("Lcom/ixdenor/analytics/mobile/iro/f$3;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
