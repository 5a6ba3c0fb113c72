/*
 * Waits for the broadcast naming one download id, then has the service remove that download and
 * tears itself down so the removal happens once. The service and id are fixed at construction.
 * After removeAction, the handler unregisters the receiver from broadcastManager, drops it from
 * registeredReceivers, clears runningTask and restarts scheduling with startDownload. onReceive
 * runs the handler only when DexBridge reports the com.tonyodev.fetch SDK enabled, timing it with
 * StartTimeStats.
 */
package com.tonyodev.fetch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class RemoveActionReceiver extends BroadcastReceiver {
    final FetchService fetchService;
    /**
     * The single download id this receiver acts on; broadcasts for other ids are ignored.
     */
    final long id;

    RemoveActionReceiver(FetchService fetchService, long id) {
        Logger.d("Fetch|SafeDK: Execution> Lcom/tonyodev/fetch/FetchService$4;-><init>(Lcom/tonyodev/fetch/FetchService;J)V");
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        Logger.d("Fetch|SafeDK: Execution> Lcom/tonyodev/fetch/FetchService$4;-><init>(Lcom/tonyodev/fetch/FetchService;J)V");
        // Fields are assigned whether or not the SDK is enabled
        DexBridge.startMeasureIfSDKEnabled("com.tonyodev.fetch|Lcom/tonyodev/fetch/FetchService$4;-><init>(Lcom/tonyodev/fetch/FetchService;J)V");
        this.fetchService = fetchService;
        this.id = id;
        startTimeStats.stopMeasure("Lcom/tonyodev/fetch/FetchService$4;-><init>(Lcom/tonyodev/fetch/FetchService;J)V");
    }

    /**
     * Unregistering from both broadcastManager and registeredReceivers makes this a one-shot
     * receiver. runningTask must be false before startDownload so the next queued work is not
     * treated as blocked by this action.
     */
    public void safedk_FetchService$4_onReceive(Context context, Intent intent) {
        if (FetchRunnable.getIdFromIntent(intent) == this.id) {
            this.fetchService.removeAction(this.id);
            this.fetchService.broadcastManager.unregisterReceiver(this);
            this.fetchService.registeredReceivers.remove(this);
            this.fetchService.runningTask = false;
            this.fetchService.startDownload();
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Logger.d("Fetch|SafeDK: Execution> Lcom/tonyodev/fetch/FetchService$4;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.tonyodev.fetch")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.tonyodev.fetch", "Lcom/tonyodev/fetch/FetchService$4;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        safedk_FetchService$4_onReceive(context, intent);
        startTimeStats.stopMeasure("Lcom/tonyodev/fetch/FetchService$4;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
