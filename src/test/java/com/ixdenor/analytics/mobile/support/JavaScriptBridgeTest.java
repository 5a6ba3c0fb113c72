/*
 * Checks the support JavaScriptBridge with a web view whose evaluateJavascript only counts calls
 * and keeps the last callback, so probe answers are fed by hand while the main looper clock is
 * stepped. A 151st answer without a find calls onAdNotFound and stops polling. Running past 30
 * seconds also stops polling, and later "true" answers still mark the ad found once. RemoteConfig
 * is checked separately for its defaults on null or unrelated JSON.
 */
package com.ixdenor.analytics.mobile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptBridgeTest {

    static class ProbedWebView extends WebView {
        int probes;
        ValueCallback<String> callback;

        ProbedWebView() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            // No script runs; the test answers through the stored callback whenever it chooses.
            probes++;
            callback = resultCallback;
        }
    }

    /**
     * Counts the two hooks and still calls super so the bridge's state changes as usual.
     */
    static class CountingBridge extends JavaScriptBridge {
        int found;
        int notFound;

        CountingBridge(WebView webView) {
            super(webView, "probe()");
        }

        @Override
        void onAdFound() {
            found++;
            super.onAdFound();
        }

        @Override
        void onAdNotFound() {
            notFound++;
            super.onAdNotFound();
        }
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void probeAnswersAndTimeoutDrivePolling() {
        ProbedWebView webView = new ProbedWebView();
        CountingBridge bridge = new CountingBridge(webView);
        // Advancing 200 ms runs the probe posted by the constructor and one more after the
        // interval, giving 2.
        advance(200);
        assertEquals(2, webView.probes);

        for (int i = 0; i < 150; i++) {
            // These are 150 answers: the first is "false", which connects the bridge, and the rest
            // are null. Together they leave notFound at 0, and the 151st answer, a null, reports
            // not found.
            webView.callback.onReceiveValue(i == 0 ? "false" : null);
        }
        assertTrue(JavaScriptBridge.isBridgeConnected(bridge));
        assertEquals(0, bridge.notFound);
        webView.callback.onReceiveValue(null);
        assertEquals(1, bridge.notFound);
        advance(1000);
        // The probe count stays at 2 through a further second because a not-found result ends
        // polling.
        assertEquals(2, webView.probes);

        ProbedWebView timed = new ProbedWebView();
        CountingBridge timedBridge = new CountingBridge(timed);
        advance(0);
        // Backdating startTime past 30000 ms lets the next probe run and then stops polling, so
        // the count is still 2 a second later.
        timedBridge.startTime = System.currentTimeMillis() - 30001;
        advance(200);
        advance(1000);
        assertEquals(2, timed.probes);
        timed.callback.onReceiveValue("true");
        timed.callback.onReceiveValue("true");
        assertTrue(JavaScriptBridge.isAdFound(timedBridge));
        assertEquals(1, timedBridge.found);
        // Found is reported even though polling had already timed out, and these answers leave the
        // bridge reported as not connected.
        assertFalse(JavaScriptBridge.isBridgeConnected(timedBridge));
    }

    @Test
    public void remoteConfigFallsBackToItsDefaults() {
        // Both a null config and JSON without the expected keys must yield every default below.
        for (String config : new String[] {null, "{\"a\":1}"}) {
            RemoteConfig remoteConfig = new RemoteConfig(config);
            assertEquals(Status.Mode.OFF, remoteConfig.getMode());
            assertFalse(remoteConfig.isExtendedMode());
            assertFalse(remoteConfig.isFullMode());
            assertEquals(200, remoteConfig.getInterval());
            // The defaults are mode OFF, neither extended nor full mode, an interval of 200 and a
            // limit of 10.
            assertEquals(10, remoteConfig.getLimit());
        }
    }
}
