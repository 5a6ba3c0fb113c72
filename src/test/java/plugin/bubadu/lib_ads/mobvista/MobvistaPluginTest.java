package plugin.bubadu.lib_ads.mobvista;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ansca.corona.CoronaActivity;
import com.mobvista.msdk.base.controller.MVSDKContext;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MobvistaPluginTest {

    private static final String MODULE = "plugin.bubadu.lib_ads.mobvista";
    private CoronaActivity activity;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CoronaActivity.class).setup().get();
        activity.getRuntime().addEventListener("MobvistaEvent", new JavaFunction() {
            public int invoke(LuaState L) {
                Map<?, ?> event = (Map<?, ?>) L.toJavaObject(1);
                events.add(event.get("type") + " " + event.get("status") + (event.containsKey("info") ? " " + event.get("info") : ""));
                return 0;
            }
        });
    }

    private Object[] call(String function, Object... arguments) {
        Object[] results = activity.getRuntime().call(MODULE, function, arguments);
        ShadowLooper.idleMainLooper();
        return results;
    }

    /** Clicks the Close button of the ad's Dialog. */
    private static void closeAd() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void initConfiguresTheSdkWithTheAppKey() {
        assertArrayEquals(new Object[] {true}, call("init", "app-1", "key-1", true, true));
        assertEquals("key-1", MVSDKContext.getInstance().getAppKey());
        assertEquals(activity.getPackageName(), MVSDKContext.getInstance().getPackageName());
    }

    @Test
    public void preloadsAndShowsAnInterstitialOnce() {
        assertArrayEquals(new Object[] {true}, call("load_interstitial", "unit-1"));
        assertArrayEquals(new Object[] {true}, call("show_interstitial"));
        closeAd();
        call("show_interstitial");
        assertEquals(List.of("interstitial loaded", "interstitial opened", "interstitial closed",
                "interstitial show_error no ad loaded"), events);
    }

    @Test
    public void playsARewardedVideoToTheEnd() {
        assertArrayEquals(new Object[] {true}, call("load_video", "unit-2"));
        call("load_video", "unit-2");
        assertArrayEquals(new Object[] {true}, call("is_video_loaded"));
        assertArrayEquals(new Object[] {true}, call("show_video", "coins"));
        closeAd();
        assertArrayEquals(new Object[] {false}, call("is_video_loaded"));
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo loaded already_loaded",
                "rewardedVideo show_video_started", "rewardedVideo show_video_finished"), events);
    }

    @Test
    public void aRewardedVideoLeftEarlyIsAborted() {
        call("load_video", "unit-2");
        call("show_video", "coins");
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo show_video_started", "rewardedVideo show_video_aborted"), events);
    }

    @Test
    public void showVideoBeforeAnyLoadDoesNothing() {
        assertArrayEquals(new Object[] {true}, call("show_video"));
        assertArrayEquals(new Object[] {false}, call("is_video_loaded"));
        assertEquals(List.of(), events);
    }

    @Test
    public void playsASkippableVideoOnceWithInterstitialEvents() {
        assertArrayEquals(new Object[] {true}, call("load_skippable_video", "unit-3"));
        call("load_skippable_video", "unit-3");
        assertArrayEquals(new Object[] {true}, call("is_skippable_video_loaded"));
        assertArrayEquals(new Object[] {true}, call("show_skippable_video"));
        assertArrayEquals(new Object[] {false}, call("is_skippable_video_loaded"));
        closeAd();
        call("show_skippable_video");
        assertEquals(List.of("interstitial loaded", "interstitial loaded already_loaded",
                "interstitial opened", "interstitial closed"), events);
    }

    @Test
    public void anEmptyUnitIdGetsNoAds() {
        call("load_interstitial");
        call("load_video", "");
        call("load_skippable_video", "");
        assertArrayEquals(new Object[] {false}, call("is_skippable_video_loaded"));
        assertEquals(List.of("interstitial noads", "rewardedVideo noads unit id is empty",
                "interstitial noads unit id is empty"), events);
    }
}
