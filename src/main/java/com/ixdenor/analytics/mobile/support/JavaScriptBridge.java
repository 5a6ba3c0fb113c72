package com.ixdenor.analytics.mobile.support;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

/**
 * Probes the JavaScript of a web view on a timer until it reports the ad. The probe script answers
 * "true" once the ad is found, "false" while the bridge is in place but the ad is not, and null
 * before that. Each tick is a local broadcast to JavaScriptBridge$2, which probes and stops polling
 * 30 s after it started; an ACTION_RESUME broadcast to JavaScriptBridge$1 starts polling again.
 * It declares no nested or anonymous class: those names belong to the receiver files.
 */
class JavaScriptBridge {
    static final String ACTION_RESUME = "com.ixdenor.analytics.mobile.support.RESUME";
    private static final String TAG = "JavaScriptBridge";
    private static final long INTERVAL_MS = 200;

    private int attempts;
    private boolean bridgeConnected;
    private boolean adFound;
    long startTime;

    private final WebView webView;
    private final String probeScript;
    private final JavaScriptBridge$4 callback = new JavaScriptBridge$4(this);
    private final JavaScriptBridge$1 resumeReceiver = new JavaScriptBridge$1(this);
    private final JavaScriptBridge$2 timeoutReceiver = new JavaScriptBridge$2(this);
    private final LocalBroadcastManager broadcastManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String tickAction = "com.ixdenor.analytics.mobile.support.TICK." + System.identityHashCode(this);
    private final Runnable tick = this::tick;
    private boolean polling;

    JavaScriptBridge(WebView webView, String probeScript) {
        this.webView = webView;
        this.probeScript = probeScript;
        AppInfo.getInstance().init(webView.getContext());
        broadcastManager = LocalBroadcastManager.getInstance(webView.getContext());
        broadcastManager.registerReceiver(timeoutReceiver, new IntentFilter(tickAction));
        broadcastManager.registerReceiver(resumeReceiver, new IntentFilter(ACTION_RESUME));
        startPolling();
    }

    /** Called once, when the JavaScript first reports the ad. */
    void onAdFound() {
        DebugLog.log(3, TAG, this, "Ad found after " + attempts + " misses");
    }

    /** The ad is not coming: polling ends for good. */
    void onAdNotFound() {
        stopPolling();
        broadcastManager.unregisterReceiver(timeoutReceiver);
        broadcastManager.unregisterReceiver(resumeReceiver);
    }

    static void access$7900(JavaScriptBridge bridge) {
        bridge.startPolling();
    }

    @SuppressWarnings("unchecked")
    static void access$7100(JavaScriptBridge bridge) {
        bridge.webView.evaluateJavascript(bridge.probeScript, bridge.callback);
    }

    static long access$7700(JavaScriptBridge bridge) {
        return bridge.startTime;
    }

    static void access$6900(JavaScriptBridge bridge) {
        bridge.stopPolling();
    }

    static int access$7300(JavaScriptBridge bridge) {
        return bridge.attempts;
    }

    static void access$7200(JavaScriptBridge bridge) {
        bridge.attempts++;
    }

    static boolean access$7400(JavaScriptBridge bridge) {
        return bridge.bridgeConnected;
    }

    static void access$7600(JavaScriptBridge bridge) {
        bridge.bridgeConnected = true;
    }

    static boolean access$7500(JavaScriptBridge bridge) {
        return bridge.adFound;
    }

    static void access$7800(JavaScriptBridge bridge) {
        bridge.adFound = true;
    }

    /** After the ad is reported there is nothing left to probe for. */
    static void access$7000(JavaScriptBridge bridge) {
        bridge.stopPolling();
    }

    private void startPolling() {
        if (!adFound && !polling) {
            polling = true;
            startTime = System.currentTimeMillis();
            handler.post(tick);
        }
    }

    private void stopPolling() {
        polling = false;
        handler.removeCallbacks(tick);
    }

    private void tick() {
        broadcastManager.sendBroadcastSync(new Intent(tickAction));
        if (polling) {
            handler.postDelayed(tick, INTERVAL_MS);
        }
    }
}
