/*
 * Runs the polling loop on the main thread. startPolling schedules tick, and tick sends a
 * broadcast private to this instance and reposts itself every 200 ms while polling is set.
 * stopPolling, finishProbing or giveUp end the loop. The state fields are changed through static
 * helpers that take the bridge, and giveUp also unregisters both receivers, so resume broadcasts
 * no longer reach it.
 */
package com.ixdenor.analytics.mobile.iro;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

/**
 * Probes the JavaScript of a web view on a timer until it reports the ad. The probe script answers
 * "true" once the ad is found, "false" while the bridge is in place but the ad is not, and null
 * before that. Each tick is a local broadcast to the TimeoutReceiver, which probes and stops
 * polling 30 s after it started; an ACTION_RESUME broadcast starts polling again.
 */
class JavaScriptBridge {
    static final String ACTION_RESUME = "com.ixdenor.analytics.mobile.iro.RESUME";
    private static final String TAG = "JavaScriptBridge";
    private static final long INTERVAL_MS = 200;

    /**
     * Package-visible, so other classes in the package can read and set them; attempts is shown in
     * the onAdFound log.
     */
    int attempts;
    boolean bridgeConnected;
    boolean adFound;
    long startTime;

    private final WebView webView;
    private final String probeScript;
    private final BridgeCallback callback = new BridgeCallback(this);
    private final ResumeReceiver resumeReceiver = new ResumeReceiver(this);
    private final TimeoutReceiver timeoutReceiver = new TimeoutReceiver(this);
    private final LocalBroadcastManager broadcastManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The identity hash makes the tick action unique per bridge, so each receiver hears only its
     * own bridge's ticks, while ACTION_RESUME is shared by all bridges.
     */
    private final String tickAction = "com.ixdenor.analytics.mobile.iro.TICK." + System.identityHashCode(this);
    private final Runnable tick = this::tick;
    private boolean polling;

    JavaScriptBridge(WebView webView, String probeScript) {
        this.webView = webView;
        this.probeScript = probeScript;
        broadcastManager = LocalBroadcastManager.getInstance(webView.getContext());
        // Both receivers are registered before polling starts, so the first tick has a listener.
        broadcastManager.registerReceiver(timeoutReceiver, new IntentFilter(tickAction));
        broadcastManager.registerReceiver(resumeReceiver, new IntentFilter(ACTION_RESUME));
        startPolling();
    }

    @SuppressWarnings("unchecked")
    void probeJavascript() {
        webView.evaluateJavascript(probeScript, callback);
    }

    void stopPolling() {
        polling = false;
        handler.removeCallbacks(tick);
    }

    /** Called once, when the JavaScript first reports the ad. */
    void onAdFound() {
        LogUtil.log(3, TAG, this, "Ad found after " + attempts + " misses");
    }

    /** The ad is not coming: polling ends for good. */
    void giveUp() {
        stopPolling();
        broadcastManager.unregisterReceiver(timeoutReceiver);
        broadcastManager.unregisterReceiver(resumeReceiver);
    }

    static void setBridgeConnected(JavaScriptBridge bridge) {
        bridge.bridgeConnected = true;
    }

    static void setAdFound(JavaScriptBridge bridge) {
        bridge.adFound = true;
    }

    /** After the ad is reported there is nothing left to probe for. */
    static void finishProbing(JavaScriptBridge bridge) {
        bridge.stopPolling();
    }

    static void resumePolling(JavaScriptBridge bridge) {
        bridge.startPolling();
    }

    private void startPolling() {
        // The guard prevents a second tick chain and refuses to restart once the ad is found; each
        // start resets startTime.
        if (!adFound && !polling) {
            polling = true;
            startTime = System.currentTimeMillis();
            handler.post(tick);
        }
    }

    private void tick() {
        // The broadcast is delivered synchronously, so anything the receiver does to polling takes
        // effect before the repost check below.
        broadcastManager.sendBroadcastSync(new Intent(tickAction));
        if (polling) {
            handler.postDelayed(tick, INTERVAL_MS);
        }
    }
}
