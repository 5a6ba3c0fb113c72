package plugin.bubadu.lib_ads.ironsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ansca.corona.CoronaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    private static final String MODULE = "plugin.bubadu.lib_ads.ironsource";

    private CoronaActivity activity;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CoronaActivity.class).setup().get();
        activity.getRuntime().addEventListener("IronsourceEvent", L -> {
            Map<Object, Object> event = new TreeMap<Object, Object>((Map<?, ?>) L.toJavaObject(1));
            event.remove("name");
            event.remove("provider");
            events.add(event.toString());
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
    public void rewardedVideoIsAvailableAfterInitAndRewardsItsPlacement() {
        assertEquals(true, call("init", "app-key", true, true));
        assertEquals(true, call("load_video"));
        assertEquals(true, call("is_video_loaded"));
        assertEquals(true, call("show_video", "Home"));
        closeAd();
        assertEquals(List.of(
                "{info=loaded, status=availability, type=rewardedVideo}",
                "{info=noads, status=availability, type=rewardedVideo}",
                "{status=opened, type=rewardedVideo}",
                "{status=show_video_started, type=rewardedVideo}",
                "{status=show_video_ended, type=rewardedVideo}",
                "{placement=Home, reward_amount=1, reward_name=reward, status=show_video_finished, type=rewardedVideo}",
                "{status=closed, type=rewardedVideo}",
                "{info=loaded, status=availability, type=rewardedVideo}"), events);
    }

    @Test
    public void interstitialShowsOnlyOnceLoaded() {
        call("init", "app-key");
        events.clear();
        assertEquals(false, call("show_interstitial"));
        assertEquals(true, call("load_interstitial"));
        assertEquals(true, call("is_interstitial_loaded"));
        assertEquals(true, call("show_interstitial"));
        assertEquals(false, call("is_interstitial_loaded"));
        closeAd();
        assertEquals(List.of(
                "{status=loaded, type=interstitial}",
                "{status=opened, type=interstitial}",
                "{status=show_success, type=interstitial}",
                "{status=closed, type=interstitial}"), events);
    }

    @Test
    public void anEmptyAppKeyLoadsNothing() {
        assertEquals(true, call("init"));
        call("load_interstitial");
        assertEquals(false, call("show_video"));
        assertEquals(List.of(
                "{info=noads, status=availability, type=rewardedVideo}",
                "{code=508, info=Load failed: the SDK is not initialised, status=noads, type=interstitial}"), events);
    }

    @Test
    public void checkIntegrationRunsOnlyInDebugMode() {
        call("check_integration");
        assertTrue(ShadowLog.getLogsForTag("IntegrationHelper").isEmpty());
        call("SetDebugMode", true);
        assertEquals(0, activity.getRuntime().call(MODULE, "check_integration").length);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("IntegrationHelper").get(0);
        assertEquals("com.ironsource.sdk.controller.InterstitialActivity - VERIFIED", item.msg);
    }
}
