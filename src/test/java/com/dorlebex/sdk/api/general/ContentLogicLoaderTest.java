/*
 * Runs ContentLogicLoader and AssetUtil against a local AdServer that serves a directory's files,
 * and checks what reaches their callbacks. Every callback appends to results, and result() runs
 * the main looper and polls until an entry arrives, so callbacks posted to the main thread are
 * delivered. serve() must come before any load, and stop() undoes its address setting after each
 * test.
 */
package com.dorlebex.sdk.api.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;


import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.server_connect.SdkAPIManager;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.server.AdServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Content and styles as the widgets load them from the server. */
@RunWith(RobolectricTestRunner.class)
public class ContentLogicLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<Object>();
    private AdServer server;

    private void serve(File files) throws IOException {
        server = AdServer.start(files);
        // Set before init, so the SDK sends its requests to this server.
        System.setProperty(SdkAPIManager.SERVER_ADDRESS_SETTING, server.getAddress());
        SdkAPIManager.init(context, "5", "token", false);
    }

    @After
    public void stop() {
        // Clearing the property keeps the address of a stopped server from reaching the next test.
        server.stop();
        System.clearProperty(SdkAPIManager.SERVER_ADDRESS_SETTING);
    }

    /** Runs the main looper until a result arrived, for at most 10 s. */
    private Object result() throws InterruptedException {
        // 500 rounds with a 20 ms sleep give the 10 s limit.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        if (results.isEmpty()) {
            fail("no result");
        }
        // Removes the oldest entry, so consecutive calls take results in arrival order.
        return results.remove(0);
    }

    /**
     * Each outcome adds one entry: the ContentData itself, or the text "no offers" or "failed".
     */
    private void load(String widgetType, String styleId) {
        new ContentLogicLoader(new ContentLogicLoader.IOnContentDataReadyCallback() {
            public void onDataReady(ContentData contentData) {
                results.add(contentData);
            }

            public void onNoContentOffers() {
                results.add("no offers");
            }

            public void onLoadContentFailed() {
                results.add("failed");
            }
        }).loadContent(context, widgetType, styleId);
    }

    @Test
    public void contentIsDataNoOffersOrAFailure() throws Exception {
        serve(new File("stubs/dorlebex-server"));
        load("2", "1");
        ContentData data = (ContentData) result();
        assertEquals(3, data.getContentDataItems().size());
        assertEquals("Red game", data.getContentDataItems().get(0).getName());
        // Thumbnail paths come back as absolute URLs on the serving address.
        assertEquals(server.getAddress() + "assets/item_game.png", data.getContentDataItems().get(0).getThumb());

        load("2", "9");
        assertEquals("no offers", result());

        // With the server down, the same request that succeeded now reports a failure.
        server.stop();
        load("2", "1");
        assertEquals("failed", result());
    }

    private void parsePanelStyle() {
        AssetUtil.parseStyleAsync(context, AssetUtil.ParserAsyncTask.StyleType.PANEL_STYLE, success -> results.add(success));
    }

    @Test
    public void aStyleIsStoredOnlyWithAllItsAssets() throws Exception {
        File style = new File(folder.getRoot(), "style/PanelView.json");
        style.getParentFile().mkdirs();
        // The style points nextBtnUrl at an asset on this server that does not exist yet.
        Files.write(style.toPath(), "{\"data\": {\"style_id\": \"1\", \"nextBtnUrl\": \"${server}assets/next.png\"}}".getBytes(StandardCharsets.UTF_8));
        serve(folder.getRoot());
        // Removes any PanelView style left by an earlier test, so the null below comes from this
        // parse alone.
        DatabaseManager.getInstance(context).getConfigTable().deleteProperty("PanelView");
        parsePanelStyle();
        assertEquals(false, result());
        // One missing asset fails the whole style, and nothing is stored.
        assertNull(DatabaseManager.getInstance(context).getConfigTable().loadProperties("PanelView"));

        File asset = new File(folder.getRoot(), "assets/next.png");
        asset.getParentFile().mkdirs();
        Files.write(asset.toPath(), new byte[] {1, 2, 3});
        parsePanelStyle();
        assertEquals(true, result());
        assertEquals("1", DatabaseManager.getInstance(context).getConfigTable().loadProperties("PanelView").getString("style_id"));
        File file = AssetUtil.getAssetFile(context, server.getAddress() + "assets/next.png");
        assertEquals(3, file.length());
        // The downloaded file has all 3 bytes and no ".part" file is left beside it. Deleting it
        // keeps later runs from finding it already present.
        assertFalse(new File(file.getPath() + ".part").exists());
        assertTrue(file.delete());
    }
}
