/*
 * Runs the Dorlebex module against a local AdServer serving the stubs/dorlebex-server folder, with
 * the SDK's server address set as a system property. Standard output is captured, because the
 * tests learn the SDK's progress, such as init success and panel callbacks, from what it prints.
 * Since the SDK works on its own threads, waitFor polls the main looper and a condition rather
 * than relying on one idle. Tests cover init against a working, missing or edited server, the
 * panel's loading, expanding, hiding and touch handling, and interstitial and rewarded video pages
 * whose JavaScript bridge the test calls to play the page. Events are kept as type, status and
 * info strings, so whole sequences compare in one assertion.
 */
package plugin.bubadu.lib_ads.dorlebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.dorlebex.sdk.api.DorlebexInterstitial;
import com.dorlebex.sdk.api.PanelView;
import com.dorlebex.sdk.api.general.ContentExecutionHandler;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.assets_handling.StringAssetsUtils;
import com.dorlebex.sdk.api.general.database.ConfigurationTable;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.players.web_player.DorlebexWebView;
import com.dorlebex.sdk.api.players.web_player.WebPlayerDialog;
import com.dorlebex.sdk.api.server_connect.SdkAPIManager;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlJavascriptBridge;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlManager;
import com.dorlebex.sdk.api.ui_views.interstitial.LocalIntrst;
import com.dorlebex.sdk.api.ui_views.one_item_view.OneItemFamilyView;
import com.dorlebex.sdk.api.ui_views.panel_view.FamilyPanelView;
import com.dorlebex.sdk.api.ui_views.panel_view.OneContentItemView;
import com.dorlebex.sdk.api.ui_views.panel_view.PanelHandle;
import com.dorlebex.server.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import plugin.bubadu.lib_ads.PluginHarness;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    private static final String DORLEBEX = "plugin.bubadu.lib_ads.dorlebex";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PluginHarness<String> ad;
    private AdServer server;
    /**
     * The real System.out, kept to restore in teardown.
     */
    private final PrintStream stdout = System.out;
    /**
     * Receives everything printed during a test, which waitFor conditions search.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void start() throws IOException {
        // The server is started and its address set before the harness creates the activity and
        // before any init runs.
        server = AdServer.start(new File("stubs/dorlebex-server"));
        System.setProperty(SdkAPIManager.SERVER_ADDRESS_SETTING, server.getAddress());
        ad = new PluginHarness<String>(DORLEBEX, "DorlebexEvent", PluginHarness.TYPE_STATUS_INFO);
        // Output is redirected only after the harness is built; autoflush makes each println
        // visible to waitFor at once.
        System.setOut(new PrintStream(printed, true));
        // Set in every test, through the Runtime directly, so no looper idling happens here.
        ad.activity.getRuntime().call(DORLEBEX, "SetDebugMode", true);
    }

    @After
    public void exit() {
        // System.out is restored first, and the property is cleared last so the next test's setup
        // sets it afresh.
        System.setOut(stdout);
        ad.exit();
        server.stop();
        System.clearProperty(SdkAPIManager.SERVER_ADDRESS_SETTING);
    }

    /** Lets the main looper and the SDK's threads run until the condition holds, for at most 10 s. */
    private void waitFor(String what, BooleanSupplier condition) {
        // 500 rounds with a 20 ms sleep bound the wait at about 10 s; the condition is checked
        // right after each idle, so one already true returns without sleeping.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The message includes everything printed, showing how far the SDK got.
        fail("timed out waiting for " + what + "; printed: " + printed);
    }

    @Test
    public void initAgainstTheServerSucceedsAndStoresTheStyles() throws Exception {
        // init returns true at once; success is known only once the SDK prints it.
        assertEquals(true, ad.activity.getRuntime().call(DORLEBEX, "init", "5", "token")[0]);
        waitFor("init success", () -> printed.toString().contains("init success"));

        ConfigurationTable config = DatabaseManager.getInstance(ad.activity).getConfigTable();
        // The database outlives a test, the files don't: wait for this init's strings and button
        waitFor("the global style", () -> config.loadProperties("GLOBAL_PARAMS") != null && StringAssetsUtils.loadStringsFile(ad.activity) != null);
        // The title comes from the strings file this init stored.
        assertEquals("Activate parental lock", StringAssetsUtils.loadStringsFile(ad.activity).getString(StringAssetsUtils.PLD_TITLE_ACTIVATE));
        // The address already ends with a slash, so paths are appended directly.
        String button = server.getAddress() + "assets/video_unit_button.png";
        // Waits until the stored value names this server's URL, since a row left by an earlier
        // test may hold another address.
        waitFor("the video unit style", () -> config.loadProperties("VIDEO_UNIT_ACTION_BUTTON_TAG") != null
                && button.equals(config.loadProperties("VIDEO_UNIT_ACTION_BUTTON_TAG").optString("VIDEO_UNIT_ACTION_BUTTON_TAG")));
        assertEquals(button, config.loadProperties("VIDEO_UNIT_ACTION_BUTTON_TAG").getString("VIDEO_UNIT_ACTION_BUTTON_TAG"));
        // The button image was downloaded into a non-empty asset file.
        assertTrue(AssetUtil.getAssetFile(ad.activity, button).length() > 0);
        assertEquals(server.getAddress() + "pages/loader.html", config.loadAppProperties().getHtmlLoaderDefaultLink());
    }

    @Test
    public void initWithoutAnAnswerReportsTheError() {
        // With the server stopped before init, the SDK gets no answer and prints the failure
        // waited for below.
        server.stop();
        ad.activity.getRuntime().call(DORLEBEX, "init", "5", "token");
        waitFor("init failed", () -> printed.toString().contains("init failed: SDK init failed: No server result."));
    }

    @Test
    public void aPublisherIdThatIsNoNumberRaisesTheError() {
        try {
            ad.activity.getRuntime().call(DORLEBEX, "init", "five", "token");
            fail("no error raised");
        } catch (RuntimeException e) {
            // The error reaches the test as a RuntimeException thrown out of the call, carrying
            // the SDK's message unchanged.
            assertEquals("Invalid publisher id! Please check you publisher id..", e.getMessage());
        }
    }

    /**
     * Depth-first search: returns view itself if it matches, else the first match among its
     * descendants in child order, else null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs init and load_panel and waits for the panel to report ready. */
    private PanelView loadPanel() {
        ad.activity.getRuntime().call(DORLEBEX, "init", "5", "token");
        waitFor("init success", () -> printed.toString().contains("init success"));
        // load_panel returns true at once; the panel is ready only once onPanelReady is printed,
        // after which the PanelView is looked up in the overlay.
        assertEquals(true, ad.activity.getRuntime().call(DORLEBEX, "load_panel", "bottom", "center")[0]);
        waitFor("the panel", () -> printed.toString().contains("onPanelReady"));
        return find(ad.activity.getOverlayView(), PanelView.class);
    }

    /** A touch on the panel's overlay near the top left corner of the view, or of the overlay. */
    private static boolean touch(View panelView, View view) {
        // The point is 5 px inside the panel's corner, or 2 px inside the given view's corner,
        // taken back into panel coordinates as dispatchTouchEvent expects; a panel at (0, 600)
        // with the handle at (300, 620) gives (302, 22). Returns whether the panel took the down
        // event.
        int[] panelAt = new int[2];
        panelView.getLocationInWindow(panelAt);
        int[] at = {panelAt[0] + 5, panelAt[1] + 5};
        if (view != null) {
            view.getLocationInWindow(at);
            at[0] += 2;
            at[1] += 2;
        }
        long now = SystemClock.uptimeMillis();
        return panelView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] - panelAt[0], at[1] - panelAt[1], 0));
    }

    /**
     * Native graphics mode lets decor.draw below produce real pixels for the screenshot; the test
     * runs with landscape qualifiers.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "land")
    public void thePanelLoadsFromTheServerExpandsAndHides() throws Exception {
        PanelView panelView = loadPanel();
        FamilyPanelView panel = find(panelView, FamilyPanelView.class);
        OneItemFamilyView items = panel.mOneItemFamilyView;
        // The adapter reaching 100 items is taken as the item list having loaded.
        waitFor("the items", () -> items.mViewPager.getAdapter() != null && items.mViewPager.getAdapter().getCount() == 100);
        assertTrue(panel.mNextButton.getIsAssetLoaded());
        View body = (View) items.getParent();
        // Loaded but collapsed: the body is invisible and only the handle shows.
        assertEquals(View.INVISIBLE, body.getVisibility());
        assertEquals(View.VISIBLE, panel.mPanelHandle.getVisibility());

        ad.activity.getRuntime().call(DORLEBEX, "show_panel", true);
        waitFor("expanded", () -> printed.toString().contains("onPanelViewExpanded"));
        assertTrue(panelView.getIsPanelViewExpanded());
        assertEquals(View.VISIBLE, body.getVisibility());
        // Expanded, the body's parent is not shifted; after hiding it is shifted down by the
        // body's height.
        assertEquals(0f, ((View) body.getParent()).getTranslationY(), 0f);
        OneContentItemView tile = find(items.mViewPager, OneContentItemView.class);
        // Waits for the first tile's first image to have a drawable, so the screenshot includes
        // thumbnails.
        waitFor("the thumbnails", () -> ((android.widget.ImageView) find(tile, android.widget.ImageView.class)).getDrawable() != null);

        View decor = ad.activity.getWindow().getDecorView();
        // Draws the whole window into a bitmap and writes it to target/panel-expanded.png; nothing
        // asserts on the image.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/panel-expanded.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ad.activity.getRuntime().call(DORLEBEX, "hide_panel");
        waitFor("collapsed", () -> printed.toString().contains("onPanelViewCollapsed"));
        assertFalse(panelView.getIsPanelViewExpanded());
        // Hiding makes the whole panel view invisible, not only its body.
        assertEquals(View.INVISIBLE, panelView.getVisibility());
        assertEquals(View.INVISIBLE, body.getVisibility());
        assertEquals(body.getHeight(), ((View) body.getParent()).getTranslationY(), 0f);
    }

    @Test
    public void anItemClickOpensTheItemThroughTheContentHandler() {
        PanelView panelView = loadPanel();
        ad.activity.getRuntime().call(DORLEBEX, "show_panel", true);
        waitFor("expanded", () -> printed.toString().contains("onPanelViewExpanded"));
        OneContentItemView tile = find(find(panelView, OneItemFamilyView.class).mViewPager, OneContentItemView.class);

        // The static last click time is zeroed before the click so that no earlier stored time
        // plays into it.
        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
        tile.performClick();
        waitFor("the player", () -> ShadowDialog.getLatestDialog() instanceof WebPlayerDialog);
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        // The player's web view loaded the game page from this test server.
        assertEquals(server.getAddress() + "pages/game.html",
                shadowOf(find(player.getWindow().getDecorView(), DorlebexWebView.class)).getLastLoadedUrl());
    }

    @Test
    public void theHandleOpeningThePanelLoadsAnInterstitialWhereTheStyleAsks() throws IOException {
        // Restarts the server on a copy of the stubs in the temp folder, with the panel style
        // edited so lounchInterstitialOnOpen is 1.
        server.stop();
        File source = new File("stubs/dorlebex-server");
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(source.toPath())) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
                java.nio.file.Path copy = folder.getRoot().toPath().resolve(source.toPath().relativize(file).toString());
                // Files.walk lists the root first and each directory before its contents, so
                // directories exist before their files are copied; the root maps to the existing
                // temp folder and is skipped.
                if (!Files.exists(copy)) {
                    Files.copy(file, copy);
                }
            }
        }
        java.nio.file.Path style = folder.getRoot().toPath().resolve("style/PanelView.json");
        // The replace matches only this exact text; if it is absent, the file is written back
        // unchanged.
        Files.writeString(style, Files.readString(style).replace("\"lounchInterstitialOnOpen\": 0", "\"lounchInterstitialOnOpen\": 1"));
        server = AdServer.start(folder.getRoot());
        // The new address replaces the property before loadPanel runs init.
        System.setProperty(SdkAPIManager.SERVER_ADDRESS_SETTING, server.getAddress());

        PanelHandle handle = find(loadPanel(), PanelHandle.class);
        // The 200 ms idle runs delayed work the click posts; the interstitial page it loads is
        // then reported successful, and the dialog shows.
        handle.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        loadedPage("interstitial.html").onSuccess();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlyThePanelBodyAndHandleTakeTouchesAndTheHandleTogglesThePanel() {
        PanelView panelView = loadPanel();
        PanelHandle handle = find(panelView, PanelHandle.class);
        View body = (View) find(panelView, OneItemFamilyView.class).getParent();
        // Collapsed, a touch at the bare corner is not taken, while one on the handle is.
        assertFalse(touch(panelView, null));
        assertTrue(touch(panelView, handle));

        handle.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitFor("expanded by the handle", () -> printed.toString().contains("onPanelViewExpanded"));
        // Once expanded, the body takes touches too, while the bare corner still does not.
        assertTrue(touch(panelView, body));
        assertFalse(touch(panelView, null));

        handle.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitFor("collapsed by the handle", () -> printed.toString().contains("onPanelViewCollapsed"));
        assertEquals(View.INVISIBLE, body.getVisibility());
    }

    /**
     * Returns the call's first result, after the harness has idled the looper.
     */
    private Object call(String function) {
        return ad.call(function)[0];
    }

    private void init() {
        ad.activity.getRuntime().call(DORLEBEX, "init", "5", "token");
        waitFor("init success", () -> printed.toString().contains("init success"));
    }

    /** The ad's page as the SDK's HTML view has it: its address, and its JavaScript object for the test to play the page. */
    private WebView webView() {
        // The web view is the first child of the SDK's default HTML view.
        return (WebView) HtmlManager.getDefaultHtmlView().getChildAt(0);
    }

    private HtmlJavascriptBridge loadedPage(String page) {
        // Waits until the web view last loaded the named page from this server, then returns the
        // object registered under DorlebexAndroid, through which the test plays the page's
        // callbacks.
        waitFor(page, () -> (server.getAddress() + "pages/" + page).equals(shadowOf(webView()).getLastLoadedUrl()));
        return (HtmlJavascriptBridge) shadowOf(webView()).getJavascriptInterface("DorlebexAndroid");
    }

    @Test
    public void interstitialIsReadyWhenItsPageSaysSoAndShowsUntilClosed() {
        init();
        assertEquals(true, call("load_interstitial"));
        // The ad is ready only after its page reports success, and the loaded event may arrive
        // later, hence the wait.
        loadedPage("interstitial.html").onSuccess();
        waitFor("loaded", () -> ad.events.size() == 1);
        assertEquals(true, call("is_interstitial_loaded"));

        assertEquals(true, call("show_interstitial"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog and the HTML view share a root: the shown interstitial displays the same web
        // view the page loaded in.
        assertSame(dialog.getWindow().getDecorView().getRootView(), webView().getRootView());
        assertEquals(false, call("is_interstitial_loaded"));
        // The shown ad keeps the page: a load meanwhile fails
        call("load_video");
        // Three events: loaded, displayed, then the video's failure.
        waitFor("failed", () -> ad.events.size() == 3);
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("interstitial.html"));
        ArrayList<View> close = new ArrayList<View>();
        // The close control is found by its content description "close".
        dialog.getWindow().getDecorView().findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // None of these events carried info, as each string has only type and status.
        assertEquals(List.of("interstitial loaded", "interstitial displayed", "rewardedVideo failed", "interstitial closed"), ad.events);
    }

    @Test
    public void rewardedVideoRewardsThePagesConversionAndClosesAtItsEnd() {
        init();
        call("load_interstitial");
        loadedPage("interstitial.html").onSuccess();
        call("load_video");
        HtmlJavascriptBridge page = loadedPage("rewarded_video.html");
        // This conversion, sent while loading, adds no reward event; only the one sent while the
        // video shows is followed by reward.
        page.sendConversion("0", "1", "1", "Video", "1", "1");
        page.onSuccess();
        waitFor("loaded", () -> ad.events.size() == 2);
        // The HTML view holds one ad's page: the interstitial's is gone
        assertEquals(false, call("is_interstitial_loaded"));
        // With the interstitial gone, showing it returns false.
        assertEquals(false, call("show_interstitial"));

        assertEquals(true, call("show_video"));
        page.sendConversion("0", "1", "1", "Video", "1", "1");
        // The page's end of playback closes the player and sends closed.
        page.onDonePlayBack();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("interstitial loaded", "rewardedVideo loaded", "rewardedVideo displayed", "rewardedVideo started",
                "rewardedVideo reward", "rewardedVideo closed"), ad.events);
    }

    @Test
    public void aServerWithoutAnAdGivesNoOffersAndPageErrorsFailTheLoad() throws IOException {
        init();
        call("load_interstitial");
        HtmlJavascriptBridge page = loadedPage("interstitial.html");
        // Each page error fails the load: "no offers" gives failed with info onNoOffers, other
        // messages plain failed.
        page.onError("no offers");
        page.onError("timeout");
        ShadowLooper.idleMainLooper();
        assertEquals(false, call("is_interstitial_loaded"));

        server.stop();
        // A server holding only init.json answers init but has no ad to offer, so load_video fails
        // with onNoOffers.
        Files.copy(new File("stubs/dorlebex-server/init.json").toPath(), folder.getRoot().toPath().resolve("init.json"));
        server = AdServer.start(folder.getRoot());
        System.setProperty(SdkAPIManager.SERVER_ADDRESS_SETTING, server.getAddress());
        init();
        call("load_video");
        // The list was never cleared, so three counts the two earlier interstitial failures.
        waitFor("failed", () -> ad.events.size() == 3);
        assertEquals(List.of("interstitial failed onNoOffers", "interstitial failed", "rewardedVideo failed onNoOffers"), ad.events);
    }

    @Test
    public void theWidgetsInterstitialShowsItselfWhenReady() {
        init();
        // Loading through LocalIntrst directly, without the module, shows the interstitial as soon
        // as its page reports success.
        new LocalIntrst(ad.activity, DorlebexInterstitial.AD_TYPE.INTERSTITIAL).loadAd();
        loadedPage("interstitial.html").onSuccess();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
