package plugin.bubadu.lib_ads.admob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ansca.corona.CoronaActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.naef.jnlua.JavaFunction;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    private static final String ADMOB = "plugin.bubadu.lib_ads.admob";

    private ActivityController<CoronaActivity> controller;
    private CoronaActivity activity;
    private final List<Map<?, ?>> events = new ArrayList<Map<?, ?>>();
    private final List<Object> answers = new ArrayList<Object>();
    private final JavaFunction answer = new JavaFunction() {
        public int invoke(LuaState L) {
            answers.add(L.toJavaObject(1));
            return 0;
        }
    };

    @Before
    public void start() {
        controller = Robolectric.buildActivity(CoronaActivity.class).setup();
        activity = controller.get();
        activity.getRuntime().addEventListener(null, new JavaFunction() {
            public int invoke(LuaState L) {
                events.add((Map<?, ?>) L.toJavaObject(1));
                return 0;
            }
        });
        call("init", "ca-app-pub-1", false, false);
    }

    @After
    public void exit() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private Object[] call(String function, Object... arguments) {
        Object[] results = activity.getRuntime().call(ADMOB, function, arguments);
        ShadowLooper.idleMainLooper();
        return results;
    }

    /** "type status" of each AdmobEvent so far, then forgets them. */
    private List<String> taken() {
        List<String> statuses = new ArrayList<String>();
        for (Map<?, ?> event : events) {
            assertEquals("AdmobEvent", event.get("name"));
            assertEquals("admob", event.get("provider"));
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
    public void interstitialLoadsShowsAndCloses() {
        assertArrayEquals(new Object[] {true}, call("load_interstitial", "ca-app-pub-1/1"));
        assertEquals(List.of("interstitial loaded"), taken());
        assertArrayEquals(new Object[] {true}, call("show_interstitial"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("interstitial opened"), taken());
        close(dialog);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("interstitial closed"), taken());
    }

    @Test
    public void anEmptyUnitIdGivesNoadsWithItsReason() {
        call("load_interstitial");
        assertEquals(List.of("interstitial noads"), taken());
        call("load_video", "");
        assertEquals("noads", events.get(0).get("status"));
        assertEquals("Invalid request", events.get(0).get("info"));
    }

    @Test
    public void isLoadedAnswersThroughItsCallbackOnly() {
        assertEquals(0, call("is_interstitial_loaded", answer).length);
        call("load_interstitial", "ca-app-pub-1/1");
        call("is_interstitial_loaded", answer);
        call("show_interstitial");
        call("is_interstitial_loaded", answer);
        assertEquals(List.of(false, true, false), answers);
        call("is_video_loaded", "not a function");
        assertEquals(3, answers.size());
    }

    @Test
    public void bannerGoesIntoTheOverlayAndShowsAndHides() {
        call("load_banner", "ca-app-pub-1/2", false, false, false, "bottom");
        FrameLayout overlay = activity.getOverlayView();
        assertEquals(1, overlay.getChildCount());
        View banner = overlay.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(List.of("banner loaded"), taken());
        assertEquals(View.VISIBLE, banner.getVisibility());
        call("hide_banner");
        assertEquals(View.GONE, banner.getVisibility());
        call("show_banner");
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aBannerHiddenWhileLoadingStaysHidden() {
        activity.getRuntime().call(ADMOB, "load_banner", "ca-app-pub-1/2");
        activity.getRuntime().call(ADMOB, "hide_banner");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("banner loaded"), taken());
        assertEquals(View.GONE, activity.getOverlayView().getChildAt(0).getVisibility());
    }

    @Test
    public void rewardedVideoIsStartedThenFinishedBeforeItCloses() {
        call("load_video", "ca-app-pub-1/3");
        call("load_video", "ca-app-pub-1/3");
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo loaded"), taken());
        call("show_video");
        assertEquals(List.of("rewardedVideo displayed", "rewardedVideo show_video_started"), taken());
        close(ShadowDialog.getLatestDialog());
        assertEquals(List.of("rewardedVideo show_video_finished"), taken());
    }

    @Test
    public void testDevicesMakeTestAdsUntilTheListIsReplaced() {
        Map<Object, Object> devices = new LinkedHashMap<Object, Object>();
        devices.put(1.0, "DEVICE-1");
        call("set_test_devices", devices);
        call("load_banner", "ca-app-pub-1/2");
        assertEquals("Test ad", ((TextView) activity.getOverlayView().getChildAt(0)).getText().toString());
        Map<Object, Object> none = new LinkedHashMap<Object, Object>();
        none.put(1.0, "");
        none.put("other", 5.0);
        call("set_test_devices", none);
        call("load_interstitial", "ca-app-pub-1/1");
        call("show_interstitial");
        assertEquals("Ad", word(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void exitingDestroysTheRewardedVideo() {
        call("load_video", "ca-app-pub-1/3");
        RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(activity);
        assertTrue(video.isLoaded());
        controller.pause().resume().pause().stop().destroy();
        assertFalse(video.isLoaded());
    }
}
