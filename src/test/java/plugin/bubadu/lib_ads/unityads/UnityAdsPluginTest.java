package plugin.bubadu.lib_ads.unityads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;

import com.ansca.corona.CoronaActivity;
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
public class UnityAdsPluginTest {

    private static final String MODULE = "plugin.bubadu.lib_ads.unityads";
    private CoronaActivity activity;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CoronaActivity.class).setup().get();
        activity.getRuntime().addEventListener("UnityAdsEvent", new JavaFunction() {
            public int invoke(LuaState L) {
                Map<?, ?> event = (Map<?, ?>) L.toJavaObject(1);
                events.add(event.get("type") + " " + event.get("status"));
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
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playsARewardedVideoAndASkippableVideoAfterInit() {
        assertArrayEquals(new Object[] {true}, call("init", "1234567", false, true, true));
        assertEquals("true", activity.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).getString("gdpr.consent", null));

        assertArrayEquals(new Object[] {true}, call("load_video", "rewardedVideo"));
        assertArrayEquals(new Object[] {true}, call("show_video", "rewardedVideo"));
        closeAd();

        assertArrayEquals(new Object[] {true}, call("load_skippable_video", "video"));
        assertArrayEquals(new Object[] {true}, call("show_skippable_video", "video"));
        closeAd();

        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo show_video_started", "rewardedVideo show_video_finished",
                "interstitial loaded", "interstitial displayed", "interstitial finished"), events);
    }

    @Test
    public void beforeTheSdkIsReadyLoadReportsNoAdsAndShowFails() {
        activity.getRuntime().call(MODULE, "init", "1234567");
        assertArrayEquals(new Object[] {false}, activity.getRuntime().call(MODULE, "show_video", "rewardedVideo"));
        assertArrayEquals(new Object[] {false}, call("load_video", "rewardedVideo"));
        assertEquals(List.of("rewardedVideo noads"), events);
        assertArrayEquals(new Object[] {true}, call("is_video_loaded", "rewardedVideo"));
    }

    @Test
    public void aPlacementKeepsTheTypeOfItsFirstLoad() {
        call("init", "1234567");
        call("load_video", "both");
        call("load_skippable_video", "both");
        call("show_skippable_video", "both");
        closeAd();
        assertEquals(List.of("rewardedVideo loaded", "interstitial loaded", "rewardedVideo show_video_started",
                "rewardedVideo show_video_finished"), events);
    }
}
