/*
 * Robolectric tests for the ironSource ad module, driven through the same PluginHarness. Every
 * "IronsourceEvent" is reduced to its remaining fields in key order, so the expected strings are
 * stable. The tests cover rewarded-video availability and reward details, interstitial load and
 * show, init with no app key, and the integration check that runs only in debug mode.
 */
package plugin.bubadu.lib_ads.ironsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import plugin.bubadu.lib_ads.PluginHarness;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    private static final String MODULE = "plugin.bubadu.lib_ads.ironsource";

    private PluginHarness<String> ad;

    @Before
    public void setUp() {
        // The TreeMap sorts the fields by key, so their printed order is fixed. The name and
        // provider fields are removed, so the expected strings carry only type, status, info and
        // the extra reward fields.
        ad = new PluginHarness<String>(MODULE, "IronsourceEvent", event -> {
            Map<Object, Object> fields = new TreeMap<Object, Object>(event);
            fields.remove("name");
            fields.remove("provider");
            return fields.toString();
        });
    }

    private Object call(String function, Object... arguments) {
        Object[] results = ad.call(function, arguments);
        return results.length == 0 ? null : results[0];
    }

    private void closeAd() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        PluginHarness.closeAd();
    }

    @Test
    public void rewardedVideoIsAvailableAfterInitAndRewardsItsPlacement() {
        assertEquals(true, call("init", "app-key", true, true));
        assertEquals(true, call("load_video"));
        assertEquals(true, call("is_video_loaded"));
        assertEquals(true, call("show_video", "Home"));
        closeAd();
        // Availability goes to noads when the video is shown and back to loaded after close. The
        // reward event carries the placement name passed to show_video.
        assertEquals(List.of(
                "{info=loaded, status=availability, type=rewardedVideo}",
                "{info=noads, status=availability, type=rewardedVideo}",
                "{status=opened, type=rewardedVideo}",
                "{status=show_video_started, type=rewardedVideo}",
                "{status=show_video_ended, type=rewardedVideo}",
                "{placement=Home, reward_amount=1, reward_name=reward, status=show_video_finished, type=rewardedVideo}",
                "{status=closed, type=rewardedVideo}",
                "{info=loaded, status=availability, type=rewardedVideo}"), ad.events);
    }

    @Test
    public void interstitialShowsOnlyOnceLoaded() {
        call("init", "app-key");
        // Clears the availability events that init produced, so only the interstitial events are
        // compared.
        ad.events.clear();
        assertEquals(false, call("show_interstitial"));
        assertEquals(true, call("load_interstitial"));
        assertEquals(true, call("is_interstitial_loaded"));
        assertEquals(true, call("show_interstitial"));
        // Showing uses up the interstitial.
        assertEquals(false, call("is_interstitial_loaded"));
        closeAd();
        assertEquals(List.of(
                "{status=loaded, type=interstitial}",
                "{status=opened, type=interstitial}",
                "{status=show_success, type=interstitial}",
                "{status=closed, type=interstitial}"), ad.events);
    }

    @Test
    public void anEmptyAppKeyLoadsNothing() {
        // Init with no arguments still returns true, but later loads fail: the interstitial load
        // reports code 508.
        assertEquals(true, call("init"));
        call("load_interstitial");
        // No rewarded video became available, so show reports false.
        assertEquals(false, call("show_video"));
        assertEquals(List.of(
                "{info=noads, status=availability, type=rewardedVideo}",
                "{code=508, info=Load failed: the SDK is not initialised, status=noads, type=interstitial}"), ad.events);
    }

    @Test
    public void checkIntegrationRunsOnlyInDebugMode() {
        call("check_integration");
        // Without debug mode, check_integration writes nothing under the IntegrationHelper tag.
        assertTrue(ShadowLog.getLogsForTag("IntegrationHelper").isEmpty());
        call("SetDebugMode", true);
        // After SetDebugMode, the check returns no values and logs the verified activity.
        assertEquals(0, ad.activity.getRuntime().call(MODULE, "check_integration").length);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("IntegrationHelper").get(0);
        assertEquals("com.ironsource.sdk.controller.InterstitialActivity - VERIFIED", item.msg);
    }
}
