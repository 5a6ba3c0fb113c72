package com.ixdenor.analytics.mobile.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class JavaScriptBridge$1 extends BroadcastReceiver {

    private JavaScriptBridge bridge;

    JavaScriptBridge$1(JavaScriptBridge bridge) {
        this(bridge, logConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/ixdenor/analytics/mobile/sup/g$1;-><init>(Lcom/ixdenor/analytics/mobile/sup/g;)V");
    }

    private JavaScriptBridge$1(JavaScriptBridge bridge, StartTimeStats stats) {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/sup/g$1;-><init>(Lcom/ixdenor/analytics/mobile/sup/g;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.ixdenor.analytics|Lcom/ixdenor/analytics/mobile/sup/g$1;-><init>(Lcom/ixdenor/analytics/mobile/sup/g;)V")) {
            this.bridge = bridge;
            return;
        }
        this.bridge = bridge;
    }

    // Logs the constructor entry before delegating to the measured constructor
    private static StartTimeStats logConstruction() {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/sup/g$1;-><init>(Lcom/ixdenor/analytics/mobile/sup/g;)V");
        return StartTimeStats.getInstance();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/sup/g$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.ixdenor.analytics")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.ixdenor.analytics",
                "Lcom/ixdenor/analytics/mobile/sup/g$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        handleReceive(context, intent);
        instance.stopMeasure("Lcom/ixdenor/analytics/mobile/sup/g$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }

    public void handleReceive(Context context, Intent intent) {
        try {
            JavaScriptBridge.access$7900(this.bridge);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }
}
