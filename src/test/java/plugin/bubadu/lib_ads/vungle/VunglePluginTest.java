package plugin.bubadu.lib_ads.vungle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VunglePluginTest {

    private static final String MODULE = "plugin.bubadu.lib_ads.vungle";
    private CoronaActivity activity;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CoronaActivity.class).setup().get();
        activity.getRuntime().addEventListener("VungleEvent", new JavaFunction() {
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

    private static Map<Object, Object> table(String... values) {
        Map<Object, Object> table = new LinkedHashMap<Object, Object>();
        for (int i = 0; i < values.length; i++) {
            table.put((double) (i + 1), values[i]);
        }
        return table;
    }

    /** Clicks the Close button of the ad's Dialog. */
    private static void closeAd() {
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playsARewardedVideoOfAPlacementGivenAtInit() {
        assertArrayEquals(new Object[] {true}, call("init", "app", table("P1", "P2")));
        assertArrayEquals(new Object[] {true}, call("load_video", "P1"));
        assertArrayEquals(new Object[] {true}, call("is_video_loaded", "P1"));
        assertArrayEquals(new Object[] {true}, call("show_video", "P1"));
        closeAd();
        assertEquals(List.of("interstitial loaded", "rewardedVideo show_video_started", "rewardedVideo show_video_finished"), events);
    }

    @Test
    public void loadsAnInterstitialOnceAndPlaysIt() {
        call("init", "app", table(" I1 "));
        call("load_interstitial", "I1");
        call("load_interstitial", "I1");
        assertArrayEquals(new Object[] {true}, call("show_interstitial", "I1"));
        closeAd();
        assertEquals(List.of("interstitial loaded", "interstitial loaded already_loaded", "interstitial opened", "interstitial closed"), events);
        assertArrayEquals(new Object[] {false}, call("is_interstitial_loaded", "I1"));
    }

    @Test
    public void aPlacementNotGivenAtInitGetsNoAds() {
        call("init", "app", table("P1"));
        assertArrayEquals(new Object[] {true}, call("load_video", "other"));
        assertEquals(List.of("interstitial noads Placement is not valid: other"), events);
        assertArrayEquals(new Object[] {false}, call("show_video", "other"));
    }

    @Test
    public void initWithoutAPlacementsTableReturnsNothing() {
        assertArrayEquals(new Object[] {}, call("init", "app", "P1"));
    }
}
