/*
 * Waits for the broadcast carrying one download id, then has the service change that request's URL
 * to the value given at construction, and tears itself down. The service, id and new URL are fixed
 * when the receiver is built. After updateRequestUrlAction, the handler unregisters from
 * broadcastManager, drops itself from registeredReceivers, clears runningTask and calls
 * startDownload. onReceive runs the handler only when DexBridge reports the com.tonyodev.fetch SDK
 * enabled, timing it with StartTimeStats.
 */
package com.tonyodev.fetch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class UpdateRequestUrlReceiver extends BroadcastReceiver {
    final FetchService fetchService;
    final long id;
    /**
     * The new URL handed to updateRequestUrlAction. It is passed on as given, with no checks here.
     */
    final String url;

    UpdateRequestUrlReceiver(FetchService fetchService, long id, String url) {
        Logger.d("Fetch|SafeDK: Execution> Lcom/tonyodev/fetch/FetchService$8;-><init>(Lcom/tonyodev/fetch/FetchService;JLjava/lang/String;)V");
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        Logger.d("Fetch|SafeDK: Execution> Lcom/tonyodev/fetch/FetchService$8;-><init>(Lcom/tonyodev/fetch/FetchService;JLjava/lang/String;)V");
        // Fields are assigned whether or not the SDK is enabled
        DexBridge.startMeasureIfSDKEnabled("com.tonyodev.fetch|Lcom/tonyodev/fetch/FetchService$8;-><init>(Lcom/tonyodev/fetch/FetchService;JLjava/lang/String;)V");
        this.fetchService = fetchService;
        this.id = id;
        this.url = url;
        startTimeStats.stopMeasure("Lcom/tonyodev/fetch/FetchService$8;-><init>(Lcom/tonyodev/fetch/FetchService;JLjava/lang/String;)V");
    }

    /**
     * Only a matching id triggers the update, and it runs at most once because the receiver
     * unregisters itself right after. runningTask is set false before startDownload, so the
     * service can pick up the download with its updated URL.
     */
    public void safedk_FetchService$8_onReceive(Context context, Intent intent) {
        if (FetchRunnable.getIdFromIntent(intent) == this.id) {
            this.fetchService.updateRequestUrlAction(this.id, this.url);
            this.fetchService.broadcastManager.unregisterReceiver(this);
            this.fetchService.registeredReceivers.remove(this);
            this.fetchService.runningTask = false;
            this.fetchService.startDownload();
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Logger.d("Fetch|SafeDK: Execution> Lcom/tonyodev/fetch/FetchService$8;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.tonyodev.fetch")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.tonyodev.fetch", "Lcom/tonyodev/fetch/FetchService$8;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        safedk_FetchService$8_onReceive(context, intent);
        startTimeStats.stopMeasure("Lcom/tonyodev/fetch/FetchService$8;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
