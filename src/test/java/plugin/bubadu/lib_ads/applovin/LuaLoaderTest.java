/*
 * Drives the AppLovin module with only ApplovinEvent events recorded, checking what load, show and
 * is-loaded calls return and the order of the events they send. Each test calls init itself, so
 * loads made before it can be seen refused. Is-loaded calls here return their answer directly
 * rather than through a callback. taken checks the provider, reduces each event to "type status"
 * and clears the list.
 */
package plugin.bubadu.lib_ads.applovin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static plugin.bubadu.lib_ads.PluginHarness.closeAd;
import static plugin.bubadu.lib_ads.PluginHarness.word;

import com.naef.jnlua.LuaRuntimeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import plugin.bubadu.lib_ads.PluginHarness;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    private PluginHarness<Map<?, ?>> ad;

    @Before
    public void start() {
        ad = new PluginHarness<Map<?, ?>>("plugin.bubadu.lib_ads.applovin", "ApplovinEvent", event -> event);
    }

    @After
    public void exit() {
        ad.exit();
    }

    /** "type status" of each event so far, then forgets them. */
    private List<String> taken() {
        List<String> statuses = new ArrayList<String>();
        for (Map<?, ?> event : ad.events) {
            assertEquals("applovin", event.get("provider"));
            statuses.add(event.get("type") + " " + event.get("status"));
        }
        ad.events.clear();
        return statuses;
    }

    @Test
    public void interstitialLoadsShowsOnceAndCloses() {
        assertArrayEquals(new Object[] {true}, ad.call("init"));
        assertArrayEquals(new Object[] {true}, ad.call("load_interstitial", "zone-1"));
        // Read before taken() clears the list: the loaded event carries the zone it was requested
        // for.
        assertEquals("zone-1", ad.events.get(0).get("zone"));
        assertEquals(List.of("interstitial loaded"), taken());
        assertArrayEquals(new Object[] {true}, ad.call("is_interstitial_loaded"));
        assertArrayEquals(new Object[] {true}, ad.call("show_interstitial"));
        assertEquals(List.of("interstitial displayed"), taken());
        // Showing consumes the ad: it is no longer loaded, and a second show returns false.
        assertArrayEquals(new Object[] {false}, ad.call("is_interstitial_loaded"));
        assertArrayEquals(new Object[] {false}, ad.call("show_interstitial"));
        closeAd();
        assertEquals(List.of("interstitial closed"), taken());
    }

    @Test
    public void anInterstitialWithoutZoneIsOfTheInterstitialSize() {
        ad.call("init");
        ad.call("load_interstitial");
        assertEquals("loaded", ad.events.get(0).get("status"));
        // Without a zone the event's zone is the string "null", not a missing key.
        assertEquals("null", ad.events.get(0).get("zone"));
    }

    @Test
    public void rewardedVideoIsStartedFinishedThenClosed() {
        ad.call("init");
        ad.call("load_video", "zone-2");
        assertEquals("zone-2", ad.events.get(0).get("zone"));
        assertArrayEquals(new Object[] {true}, ad.call("is_video_loaded"));
        ad.call("load_video", "zone-2");
        // Reloading a loaded zone sends loaded again, this time with info already_loaded.
        assertEquals("already_loaded", ad.events.get(1).get("info"));
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo loaded"), taken());
        assertArrayEquals(new Object[] {true}, ad.call("show_video"));
        assertEquals(List.of("rewardedVideo show_video_started"), taken());
        assertArrayEquals(new Object[] {false}, ad.call("is_video_loaded"));
        closeAd();
        // Closing sends show_video_finished, then closed.
        assertEquals(List.of("rewardedVideo show_video_finished", "rewardedVideo closed"), taken());
    }

    @Test
    public void loadsBeforeInitAreRefused() {
        assertArrayEquals(new Object[] {false}, ad.call("load_interstitial", "zone-1"));
        assertArrayEquals(new Object[] {false}, ad.call("load_video", "zone-2"));
        // Refused loads return false and send no events at all.
        assertEquals(0, ad.events.size());
    }

    @Test
    public void testModeReachesTheSettingsOnlyAfterInit() {
        // Test mode set before init leaves the first ad real; set again after init, it makes the
        // next ad a test ad.
        ad.call("set_test_mode", true);
        ad.call("init", false, true);
        ad.call("load_interstitial", "zone-1");
        ad.call("show_interstitial");
        assertEquals("Ad", word(ShadowDialog.getLatestDialog()));
        closeAd();
        ad.call("set_test_mode", true);
        ad.call("load_video");
        ad.call("show_video");
        assertEquals("Test ad", word(ShadowDialog.getLatestDialog()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test(expected = LuaRuntimeException.class)
    public void testModeNeedsABoolean() {
        // A non-boolean argument makes the call throw LuaRuntimeException.
        ad.call("set_test_mode", "yes");
    }
}
