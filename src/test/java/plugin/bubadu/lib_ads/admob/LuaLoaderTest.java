/*
 * Drives the AdMob module through the harness with every Runtime event recorded, after an init in
 * setup, and checks each call's result, the events it sends in order, and what it does to the
 * overlay and to dialogs. The taken helper checks each event's name and provider, reduces it to
 * "type status" and clears the list, so each assertion sees only the events since the one before.
 * Is-loaded calls answer through a Lua callback that collects into answers rather than through
 * their return values. Teardown destroys the activity unless a test already did.
 */
package plugin.bubadu.lib_ads.admob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static plugin.bubadu.lib_ads.PluginHarness.closeAd;
import static plugin.bubadu.lib_ads.PluginHarness.table;
import static plugin.bubadu.lib_ads.PluginHarness.word;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import plugin.bubadu.lib_ads.PluginHarness;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    /**
     * Used both by the harness and by direct Runtime calls that must not idle the looper between
     * them.
     */
    private static final String ADMOB = "plugin.bubadu.lib_ads.admob";

    private PluginHarness<Map<?, ?>> ad;
    /**
     * Argument 1 of each call to the answer callback, in call order.
     */
    private final List<Object> answers = new ArrayList<Object>();
    private final JavaFunction answer = new JavaFunction() {
        public int invoke(LuaState L) {
            answers.add(L.toJavaObject(1));
            return 0;
        }
    };

    @Before
    public void start() {
        // A null event name records every event, and the identity format keeps each table whole so
        // tests can read keys beyond type and status.
        ad = new PluginHarness<Map<?, ?>>(ADMOB, null, event -> event);
        // Every test starts after this init, so none of them checks behaviour before it.
        ad.call("init", "ca-app-pub-1", false, false);
    }

    @After
    public void exit() {
        ad.exit();
    }

    /** "type status" of each AdmobEvent so far, then forgets them. */
    private List<String> taken() {
        List<String> statuses = new ArrayList<String>();
        for (Map<?, ?> event : ad.events) {
            assertEquals("AdmobEvent", event.get("name"));
            assertEquals("admob", event.get("provider"));
            statuses.add(event.get("type") + " " + event.get("status"));
        }
        ad.events.clear();
        return statuses;
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        assertArrayEquals(new Object[] {true}, ad.call("load_interstitial", "ca-app-pub-1/1"));
        assertEquals(List.of("interstitial loaded"), taken());
        assertArrayEquals(new Object[] {true}, ad.call("show_interstitial"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("interstitial opened"), taken());
        closeAd();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("interstitial closed"), taken());
    }

    @Test
    public void anEmptyUnitIdGivesNoadsWithItsReason() {
        // Loading with no unit id at all gives noads the same as an empty one.
        ad.call("load_interstitial");
        assertEquals(List.of("interstitial noads"), taken());
        ad.call("load_video", "");
        // Event 0 is the video's, because taken() emptied the list after the interstitial's; it is
        // read directly to see the info key taken() drops.
        assertEquals("noads", ad.events.get(0).get("status"));
        assertEquals("Invalid request", ad.events.get(0).get("info"));
    }

    @Test
    public void isLoadedAnswersThroughItsCallbackOnly() {
        // Before any load the call itself returns nothing; its false arrives only through the
        // callback.
        assertEquals(0, ad.call("is_interstitial_loaded", answer).length);
        ad.call("load_interstitial", "ca-app-pub-1/1");
        ad.call("is_interstitial_loaded", answer);
        ad.call("show_interstitial");
        ad.call("is_interstitial_loaded", answer);
        // One answer per is_interstitial_loaded call: false before loading, true once loaded,
        // false again after showing.
        assertEquals(List.of(false, true, false), answers);
        // A non-function argument adds no answer and raises no error.
        ad.call("is_video_loaded", "not a function");
        assertEquals(3, answers.size());
    }

    @Test
    public void bannerGoesIntoTheOverlayAndShowsAndHides() {
        ad.call("load_banner", "ca-app-pub-1/2", false, false, false, "bottom");
        FrameLayout overlay = ad.activity.getOverlayView();
        assertEquals(1, overlay.getChildCount());
        View banner = overlay.getChildAt(0);
        // The "bottom" position maps to BOTTOM combined with CENTER gravity in the overlay.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(List.of("banner loaded"), taken());
        assertEquals(View.VISIBLE, banner.getVisibility());
        ad.call("hide_banner");
        assertEquals(View.GONE, banner.getVisibility());
        ad.call("show_banner");
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aBannerHiddenWhileLoadingStaysHidden() {
        // Calling the Runtime directly skips the idling, so hide_banner runs before the load's
        // posted work completes; the banner still ends up GONE.
        ad.activity.getRuntime().call(ADMOB, "load_banner", "ca-app-pub-1/2");
        ad.activity.getRuntime().call(ADMOB, "hide_banner");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("banner loaded"), taken());
        assertEquals(View.GONE, ad.activity.getOverlayView().getChildAt(0).getVisibility());
    }

    @Test
    public void rewardedVideoIsStartedThenFinishedBeforeItCloses() {
        ad.call("load_video", "ca-app-pub-1/3");
        // A second load of an already loaded video still sends loaded.
        ad.call("load_video", "ca-app-pub-1/3");
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo loaded"), taken());
        ad.call("show_video");
        // Showing sends displayed then show_video_started; closing then sends only
        // show_video_finished.
        assertEquals(List.of("rewardedVideo displayed", "rewardedVideo show_video_started"), taken());
        closeAd();
        assertEquals(List.of("rewardedVideo show_video_finished"), taken());
    }

    @Test
    public void testDevicesMakeTestAdsUntilTheListIsReplaced() {
        ad.call("set_test_devices", table("DEVICE-1"));
        ad.call("load_banner", "ca-app-pub-1/2");
        // With a test device set, the banner view's text reads Test ad.
        assertEquals("Test ad", ((TextView) ad.activity.getOverlayView().getChildAt(0)).getText().toString());
        // A table whose only index entry is an empty string, plus a non-index key, replaces the
        // device list so the next ad shows the word Ad instead.
        Map<Object, Object> none = new LinkedHashMap<Object, Object>();
        none.put(1.0, "");
        none.put("other", 5.0);
        ad.call("set_test_devices", none);
        ad.call("load_interstitial", "ca-app-pub-1/1");
        ad.call("show_interstitial");
        assertEquals("Ad", word(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void exitingDestroysTheRewardedVideo() {
        ad.call("load_video", "ca-app-pub-1/3");
        // The same instance the SDK gives for this activity, checked before and after the
        // lifecycle.
        RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(ad.activity);
        assertTrue(video.isLoaded());
        // A pause and resume cycle comes first, then full teardown; after destroy the video is no
        // longer loaded.
        ad.controller.pause().resume().pause().stop().destroy();
        assertFalse(video.isLoaded());
    }
}
