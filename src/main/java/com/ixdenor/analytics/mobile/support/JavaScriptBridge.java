/*
 * startPolling posts tick on the main looper, and each tick sends this bridge's private action
 * synchronously. So TickReceiver has already probed, and possibly timed out, before tick decides
 * whether to repost. ProbeCallback turns script answers into the state fields through the static
 * accessors. attempts keeps counting across resumes, while each start resets startTime. The
 * receivers and callback receive the bridge during field initialisation, before the constructor
 * body runs.
 */
package com.ixdenor.analytics.mobile.support;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.webkit.ValueCallback;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Probes the JavaScript of a web view on a timer until it reports the ad. The probe script answers
 * "true" once the ad is found, "false" while the bridge is in place but the ad is not, and null
 * before that. Each tick is a local broadcast to TickReceiver, which probes and stops polling
 * 30 s after it started; an ACTION_RESUME broadcast to ResumeReceiver starts polling again.
 */
class JavaScriptBridge {
    static final String ACTION_RESUME = "com.ixdenor.analytics.mobile.support.RESUME";
    private static final String TAG = "JavaScriptBridge";
    /**
     * 200 ms between ticks; over the 30 s window that is 30000 / 200 = 150 probes.
     */
    private static final long INTERVAL_MS = 200;

    /**
     * Misses counted by ProbeCallback; it is never reset, so it adds up over every polling round.
     */
    private int attempts;
    private boolean bridgeConnected;
    /**
     * Once true, startPolling refuses to run again.
     */
    private boolean adFound;
    /**
     * Set by every startPolling and read by TickReceiver through getStartTime.
     */
    long startTime;

    private final WebView webView;
    private final String probeScript;
    private final ProbeCallback callback = new ProbeCallback(this);
    private final ResumeReceiver resumeReceiver = new ResumeReceiver(this);
    private final TickReceiver timeoutReceiver = new TickReceiver(this);
    private final LocalBroadcastManager broadcastManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String tickAction = "com.ixdenor.analytics.mobile.support.TICK." + System.identityHashCode(this);
    private final Runnable tick = this::tick;
    private boolean polling;

    JavaScriptBridge(WebView webView, String probeScript) {
        this.webView = webView;
        this.probeScript = probeScript;
        // Records the app's package name from the web view's context before the receivers are set
        // up.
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
        // Besides stopping the ticks, this unregisters both receivers, so ACTION_RESUME no longer
        // restarts this bridge.
        stopPolling();
        broadcastManager.unregisterReceiver(timeoutReceiver);
        broadcastManager.unregisterReceiver(resumeReceiver);
    }

    /**
     * Reached from ResumeReceiver; does nothing if the ad was found or polling is already running.
     */
    static void resumePolling(JavaScriptBridge bridge) {
        bridge.startPolling();
    }

    /**
     * evaluateJavascript returns at once and the answer arrives later on ProbeCallback, so slow
     * answers can overlap later probes.
     */
    @SuppressWarnings("unchecked")
    static void probe(JavaScriptBridge bridge) {
        bridge.webView.evaluateJavascript(bridge.probeScript, bridge.callback);
    }

    static long getStartTime(JavaScriptBridge bridge) {
        return bridge.startTime;
    }

    /**
     * Called by TickReceiver once 30 s have passed; unlike onAdNotFound it keeps the receivers, so
     * a resume can open a new window.
     */
    static void timeOut(JavaScriptBridge bridge) {
        bridge.stopPolling();
    }

    static int getAttempts(JavaScriptBridge bridge) {
        return bridge.attempts;
    }

    static void countAttempt(JavaScriptBridge bridge) {
        bridge.attempts++;
    }

    static boolean isBridgeConnected(JavaScriptBridge bridge) {
        return bridge.bridgeConnected;
    }

    static void setBridgeConnected(JavaScriptBridge bridge) {
        bridge.bridgeConnected = true;
    }

    static boolean isAdFound(JavaScriptBridge bridge) {
        return bridge.adFound;
    }

    static void setAdFound(JavaScriptBridge bridge) {
        bridge.adFound = true;
    }

    /** After the ad is reported there is nothing left to probe for. */
    static void finishProbing(JavaScriptBridge bridge) {
        bridge.stopPolling();
    }

    private void startPolling() {
        // Starts only if the ad is not found and no chain is running; startTime is reset so the 30
        // s window counts from this start, while attempts is kept.
        if (!adFound && !polling) {
            polling = true;
            startTime = System.currentTimeMillis();
            // post puts every tick on the main thread, where WebView calls must be made.
            handler.post(tick);
        }
    }

    private void stopPolling() {
        polling = false;
        // Removing the callback also drops a tick already queued for the next 200 ms.
        handler.removeCallbacks(tick);
    }

    private void tick() {
        broadcastManager.sendBroadcastSync(new Intent(tickAction));
        if (polling) {
            handler.postDelayed(tick, INTERVAL_MS);
        }
    }

    /**
     * Restarts polling when ACTION_RESUME is broadcast; the bridge's constructor registers it, and
     * onAdNotFound removes it.
     */
    static final class ResumeReceiver extends BroadcastReceiver {

        private JavaScriptBridge bridge;

        ResumeReceiver(JavaScriptBridge bridge) {
            // logConstruction is evaluated as the argument, so it runs before the delegated
            // constructor; the measurement is stopped after that constructor returns.
            this(bridge, logConstruction());
            StartTimeStats.getInstance().stopMeasure("Lcom/ixdenor/analytics/mobile/sup/g$1;-><init>(Lcom/ixdenor/analytics/mobile/sup/g;)V");
        }

        private ResumeReceiver(JavaScriptBridge bridge, StartTimeStats stats) {
            Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/sup/g$1;-><init>(Lcom/ixdenor/analytics/mobile/sup/g;)V");
            // Both branches store the bridge, so the field is set whatever the measurement check
            // returns.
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

        /**
         * Handles the broadcast only when DexBridge.isSDKEnabled passes, and times handleReceive
         * between startMeasure and stopMeasure.
         */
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
                // Exceptions are logged rather than rethrown into the broadcast delivery.
                JavaScriptBridge.resumePolling(this.bridge);
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
    }

    /**
     * Receives this bridge's ticks; when the isSDKEnabled check in onReceive fails, a tick neither
     * probes nor times out, so tick keeps reposting every 200 ms.
     */
    static final class TickReceiver extends BroadcastReceiver {

        private JavaScriptBridge bridge;

        TickReceiver(JavaScriptBridge bridge) {
            this(bridge, logConstruction());
            StartTimeStats.getInstance().stopMeasure("Lcom/ixdenor/analytics/mobile/sup/g$2;-><init>(Lcom/ixdenor/analytics/mobile/sup/g;)V");
        }

        private TickReceiver(JavaScriptBridge bridge, StartTimeStats stats) {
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
                // A failed probe is only logged, and the timeout check below still runs.
                JavaScriptBridge.probe(this.bridge);
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
            // Times out only when strictly more than 30000 ms have passed since the last start:
            // with startTime 1000, a tick at 31000 keeps polling and one at 31001 stops it.
            if (System.currentTimeMillis() - JavaScriptBridge.getStartTime(this.bridge) > 30000L) {
                JavaScriptBridge.timeOut(this.bridge);
            }
        }
    }

    /**
     * Turns each script answer into bridge state; as a raw ValueCallback it receives Object and
     * casts it.
     */
    static final class ProbeCallback implements ValueCallback {

        private JavaScriptBridge bridge;

        ProbeCallback(JavaScriptBridge bridge) {
            this.bridge = bridge;
        }

        @Override
        public final void onReceiveValue(Object obj) {
            // evaluateJavascript delivers the result as JSON text, so a JavaScript string arrives
            // quoted and only bare null, true and false match below.
            String str = (String) obj;
            // A null answer, the text null or the text false counts as a miss.
            if (str == null || str.equalsIgnoreCase("null") || str.equalsIgnoreCase("false")) {
                DebugLog.log(3, "JavaScriptBridge", this.bridge, "Received value is:".concat(str == null ? "null" : "(String)" + str));
                // The check comes before the count: misses 1 to 150 see 0 to 149, and the 151st
                // miss, seeing 150, gives up.
                if (JavaScriptBridge.getAttempts(this.bridge) >= 150) {
                    DebugLog.log(3, "JavaScriptBridge", this.bridge, "Giving up on finding ad");
                    this.bridge.onAdNotFound();
                }
                JavaScriptBridge.countAttempt(this.bridge);
                // Only a false answer marks the bridge connected, and only the first time; null
                // answers never do.
                if (str == null || !str.equalsIgnoreCase("false") || JavaScriptBridge.isBridgeConnected(this.bridge)) {
                    return;
                }
                JavaScriptBridge.setBridgeConnected(this.bridge);
                DebugLog.log(3, "JavaScriptBridge", this.bridge, "Bridge connection established");
                return;
            }
            if (str.equalsIgnoreCase("true")) {
                if (!JavaScriptBridge.isAdFound(this.bridge)) {
                    JavaScriptBridge.setAdFound(this.bridge);
                    DebugLog.log(3, "JavaScriptBridge", this.bridge, "Javascript has found ad");
                    this.bridge.onAdFound();
                }
                // Stops polling on every true answer, while onAdFound runs for the first one only;
                // with adFound set, later resumes are ignored.
                JavaScriptBridge.finishProbing(this.bridge);
                return;
            }
            // Anything else, such as a quoted string or a number, is logged and leaves attempts
            // and polling unchanged.
            DebugLog.log(3, "JavaScriptBridge", this.bridge, "Received unusual value from Javascript:".concat(String.valueOf(str)));
        }
    }
}
