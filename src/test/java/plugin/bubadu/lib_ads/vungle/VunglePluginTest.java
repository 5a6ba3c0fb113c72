/*
 * Checks the Vungle plug-in through PluginHarness. init takes an app id and a table of placement
 * ids, and loads and shows succeed only for those placements. Events are recorded as type, status
 * and, when present, extra info, so each list checks both the order of the callbacks and their
 * messages.
 */
package plugin.bubadu.lib_ads.vungle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static plugin.bubadu.lib_ads.PluginHarness.closeAd;
import static plugin.bubadu.lib_ads.PluginHarness.table;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import plugin.bubadu.lib_ads.PluginHarness;

@RunWith(RobolectricTestRunner.class)
public class VunglePluginTest {

    private PluginHarness<String> ad;

    @Before
    public void setUp() {
        ad = new PluginHarness<String>("plugin.bubadu.lib_ads.vungle", "VungleEvent", PluginHarness.TYPE_STATUS_INFO);
    }

    @Test
    public void playsARewardedVideoOfAPlacementGivenAtInit() {
        assertArrayEquals(new Object[] {true}, ad.call("init", "app", table("P1", "P2")));
        assertArrayEquals(new Object[] {true}, ad.call("load_video", "P1"));
        assertArrayEquals(new Object[] {true}, ad.call("is_video_loaded", "P1"));
        assertArrayEquals(new Object[] {true}, ad.call("show_video", "P1"));
        closeAd();
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo show_video_started", "rewardedVideo show_video_finished"), ad.events);
    }

    @Test
    public void loadsAnInterstitialOnceAndPlaysIt() {
        // The placement is given with spaces around it, yet the test expects the plain id "I1" to
        // load and show it below.
        ad.call("init", "app", table(" I1 "));
        ad.call("load_interstitial", "I1");
        // A second load of an already loaded placement fires loaded again, with already_loaded as
        // its info.
        ad.call("load_interstitial", "I1");
        assertArrayEquals(new Object[] {true}, ad.call("show_interstitial", "I1"));
        closeAd();
        assertEquals(List.of("interstitial loaded", "interstitial loaded already_loaded", "interstitial opened", "interstitial closed"), ad.events);
        // Showing uses up the loaded interstitial, so afterwards it reads as not loaded.
        assertArrayEquals(new Object[] {false}, ad.call("is_interstitial_loaded", "I1"));
    }

    @Test
    public void aPlacementNotGivenAtInitGetsNoAds() {
        ad.call("init", "app", table("P1"));
        // load_video answers true even for an unknown placement. The failure comes only as a noads
        // event that names the placement, and show_video then answers false.
        assertArrayEquals(new Object[] {true}, ad.call("load_video", "other"));
        assertEquals(List.of("rewardedVideo noads Placement is not valid: other"), ad.events);
        assertArrayEquals(new Object[] {false}, ad.call("show_video", "other"));
    }

    @Test
    public void initWithoutAPlacementsTableReturnsNothing() {
        // A string in place of the placements table makes init return no values at all, rather
        // than false.
        assertArrayEquals(new Object[] {}, ad.call("init", "app", "P1"));
    }
}
