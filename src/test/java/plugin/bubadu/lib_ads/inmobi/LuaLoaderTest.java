/*
 * Robolectric tests that drive the InMobi ad module by calling its Lua functions by name through a
 * PluginHarness, which records each dispatched "InMobiEvent" as one text line in ad.events. A
 * fresh harness is built before every test, so each event list starts empty. Each test calls init
 * first, then loads, shows, hides or closes ads, and compares the recorded events, the returned
 * values and the banner view placed in the activity's overlay.
 */
package plugin.bubadu.lib_ads.inmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.ads.InMobiBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import plugin.bubadu.lib_ads.PluginHarness;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    /**
     * Module name used both for the harness and for direct calls into the activity's runtime.
     */
    private static final String MODULE = "plugin.bubadu.lib_ads.inmobi";

    private PluginHarness<String> ad;

    @Before
    public void setUp() {
        // TYPE_STATUS_INFO renders each event as type, status and info joined by spaces, such as
        // "interstitial noads The SDK is not initialised".
        ad = new PluginHarness<String>(MODULE, "InMobiEvent", PluginHarness.TYPE_STATUS_INFO);
    }

    /**
     * Only the first returned value is kept, or null when the function returns nothing, so a test
     * can compare a single value such as true.
     */
    private Object call(String function, Object... arguments) {
        Object[] results = ad.call(function, arguments);
        return results.length == 0 ? null : results[0];
    }

    /**
     * Checks that a dialog is really on screen first, so closing when no ad was shown fails the
     * test instead of passing silently.
     */
    private void closeAd() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        PluginHarness.closeAd();
    }

    @Test
    public void adsLoadOnlyAfterAnInitWithAnAccountId() {
        // Init with an empty account still returns true; the failure only shows up as a noads
        // event when an ad is loaded.
        assertEquals(true, call("init", "", true, "1"));
        call("load_interstitial", "1234");
        assertEquals(true, call("init", "account", true, "1"));
        call("load_interstitial", "1234");
        assertEquals(List.of("interstitial noads The SDK is not initialised", "interstitial loaded"), ad.events);
    }

    @Test
    public void bannerLoadsIntoTheOverlayAndFollowsShowAndHide() {
        call("init", "account");
        // The main looper is idled only at the explicit step below, so the hide is made while the
        // banner load is still pending.
        ad.activity.getRuntime().call(MODULE, "load_banner", "5678", "bottom");
        // A hide made while the load is in flight holds when the banner arrives.
        ad.activity.getRuntime().call(MODULE, "hide_banner");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("banner loaded"), ad.events);
        FrameLayout overlay = ad.activity.getOverlayView();
        assertEquals(1, overlay.getChildCount());
        InMobiBanner banner = (InMobiBanner) overlay.getChildAt(0);
        // The "bottom" position becomes bottom gravity combined with centring.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The banner stays GONE because of the hide made before it arrived.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(true, call("show_banner"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        call("hide_banner");
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerRefreshPausesWhileTheAppIsSuspended() {
        call("init", "account");
        call("load_banner", "5678");
        // Forty-five seconds cover the first load and exactly one refresh, which gives two "banner
        // loaded" events.
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        assertEquals(List.of("banner loaded", "banner loaded"), ad.events);
        ad.controller.pause();
        // While paused, even twice that span adds no refresh.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        assertEquals(2, ad.events.size());
        ad.controller.resume();
        // After resume, the same span brings the third load.
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        assertEquals(3, ad.events.size());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        call("init", "account");
        // Show before any load reports false.
        assertEquals(false, call("show_interstitial"));
        assertEquals(true, call("load_interstitial", "1234"));
        assertEquals(true, call("is_interstitial_loaded"));
        // A load while an ad is ready does not reload; it reports "loaded already_loaded".
        call("load_interstitial", "1234");
        assertEquals(true, call("show_interstitial"));
        // Showing uses up the loaded ad.
        assertEquals(false, call("is_interstitial_loaded"));
        closeAd();
        assertEquals(List.of("interstitial loaded", "interstitial loaded already_loaded", "interstitial opened",
                "interstitial closed"), ad.events);
    }

    @Test
    public void rewardedVideoRewardsOnCloseThenCloses() {
        call("init", "account");
        call("load_video", "9012");
        assertEquals(true, call("is_video_loaded"));
        assertEquals(true, call("show_video"));
        closeAd();
        // The reward event comes at close, just before "closed".
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo show_video_started",
                "rewardedVideo show_video_finished", "rewardedVideo closed"), ad.events);
    }

    @Test
    public void badPlacementIds() {
        call("init", "account");
        // A number that is no placement is the network's error; text is no number and loads nothing.
        call("load_video", "0");
        call("load_interstitial", "");
        // Here "top" is the placement argument, not a position, so nothing loads.
        call("load_banner", "top");
        assertEquals(List.of("rewardedVideo noads Invalid placement id 0"), ad.events);
        // A failed banner load adds no view to the overlay.
        assertEquals(0, ad.activity.getOverlayView().getChildCount());
    }
}
