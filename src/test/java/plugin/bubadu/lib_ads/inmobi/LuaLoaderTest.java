package plugin.bubadu.lib_ads.inmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ansca.corona.CoronaActivity;
import com.inmobi.ads.InMobiBanner;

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
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    private static final String MODULE = "plugin.bubadu.lib_ads.inmobi";

    private ActivityController<CoronaActivity> controller;
    private CoronaActivity activity;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(CoronaActivity.class).setup();
        activity = controller.get();
        activity.getRuntime().addEventListener("InMobiEvent", L -> {
            Map<?, ?> event = (Map<?, ?>) L.toJavaObject(1);
            events.add(event.get("type") + " " + event.get("status") + (event.containsKey("info") ? " " + event.get("info") : ""));
            return 0;
        });
    }

    private Object call(String function, Object... arguments) {
        Object[] results = activity.getRuntime().call(MODULE, function, arguments);
        ShadowLooper.idleMainLooper();
        return results.length == 0 ? null : results[0];
    }

    private void closeAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(android.R.id.closeButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void adsLoadOnlyAfterAnInitWithAnAccountId() {
        assertEquals(true, call("init", "", true, "1"));
        call("load_interstitial", "1234");
        assertEquals(true, call("init", "account", true, "1"));
        call("load_interstitial", "1234");
        assertEquals(List.of("interstitial noads The SDK is not initialised", "interstitial loaded"), events);
    }

    @Test
    public void bannerLoadsIntoTheOverlayAndFollowsShowAndHide() {
        call("init", "account");
        activity.getRuntime().call(MODULE, "load_banner", "5678", "bottom");
        // A hide made while the load is in flight holds when the banner arrives.
        activity.getRuntime().call(MODULE, "hide_banner");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("banner loaded"), events);
        FrameLayout overlay = activity.getOverlayView();
        assertEquals(1, overlay.getChildCount());
        InMobiBanner banner = (InMobiBanner) overlay.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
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
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        assertEquals(List.of("banner loaded", "banner loaded"), events);
        controller.pause();
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        assertEquals(2, events.size());
        controller.resume();
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        assertEquals(3, events.size());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        call("init", "account");
        assertEquals(false, call("show_interstitial"));
        assertEquals(true, call("load_interstitial", "1234"));
        assertEquals(true, call("is_interstitial_loaded"));
        call("load_interstitial", "1234");
        assertEquals(true, call("show_interstitial"));
        assertEquals(false, call("is_interstitial_loaded"));
        closeAd();
        assertEquals(List.of("interstitial loaded", "interstitial loaded already_loaded", "interstitial opened",
                "interstitial closed"), events);
    }

    @Test
    public void rewardedVideoRewardsOnCloseThenCloses() {
        call("init", "account");
        call("load_video", "9012");
        assertEquals(true, call("is_video_loaded"));
        assertEquals(true, call("show_video"));
        closeAd();
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo show_video_started",
                "rewardedVideo show_video_finished", "rewardedVideo closed"), events);
    }

    @Test
    public void badPlacementIds() {
        call("init", "account");
        // A number that is no placement is the network's error; text is no number and throws.
        call("load_video", "0");
        assertEquals(List.of("rewardedVideo noads Invalid placement id 0"), events);
        assertThrows(NumberFormatException.class, () -> call("load_interstitial", ""));
        assertThrows(NumberFormatException.class, () -> call("load_banner", "top"));
        assertEquals(0, activity.getOverlayView().getChildCount());
    }
}
