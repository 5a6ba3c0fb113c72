/*
 * Drives a remove-all-requests operation across download broadcasts. Each broadcast with an intent
 * passes its id to removeRequestAction. Once activeDownloads is empty when a broadcast arrives,
 * the receiver calls removeRequestAllAction, unregisters itself, clears runningTask and calls
 * startDownload. onReceive runs this only when DexBridge reports the com.tonyodev.fetch SDK
 * enabled, timing it with StartTimeStats.
 */
package com.tonyodev.fetch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class RemoveRequestAllActionReceiver extends BroadcastReceiver {
    /**
     * Service whose activeDownloads map decides when the remove-all operation can finish.
     */
    final FetchService fetchService;

    RemoveRequestAllActionReceiver(FetchService fetchService) {
        Logger.d("Fetch|SafeDK: Execution> Lcom/tonyodev/fetch/FetchService$6;-><init>(Lcom/tonyodev/fetch/FetchService;)V");
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        Logger.d("Fetch|SafeDK: Execution> Lcom/tonyodev/fetch/FetchService$6;-><init>(Lcom/tonyodev/fetch/FetchService;)V");
        // Fields are assigned whether or not the SDK is enabled
        DexBridge.startMeasureIfSDKEnabled("com.tonyodev.fetch|Lcom/tonyodev/fetch/FetchService$6;-><init>(Lcom/tonyodev/fetch/FetchService;)V");
        this.fetchService = fetchService;
        startTimeStats.stopMeasure("Lcom/tonyodev/fetch/FetchService$6;-><init>(Lcom/tonyodev/fetch/FetchService;)V");
    }

    /**
     * The emptiness check runs even for a null intent. If activeDownloads still holds entries, for
     * example one entry after this call, the method returns without teardown and the receiver
     * waits for another broadcast. Only a size of exactly 0 triggers removeRequestAllAction and
     * the unregistering.
     */
    public void safedk_FetchService$6_onReceive(Context context, Intent intent) {
        if (intent != null) {
            this.fetchService.removeRequestAction(FetchRunnable.getIdFromIntent(intent));
        }
        if (this.fetchService.activeDownloads.size() == 0) {
            this.fetchService.removeRequestAllAction();
            this.fetchService.broadcastManager.unregisterReceiver(this);
            this.fetchService.registeredReceivers.remove(this);
            this.fetchService.runningTask = false;
            this.fetchService.startDownload();
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Logger.d("Fetch|SafeDK: Execution> Lcom/tonyodev/fetch/FetchService$6;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.tonyodev.fetch")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.tonyodev.fetch", "Lcom/tonyodev/fetch/FetchService$6;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        safedk_FetchService$6_onReceive(context, intent);
        startTimeStats.stopMeasure("Lcom/tonyodev/fetch/FetchService$6;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
