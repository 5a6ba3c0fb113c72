/*
 * Robolectric tests for the Mobvista ad module through PluginHarness. They compare whole result
 * arrays rather than first values, so an extra returned value also fails a test. Init stores the
 * app key and the package name in the MVSDKContext singleton. Loads need no init here. The tests
 * follow interstitial, rewarded and skippable videos through load, duplicate load, show and close,
 * plus the events for empty unit ids. closeAd is the harness's own method and does not first check
 * that a dialog is showing.
 */
package plugin.bubadu.lib_ads.mobvista;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static plugin.bubadu.lib_ads.PluginHarness.closeAd;

import com.mobvista.msdk.base.controller.MVSDKContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import plugin.bubadu.lib_ads.PluginHarness;

@RunWith(RobolectricTestRunner.class)
public class MobvistaPluginTest {

    private PluginHarness<String> ad;

    @Before
    public void setUp() {
        ad = new PluginHarness<String>("plugin.bubadu.lib_ads.mobvista", "MobvistaEvent", PluginHarness.TYPE_STATUS_INFO);
    }

    @Test
    public void initConfiguresTheSdkWithTheAppKey() {
        // The second argument, "key-1", is the value the SDK context keeps as its app key.
        assertArrayEquals(new Object[] {true}, ad.call("init", "app-1", "key-1", true, true));
        assertEquals("key-1", MVSDKContext.getInstance().getAppKey());
        // The package name comes from the harness activity.
        assertEquals(ad.activity.getPackageName(), MVSDKContext.getInstance().getPackageName());
    }

    @Test
    public void preloadsAndShowsAnInterstitialOnce() {
        assertArrayEquals(new Object[] {true}, ad.call("load_interstitial", "unit-1"));
        assertArrayEquals(new Object[] {true}, ad.call("show_interstitial"));
        closeAd();
        // A show after close finds nothing loaded and reports show_error instead of showing again.
        ad.call("show_interstitial");
        assertEquals(List.of("interstitial loaded", "interstitial opened", "interstitial closed",
                "interstitial show_error no ad loaded"), ad.events);
    }

    @Test
    public void playsARewardedVideoToTheEnd() {
        assertArrayEquals(new Object[] {true}, ad.call("load_video", "unit-2"));
        // A repeat load of the same unit reports "loaded already_loaded".
        ad.call("load_video", "unit-2");
        assertArrayEquals(new Object[] {true}, ad.call("is_video_loaded"));
        assertArrayEquals(new Object[] {true}, ad.call("show_video", "coins"));
        closeAd();
        assertArrayEquals(new Object[] {false}, ad.call("is_video_loaded"));
        // No "closed" event is expected for rewarded video in this module; the list ends at
        // show_video_finished.
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo loaded already_loaded",
                "rewardedVideo show_video_started", "rewardedVideo show_video_finished"), ad.events);
    }

    @Test
    public void aRewardedVideoLeftEarlyIsAborted() {
        ad.call("load_video", "unit-2");
        ad.call("show_video", "coins");
        // Pressing back on the ad dialog ends the video early. Idling runs the posted callbacks,
        // so the aborted event is recorded before the check.
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo show_video_started", "rewardedVideo show_video_aborted"), ad.events);
    }

    @Test
    public void showVideoBeforeAnyLoadDoesNothing() {
        // Show before any load still returns true but sends no events.
        assertArrayEquals(new Object[] {true}, ad.call("show_video"));
        assertArrayEquals(new Object[] {false}, ad.call("is_video_loaded"));
        assertEquals(List.of(), ad.events);
    }

    @Test
    public void playsASkippableVideoOnceWithInterstitialEvents() {
        // Skippable videos report their events under the interstitial type.
        assertArrayEquals(new Object[] {true}, ad.call("load_skippable_video", "unit-3"));
        ad.call("load_skippable_video", "unit-3");
        assertArrayEquals(new Object[] {true}, ad.call("is_skippable_video_loaded"));
        assertArrayEquals(new Object[] {true}, ad.call("show_skippable_video"));
        assertArrayEquals(new Object[] {false}, ad.call("is_skippable_video_loaded"));
        closeAd();
        // A second show after close adds no event, unlike show_interstitial, which reports
        // show_error.
        ad.call("show_skippable_video");
        assertEquals(List.of("interstitial loaded", "interstitial loaded already_loaded",
                "interstitial opened", "interstitial closed"), ad.events);
    }

    @Test
    public void anEmptyUnitIdGetsNoAds() {
        // A missing unit id gives "interstitial noads" with no message, while an empty string adds
        // "unit id is empty".
        ad.call("load_interstitial");
        ad.call("load_video", "");
        ad.call("load_skippable_video", "");
        assertArrayEquals(new Object[] {false}, ad.call("is_skippable_video_loaded"));
        assertEquals(List.of("interstitial noads", "rewardedVideo noads unit id is empty",
                "interstitial noads unit id is empty"), ad.events);
    }
}
