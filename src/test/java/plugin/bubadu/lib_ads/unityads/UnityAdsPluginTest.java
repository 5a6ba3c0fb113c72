/*
 * Drives the Unity Ads plug-in's Lua functions through PluginHarness under Robolectric and checks
 * their return values and the UnityAdsEvent events they fire, in order. Each test calls init
 * first, then loads and shows placements. closeAd ends the shown ad, so its closing events are
 * recorded before the events list is compared.
 */
package plugin.bubadu.lib_ads.unityads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static plugin.bubadu.lib_ads.PluginHarness.closeAd;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import plugin.bubadu.lib_ads.PluginHarness;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsPluginTest {

    private static final String MODULE = "plugin.bubadu.lib_ads.unityads";
    private PluginHarness<String> ad;

    @Before
    public void setUp() {
        // Each event is recorded as its type and status joined by a space: type rewardedVideo with
        // status loaded gives "rewardedVideo loaded", the form the events lists compare against.
        ad = new PluginHarness<String>(MODULE, "UnityAdsEvent", event -> event.get("type") + " " + event.get("status"));
    }

    @Test
    public void playsARewardedVideoAndASkippableVideoAfterInit() {
        assertArrayEquals(new Object[] {true}, ad.call("init", "1234567", false, true, true));
        // After init, the consent is stored as the string "true" under gdpr.consent in the
        // unityads-metadata preferences.
        assertEquals("true", ad.activity.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).getString("gdpr.consent", null));

        assertArrayEquals(new Object[] {true}, ad.call("load_video", "rewardedVideo"));
        assertArrayEquals(new Object[] {true}, ad.call("show_video", "rewardedVideo"));
        closeAd();

        assertArrayEquals(new Object[] {true}, ad.call("load_skippable_video", "video"));
        assertArrayEquals(new Object[] {true}, ad.call("show_skippable_video", "video"));
        closeAd();

        // A skippable video reports type interstitial with the statuses displayed and finished,
        // where a rewarded video reports show_video_started and show_video_finished.
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo show_video_started", "rewardedVideo show_video_finished",
                "interstitial loaded", "interstitial displayed", "interstitial finished"), ad.events);
    }

    @Test
    public void beforeTheSdkIsReadyLoadReportsNoAdsAndShowFails() {
        // init and show_video go straight to the runtime rather than through ad.call, and the test
        // expects show_video to answer false at this point.
        ad.activity.getRuntime().call(MODULE, "init", "1234567");
        assertArrayEquals(new Object[] {false}, ad.activity.getRuntime().call(MODULE, "show_video", "rewardedVideo"));
        assertArrayEquals(new Object[] {false}, ad.call("load_video", "rewardedVideo"));
        assertEquals(List.of("rewardedVideo noads"), ad.events);
        // By this call the placement reads as loaded, even though its load answered with noads.
        assertArrayEquals(new Object[] {true}, ad.call("is_video_loaded", "rewardedVideo"));
    }

    @Test
    public void aPlacementKeepsTheTypeOfItsFirstLoad() {
        ad.call("init", "1234567");
        // Both loads of "both" fire a loaded event, one for each type, but the skippable show
        // below plays it as a rewarded video, the type of its first load.
        ad.call("load_video", "both");
        ad.call("load_skippable_video", "both");
        ad.call("show_skippable_video", "both");
        closeAd();
        assertEquals(List.of("rewardedVideo loaded", "interstitial loaded", "rewardedVideo show_video_started",
                "rewardedVideo show_video_finished"), ad.events);
    }
}
