/*
 * Tests the creative-tracking flow under Robolectric. A test network is put into
 * CreativeInfoManager's private static registry by reflection. Ad responses are then fed in
 * through a wrapped stream or onAdFetched, and creatives are read back by web view or by click.
 * setUp also starts a loopback HTTP server and points the server URL system property at it, so the
 * reporter tests can count uploads. Matching and uploading can finish after the call returns, so
 * the tests poll instead of asserting at once.
 */
package com.safedk.android.analytics.brandsafety.creatives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.safedk.android.SafeDK;
import com.safedk.android.SdkCore;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.info.CreativeInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CreativeInfoManagerTest {

    private static final String SDK = "com.example.ads";

    /** A network whose responses read "<type> <adId>" and whose click URLs read "click:<adId>". */
    private static class TestDiscovery implements AdNetworkDiscovery {
        public List<CreativeInfo> parseCreatives(String url, String data, Map<String, List<String>> headers) {
            String[] parts = data.split(" ");
            return Collections.singletonList(new CreativeInfo(BrandSafetyUtils.AdType.valueOf(parts[0]), parts[1],
                    "http://click/" + parts[1], data.hashCode(), true));
        }

        /**
         * Only URLs beginning "ad:" are accepted, which is why every fetch URL in the tests uses
         * that prefix.
         */
        public boolean shouldFollowInput(String url) {
            return url.startsWith("ad:");
        }

        public boolean shouldFollowOutput(String url) {
            return false;
        }

        /**
         * Drops the six characters of "click:", so "click:ad3" yields "ad3"; any other URL yields
         * null.
         */
        public String getAdId(String url) {
            return url.startsWith("click:") ? url.substring(6) : null;
        }

        public int getContentHashCode(String source) {
            return source.hashCode();
        }

        public boolean shouldFollowRead(String url) {
            return url.startsWith("click:");
        }
    }

    private HttpServer server;
    /**
     * Holds the request bodies the server received. It is a copy-on-write list because the
     * server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> uploads = new CopyOnWriteArrayList<String>();

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() throws Exception {
        // The field is static, hence get(null), and reflection is needed because it is not
        // accessible from the test.
        Field field = CreativeInfoManager.class.getDeclaredField("adNetworkDiscoveries");
        field.setAccessible(true);
        ((Map<String, AdNetworkDiscovery>) field.get(null)).put(SDK, new TestDiscovery());
        SafeDK.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back below to build the URL
        // property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each body is decoded as UTF-8 and stored; a response length of -1 sends a 200 with
            // no body.
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("safedk.server.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Reporting is switched off again so an enabled state from one test does not carry into
        // the next.
        SdkCore.getInstance().setCreativeInfoEnabled(false);
        server.stop(0);
    }

    /**
     * Polls every 10 ms for at most 3000 tries, about 30 s. On timeout it returns quietly and
     * leaves failing to the test's own asserts.
     */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Retries until a creative comes back; the one-element array carries the result out of the
     * lambda. A successful take removes the link, so the first non-null result is the only one.
     */
    private static CreativeInfo takeByWebView(String webView) throws InterruptedException {
        CreativeInfo[] taken = new CreativeInfo[1];
        waitUntil(() -> (taken[0] = CreativeInfoManager.takeCreativeByWebView(webView)) != null);
        return taken[0];
    }

    @Test
    public void fetchedCreativeIsLinkedToItsWebViewAndTakenBackOnce() throws Exception {
        String body = "BANNER ad1";
        InputStream in = CreativeInfoManager.wrapInputStream(SDK, "ad:1",
                new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), null);
        // The whole body is read and the stream closed before the web-view load is reported.
        in.readAllBytes();
        in.close();
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        CreativeInfoManager.onDataLoadedToWebView(body, webView.toString(), SDK);

        CreativeInfo creative = takeByWebView(webView.toString());
        assertNotNull(creative);
        assertEquals("ad1", creative.getAdId());
        assertEquals(BrandSafetyUtils.getViewAddress(webView.toString()), creative.getWebViewAddress());
        // A second take returns null, because a creative is handed out once.
        assertNull(CreativeInfoManager.takeCreativeByWebView(webView.toString()));
    }

    @Test
    public void interstitialClickReachesTheTrackerButNotABanner() throws Exception {
        // The wait below watches this same list object, so it must see entries added after it was
        // fetched.
        List<CreativeInfo> tracked = SdkCore.getInstance().getBrandSafetyTracker().getCreativeInfos();
        CreativeInfoManager.onAdFetched(SDK, "ad:2", "BANNER ad2", null);
        CreativeInfoManager.onAdFetched(SDK, "ad:3", "INTERSTITIAL ad3", null);
        // Both click URLs map to known ad ids through getAdId, but only the interstitial is
        // expected to reach the tracker.
        CreativeInfoManager.onResourceLoaded(SDK, "click:ad2");
        CreativeInfoManager.onResourceLoaded(SDK, "click:ad3");
        waitUntil(() -> !tracked.isEmpty());

        assertEquals(1, tracked.size());
        assertEquals("ad3", tracked.get(0).getAdId());
        assertEquals("http://click/ad3", tracked.get(0).getClickUrl());
    }

    @Test
    public void reporterSendsNothingWhileCreativeInfoIsDisabled() throws Exception {
        for (int i = 0; i < 1000; i++) {
            // Each of the 1000 reports carries a distinct JSON body; after a one-second grace
            // period none may have reached the server.
            CreativeJsonReporter.reportCreativeInfo("{\"n\":" + i + "}", SDK);
        }
        Thread.sleep(1000);
        assertTrue(uploads.isEmpty());
    }

    @Test
    public void enabledReporterUploadsASampleAndDeletesItsFile() throws Exception {
        SdkCore.getInstance().setCreativeInfoEnabled(true);
        for (int i = 0; i < 1000; i++) {
            CreativeJsonReporter.reportCreativeInfo("{\"creative\":1}", SDK);
        }
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
        // Waits for at least one upload and for no .json file left in the cache directory, so the
        // upload-then-delete sequence has finished.
        waitUntil(() -> !uploads.isEmpty() && cacheDir.list((dir, name) -> name.endsWith(".json")).length == 0);

        // More than zero uploads shows the enabled path works; fewer than 1000 for 1000 reports
        // shows only a sample is sent.
        assertTrue(uploads.size() > 0 && uploads.size() < 1000);
        assertTrue(uploads.get(0).contains("{\"creative\":1}"));
        assertTrue(uploads.get(0).contains(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(0, cacheDir.list((dir, name) -> name.endsWith(".json")).length);
    }
}
