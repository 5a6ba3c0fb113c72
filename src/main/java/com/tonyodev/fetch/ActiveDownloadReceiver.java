/*
 * Listens for download broadcasts and, for each non-null intent, drops that download's id from the
 * service's activeDownloads map and asks the service to start downloading again. The receiver is
 * not bound to any single id and never unregisters itself, so it keeps reacting to every broadcast
 * it gets. onReceive is the entry point: it does nothing unless DexBridge reports the
 * com.tonyodev.fetch SDK enabled, and otherwise wraps the handler in a StartTimeStats measurement.
 */
package com.tonyodev.fetch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class ActiveDownloadReceiver extends BroadcastReceiver {
    /**
     * Service whose activeDownloads map and startDownload method the handler works on; set once in
     * the constructor and shared with the service's other receivers.
     */
    final FetchService fetchService;

    ActiveDownloadReceiver(FetchService fetchService) {
        Logger.d("Fetch|SafeDK: Execution> Lcom/tonyodev/fetch/FetchService$9;-><init>(Lcom/tonyodev/fetch/FetchService;)V");
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        Logger.d("Fetch|SafeDK: Execution> Lcom/tonyodev/fetch/FetchService$9;-><init>(Lcom/tonyodev/fetch/FetchService;)V");
        // Fields are assigned whether or not the SDK is enabled
        DexBridge.startMeasureIfSDKEnabled("com.tonyodev.fetch|Lcom/tonyodev/fetch/FetchService$9;-><init>(Lcom/tonyodev/fetch/FetchService;)V");
        this.fetchService = fetchService;
        startTimeStats.stopMeasure("Lcom/tonyodev/fetch/FetchService$9;-><init>(Lcom/tonyodev/fetch/FetchService;)V");
    }

    /**
     * A null intent skips the whole body, so startDownload is not called. An id that is not in
     * activeDownloads causes no removal but still reaches startDownload, so any broadcast with an
     * intent restarts the service's scheduling.
     */
    public void safedk_FetchService$9_onReceive(Context context, Intent intent) {
        if (intent != null) {
            long idFromIntent = FetchRunnable.getIdFromIntent(intent);
            if (this.fetchService.activeDownloads.containsKey(idFromIntent)) {
                this.fetchService.activeDownloads.remove(Long.valueOf(idFromIntent));
            }
            this.fetchService.startDownload();
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Logger.d("Fetch|SafeDK: Execution> Lcom/tonyodev/fetch/FetchService$9;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.tonyodev.fetch")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.tonyodev.fetch", "Lcom/tonyodev/fetch/FetchService$9;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        safedk_FetchService$9_onReceive(context, intent);
        startTimeStats.stopMeasure("Lcom/tonyodev/fetch/FetchService$9;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
