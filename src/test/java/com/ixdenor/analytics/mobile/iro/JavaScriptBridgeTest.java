/*
 * Checks the polling of JavaScriptBridge by replacing the web view's evaluateJavascript with a
 * counter that keeps the last result callback. The test answers each probe by hand and steps the
 * main looper clock. Any non-null string connects the bridge, while "true" reports an ad found
 * only once and stops polling. After 150 "null" answers, the 151st gives up. Polling also stops
 * once 30 seconds have passed since startTime, and an ACTION_RESUME local broadcast restarts it
 * only when the bridge has not given up.
 */
package com.ixdenor.analytics.mobile.iro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptBridgeTest {

    /** A web view that counts the probes and keeps the last callback. */
    static class ProbedWebView extends WebView {
        int probes;
        ValueCallback<String> callback;

        ProbedWebView() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            // No script runs; counting the call and storing the callback let the test decide when
            // and how each probe answers.
            probes++;
            callback = resultCallback;
        }
    }

    /**
     * Counts the two hooks and still calls super, so the bridge's own state changes happen as in
     * normal use.
     */
    static class CountingBridge extends JavaScriptBridge {
        int found;
        int gaveUp;

        CountingBridge(WebView webView) {
            super(webView, "probe()");
        }

        @Override
        void onAdFound() {
            found++;
            super.onAdFound();
        }

        @Override
        void giveUp() {
            gaveUp++;
            super.giveUp();
        }
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void probeAnswersConnectFindOnceAndGiveUpAfterTheLimit() {
        ProbedWebView webView = new ProbedWebView();
        CountingBridge bridge = new CountingBridge(webView);
        // A zero-length idle runs only the probe the constructor posted, giving exactly one.
        advance(0);
        assertEquals(1, webView.probes);

        // A Java null answer leaves the bridge disconnected, whereas any string, even "FALSE" in
        // capitals, connects it.
        webView.callback.onReceiveValue(null);
        assertFalse(bridge.bridgeConnected);
        webView.callback.onReceiveValue("FALSE");
        assertTrue(bridge.bridgeConnected);
        webView.callback.onReceiveValue("true");
        webView.callback.onReceiveValue("true");
        // The second "true" does not call onAdFound again.
        assertEquals(1, bridge.found);
        advance(1000);
        // The probe count stays at 1 through a full second because finding the ad stops further
        // probes.
        assertEquals(1, webView.probes);

        ProbedWebView other = new ProbedWebView();
        CountingBridge lost = new CountingBridge(other);
        advance(0);
        // 150 "null" answers stay within the limit, and the 151st triggers giveUp exactly once.
        for (int i = 0; i < 150; i++) {
            other.callback.onReceiveValue("null");
        }
        assertEquals(0, lost.gaveUp);
        other.callback.onReceiveValue("null");
        assertEquals(1, lost.gaveUp);
        int probes = other.probes;
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcastSync(new Intent(JavaScriptBridge.ACTION_RESUME));
        advance(1000);
        // After giving up, the resume broadcast posts no further probes.
        assertEquals(probes, other.probes);
    }

    @Test
    public void pollingStopsAfterThirtySecondsAndResumes() {
        ProbedWebView webView = new ProbedWebView();
        JavaScriptBridge bridge = new JavaScriptBridge(webView, "probe()");
        advance(0);
        // Advancing 200 ms brings the second probe, so probes repeat every 200 ms.
        advance(200);
        assertEquals(2, webView.probes);

        // Backdating startTime by just over 30000 ms lets one more probe run at the next step and
        // then ends polling, so the count stays at 3 for the following second.
        bridge.startTime = System.currentTimeMillis() - 30001;
        advance(200);
        assertEquals(3, webView.probes);
        advance(1000);
        assertEquals(3, webView.probes);

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcastSync(new Intent(JavaScriptBridge.ACTION_RESUME));
        // After resume, 400 ms yields three more probes, from 3 to 6: one at once, then two more
        // 200 ms apart.
        advance(400);
        assertEquals(6, webView.probes);
    }
}
