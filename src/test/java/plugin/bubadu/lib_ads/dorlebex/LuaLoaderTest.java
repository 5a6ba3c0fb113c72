package plugin.bubadu.lib_ads.dorlebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ansca.corona.CoronaActivity;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.assets_handling.StringAssetsUtils;
import com.dorlebex.sdk.api.general.database.ConfigurationTable;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.server_connect.SdkAPIManager;
import com.dorlebex.server.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    private static final String DORLEBEX = "plugin.bubadu.lib_ads.dorlebex";

    private ActivityController<CoronaActivity> controller;
    private CoronaActivity activity;
    private AdServer server;
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void start() throws IOException {
        server = AdServer.start(new File("stubs/dorlebex-server"));
        System.setProperty(SdkAPIManager.SERVER_ADDRESS_SETTING, server.getAddress());
        controller = Robolectric.buildActivity(CoronaActivity.class).setup();
        activity = controller.get();
        System.setOut(new PrintStream(printed, true));
        activity.getRuntime().call(DORLEBEX, "SetDebugMode", true);
    }

    @After
    public void exit() {
        System.setOut(stdout);
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty(SdkAPIManager.SERVER_ADDRESS_SETTING);
    }

    /** Lets the main looper and the SDK's threads run until the condition holds, for at most 10 s. */
    private void waitFor(String what, BooleanSupplier condition) {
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
        fail("timed out waiting for " + what + "; printed: " + printed);
    }

    @Test
    public void initAgainstTheServerSucceedsAndStoresTheStyles() throws Exception {
        assertEquals(true, activity.getRuntime().call(DORLEBEX, "init", "5", "token")[0]);
        waitFor("init success", () -> printed.toString().contains("init success"));

        ConfigurationTable config = DatabaseManager.getInstance(activity).getConfigTable();
        waitFor("the global style", () -> config.loadProperties("GLOBAL_PARAMS") != null);
        assertEquals("Activate parental lock", StringAssetsUtils.loadStringsFile(activity).getString(StringAssetsUtils.PLD_TITLE_ACTIVATE));
        String button = server.getAddress() + "assets/video_unit_button.png";
        waitFor("the video unit style", () -> config.loadProperties("VIDEO_UNIT_ACTION_BUTTON_TAG") != null);
        assertEquals(button, config.loadProperties("VIDEO_UNIT_ACTION_BUTTON_TAG").getString("VIDEO_UNIT_ACTION_BUTTON_TAG"));
        assertTrue(AssetUtil.getAssetFile(activity, button).length() > 0);
        assertEquals(server.getAddress() + "pages/loader.html", config.loadAppProperties().getHtmlLoaderDefaultLink());
    }

    @Test
    public void initWithoutAnAnswerReportsTheError() {
        server.stop();
        activity.getRuntime().call(DORLEBEX, "init", "5", "token");
        waitFor("init failed", () -> printed.toString().contains("init failed: SDK init failed: No server result."));
    }

    @Test
    public void aPublisherIdThatIsNoNumberRaisesTheError() {
        try {
            activity.getRuntime().call(DORLEBEX, "init", "five", "token");
            fail("no error raised");
        } catch (RuntimeException e) {
            assertEquals("Invalid publisher id! Please check you publisher id..", e.getMessage());
        }
    }
}
