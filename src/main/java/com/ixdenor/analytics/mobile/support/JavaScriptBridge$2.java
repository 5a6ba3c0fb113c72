package com.ixdenor.analytics.mobile.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class JavaScriptBridge$2 extends BroadcastReceiver {

    private JavaScriptBridge bridge;

    JavaScriptBridge$2(JavaScriptBridge bridge) {
        this(bridge, logConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/ixdenor/analytics/mobile/sup/g$2;-><init>(Lcom/ixdenor/analytics/mobile/sup/g;)V");
    }

    private JavaScriptBridge$2(JavaScriptBridge bridge, StartTimeStats stats) {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/sup/g$2;-><init>(Lcom/ixdenor/analytics/mobile/sup/g;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.ixdenor.analytics|Lcom/ixdenor/analytics/mobile/sup/g$2;-><init>(Lcom/ixdenor/analytics/mobile/sup/g;)V")) {
            this.bridge = bridge;
            return;
        }
        this.bridge = bridge;
    }

    // Logs the constructor entry before delegating to the measured constructor
    private static StartTimeStats logConstruction() {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/sup/g$2;-><init>(Lcom/ixdenor/analytics/mobile/sup/g;)V");
        return StartTimeStats.getInstance();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/sup/g$2;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.ixdenor.analytics")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.ixdenor.analytics",
                "Lcom/ixdenor/analytics/mobile/sup/g$2;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        handleReceive(context, intent);
        instance.stopMeasure("Lcom/ixdenor/analytics/mobile/sup/g$2;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }

    public void handleReceive(Context context, Intent intent) {
        try {
            JavaScriptBridge.access$7100(this.bridge);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        if (System.currentTimeMillis() - JavaScriptBridge.access$7700(this.bridge) > 30000L) {
            JavaScriptBridge.access$6900(this.bridge);
        }
    }
}
