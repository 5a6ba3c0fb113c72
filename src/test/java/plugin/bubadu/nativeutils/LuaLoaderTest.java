/*
 * Checks the order in which the nativeutils plug-in's getAdvertisingId picks its value: Play
 * Services first, then the advertising_id secure setting, then the all-zero id. One test runs a
 * Lua script through StartTest and searches its printed output for the call's result line. The
 * other calls the module directly after its activity has been destroyed.
 */
package plugin.bubadu.nativeutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaRuntime;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import plugin.bubadu.StartTest;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    private static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";
    private static final String SETTING_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    /**
     * Runs the Lua script and returns everything it printed. The PrintStream is created with
     * auto-flush, so the buffer holds the output when run returns.
     */
    private static String start(String script) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StartTest.run(script, new PrintStream(out, true));
        return out.toString();
    }

    private static void putSetting() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "advertising_id", SETTING_ID);
    }

    @Test
    public void getAdvertisingIdFallsBackFromPlayServicesToTheSettingThenTheZeroId() {
        String script = "require \"plugin.bubadu.nativeutils\"\nplugin.bubadu.nativeutils.getAdvertisingId()\n";
        // Before the setting is written, the zero id comes back.
        assertTrue(start(script).contains("getAdvertisingId() -> \"" + ZERO_ID + "\""));
        putSetting();
        assertTrue(start(script).contains("getAdvertisingId() -> \"" + SETTING_ID + "\""));
    }

    @Test
    public void getAdvertisingIdWithoutAnActivityIsTheZeroId() {
        putSetting();
        ActivityController<CoronaActivity> controller = Robolectric.buildActivity(CoronaActivity.class).setup();
        CoronaRuntime runtime = controller.get().getRuntime();
        runtime.require("plugin.bubadu.nativeutils");
        // Destroying the activity clears CoronaEnvironment's current activity. The call below
        // therefore runs with no activity, and still gets the zero id even though the setting
        // holds an id.
        controller.destroy();
        assertEquals(ZERO_ID, runtime.call("plugin.bubadu.nativeutils", "getAdvertisingId")[0]);
    }
}
