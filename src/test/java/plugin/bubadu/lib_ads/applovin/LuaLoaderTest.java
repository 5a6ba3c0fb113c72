package plugin.bubadu.lib_ads.applovin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaRuntimeException;
import com.naef.jnlua.LuaState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    private ActivityController<CoronaActivity> controller;
    private CoronaActivity activity;
    private final List<Map<?, ?>> events = new ArrayList<Map<?, ?>>();

    @Before
    public void start() {
        controller = Robolectric.buildActivity(CoronaActivity.class).setup();
        activity = controller.get();
        activity.getRuntime().addEventListener("ApplovinEvent", new JavaFunction() {
            public int invoke(LuaState L) {
                events.add((Map<?, ?>) L.toJavaObject(1));
                return 0;
            }
        });
    }

    @After
    public void exit() {
        controller.pause().stop().destroy();
    }

    private Object[] call(String function, Object... arguments) {
        Object[] results = activity.getRuntime().call("plugin.bubadu.lib_ads.applovin", function, arguments);
        ShadowLooper.idleMainLooper();
        return results;
    }

    /** "type status" of each event so far, then forgets them. */
    private List<String> taken() {
        List<String> statuses = new ArrayList<String>();
        for (Map<?, ?> event : events) {
            assertEquals("applovin", event.get("provider"));
            statuses.add(event.get("type") + " " + event.get("status"));
        }
        events.clear();
        return statuses;
    }

    private static void close(Dialog dialog) {
        dialog.findViewById(android.R.id.closeButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String word(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void interstitialLoadsShowsOnceAndCloses() {
        assertArrayEquals(new Object[] {true}, call("init"));
        assertArrayEquals(new Object[] {true}, call("load_interstitial", "zone-1"));
        assertEquals("zone-1", events.get(0).get("zone"));
        assertEquals(List.of("interstitial loaded"), taken());
        assertArrayEquals(new Object[] {true}, call("is_interstitial_loaded"));
        assertArrayEquals(new Object[] {true}, call("show_interstitial"));
        assertEquals(List.of("interstitial displayed"), taken());
        assertArrayEquals(new Object[] {false}, call("is_interstitial_loaded"));
        assertArrayEquals(new Object[] {false}, call("show_interstitial"));
        close(ShadowDialog.getLatestDialog());
        assertEquals(List.of("interstitial closed"), taken());
    }

    @Test
    public void anInterstitialWithoutZoneIsOfTheInterstitialSize() {
        call("init");
        call("load_interstitial");
        assertEquals("loaded", events.get(0).get("status"));
        assertEquals("null", events.get(0).get("zone"));
    }

    @Test
    public void rewardedVideoIsStartedFinishedThenClosed() {
        call("init");
        call("load_video", "zone-2");
        assertEquals("zone-2", events.get(0).get("zone"));
        assertArrayEquals(new Object[] {true}, call("is_video_loaded"));
        call("load_video", "zone-2");
        assertEquals("already_loaded", events.get(1).get("info"));
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo loaded"), taken());
        assertArrayEquals(new Object[] {true}, call("show_video"));
        assertEquals(List.of("rewardedVideo show_video_started"), taken());
        assertArrayEquals(new Object[] {false}, call("is_video_loaded"));
        close(ShadowDialog.getLatestDialog());
        assertEquals(List.of("rewardedVideo show_video_finished", "rewardedVideo closed"), taken());
    }

    @Test
    public void loadsBeforeInitAreRefused() {
        assertArrayEquals(new Object[] {false}, call("load_interstitial", "zone-1"));
        assertArrayEquals(new Object[] {false}, call("load_video", "zone-2"));
        assertEquals(0, events.size());
    }

    @Test
    public void testModeReachesTheSettingsOnlyAfterInit() {
        call("set_test_mode", true);
        call("init", false, true);
        call("load_interstitial", "zone-1");
        call("show_interstitial");
        assertEquals("Ad", word(ShadowDialog.getLatestDialog()));
        close(ShadowDialog.getLatestDialog());
        call("set_test_mode", true);
        call("load_video");
        call("show_video");
        assertEquals("Test ad", word(ShadowDialog.getLatestDialog()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test(expected = LuaRuntimeException.class)
    public void testModeNeedsABoolean() {
        call("set_test_mode", "yes");
    }
}
