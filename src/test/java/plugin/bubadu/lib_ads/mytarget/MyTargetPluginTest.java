/*
 * Robolectric tests for the myTarget ad module, run against a local AdServer. The server answers
 * each slot with the JSON file of that number in a temporary folder, and a system property points
 * the SDK's requests at it. Responses arrive off the main thread, so tests poll with sleeps and
 * main-looper idles until the expected events appear. They cover banner placement and visibility,
 * tap-only link opening, paused refresh, interstitial and rewarded-video dialogs, and the cleanup
 * done when the activity is destroyed.
 */
package plugin.bubadu.lib_ads.mytarget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.my.target.MraidWebView;
import com.my.target.RequestSettings;
import com.my.target.ads.MyTargetView;
import com.my.target.server.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import plugin.bubadu.lib_ads.PluginHarness;

@RunWith(RobolectricTestRunner.class)
public class MyTargetPluginTest {

    private static final String MODULE = "plugin.bubadu.lib_ads.mytarget";
    /**
     * The single %s lies in the html_wrapper, so formatting with "ad" makes the banner page
     * "<html>ad</html>".
     */
    private static final String BANNER = "{\"standard_320x50\": {\"settings\": {\"viewType\": \"html\"}, \"banners\": [{\"id\": \"b\"}]},"
            + " \"html_wrapper\": \"<html>%s</html>\"}";
    /**
     * The video URL is registered with ShadowMediaPlayer in the video test, so the fake player
     * knows how long it lasts.
     */
    private static final String VIDEO_URL = "file:///ads/video.mp4";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdServer server;
    private PluginHarness<String> ad;

    @Before
    public void setUp() throws IOException {
        server = AdServer.start(folder.getRoot());
        // Set before the harness is built, so the module's requests go to the local server;
        // tearDown clears it again.
        System.setProperty(RequestSettings.SERVER_PROPERTY, server.getUrl());
        ad = new PluginHarness<String>(MODULE, "MyTargetEvent", PluginHarness.TYPE_STATUS_INFO);
        ad.activity.getRuntime().require(MODULE);
    }

    @After
    public void tearDown() {
        System.clearProperty(RequestSettings.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Overwriting a slot's file changes the next answer for that slot, which the refresh test
     * relies on.
     */
    private void respond(int slot, String body) throws IOException {
        Files.write(new File(folder.getRoot(), slot + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Lets the ad server answer until the count of events is reached. */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && ad.events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Takes the overlay's first child, assuming a loaded banner is its only view.
     */
    private MyTargetView banner() {
        return (MyTargetView) ad.activity.getOverlayView().getChildAt(0);
    }

    @Test
    public void bannerLoadsIntoTheOverlayAndIsShownAndHidden() throws Exception {
        respond(1, String.format(BANNER, "ad"));
        assertArrayEquals(new Object[] {true}, ad.call("load_banner", "1", "bottom"));
        awaitEvents(1);
        assertEquals(List.of("banner loaded"), ad.events);
        MyTargetView banner = banner();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        MraidWebView webView = (MraidWebView) banner.getChildAt(0);
        // The web view shows the wrapper filled with the banner's content.
        assertEquals("<html>ad</html>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ad.call("hide_banner");
        assertEquals(View.GONE, banner.getVisibility());
        ad.call("show_banner");
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void slotsWithoutAnAdGetNoAds() throws Exception {
        // Slots 5 and 6 have no file, so the server has no ad for them.
        ad.call("load_banner", "5");
        ad.call("load_interstitial", "6");
        awaitEvents(2);
        // contains is used because the two answers can arrive in either order.
        assertTrue(ad.events.contains("banner noads no ad"));
        assertTrue(ad.events.contains("interstitial noads no ad"));
        assertArrayEquals(new Object[] {false}, ad.call("show_interstitial"));
        // A slot that is not a number makes load_video return false.
        assertArrayEquals(new Object[] {false}, ad.call("load_video", "x"));
    }

    @Test
    public void onlyALinkTheUserTappedOpensAndCountsAsAClick() throws Exception {
        respond(1, String.format(BANNER, "ad"));
        ad.call("load_banner", "1");
        awaitEvents(1);
        MraidWebView webView = (MraidWebView) banner().getChildAt(0);
        // A URL load without a user tap is intercepted and opens nothing.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://redirect.test/"));
        assertNull(shadowOf(ad.activity).getNextStartedActivity());
        // Once marked as tapped, the next URL opens in a new activity and is counted as a click.
        webView.setClicked(true);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://shop.test/app");
        Intent opened = shadowOf(ad.activity).getNextStartedActivity();
        assertEquals(Uri.parse("http://shop.test/app"), opened.getData());
        awaitEvents(2);
        assertEquals(List.of("banner loaded", "banner clicked"), ad.events);
    }

    @Test
    public void aStartedBannerIsRefreshedEveryMinuteUnlessPaused() throws Exception {
        respond(1, String.format(BANNER, "first"));
        ad.call("load_banner", "1");
        awaitEvents(1);
        MraidWebView webView = (MraidWebView) banner().getChildAt(0);
        respond(1, String.format(BANNER, "second"));
        // Paused before the clock passes a minute, so no refresh request is made. The sleep and
        // idle give a request that was wrongly sent time to land anyway.
        ad.controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("<html>first</html>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        ad.controller.resume();
        // After resume, the same minute triggers a refresh, and the loop waits for the new content
        // to reach the web view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        for (int i = 0; i < 500 && shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("first"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("<html>second</html>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        // A refresh replaces the content without another "banner loaded" event.
        assertEquals(List.of("banner loaded"), ad.events);
    }

    @Test
    public void interstitialOpensOnceAndCloses() throws Exception {
        respond(2, "{\"fullscreen\": {\"banners\": [{\"id\": \"i\", \"title\": \"Game\", \"ctaText\": \"Install\"}]}}");
        assertArrayEquals(new Object[] {true}, ad.call("load_interstitial", "2"));
        awaitEvents(1);
        assertArrayEquals(new Object[] {true}, ad.call("show_interstitial"));
        // The interstitial can be shown once; the second show returns false.
        assertArrayEquals(new Object[] {false}, ad.call("show_interstitial"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The close control is found by its "close_button" tag.
        dialog.getWindow().getDecorView().findViewWithTag("close_button").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("interstitial loaded", "interstitial opened", "interstitial closed"), ad.events);
    }

    @Test
    public void rewardedVideoClosesOnlyAfterItsVideo() throws Exception {
        // The media info gives a 3000 ms video with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO_URL), new ShadowMediaPlayer.MediaInfo(3000, 0));
        respond(3, "{\"fullscreen\": {\"banners\": [{\"id\": \"v\", \"video\": {\"url\": \"" + VIDEO_URL
                + "\", \"width\": 640, \"height\": 360, \"duration\": 3}}]}}");
        ad.call("load_video", "3");
        awaitEvents(1);
        ad.call("show_video");
        View close = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("close_button");
        // The close button stays hidden while the video plays.
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo show_video_started"), ad.events);
        // Four seconds run past the three-second video, after which close appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("rewardedVideo loaded", "rewardedVideo show_video_started",
                "rewardedVideo show_video_finished", "rewardedVideo closed"), ad.events);
    }

    @Test
    public void exitingRemovesTheBannerAndEndsAShownAd() throws Exception {
        respond(1, String.format(BANNER, "ad"));
        respond(2, "{\"fullscreen\": {\"banners\": [{\"id\": \"i\"}]}}");
        ad.call("load_banner", "1");
        ad.call("load_interstitial", "2");
        awaitEvents(2);
        ad.call("show_interstitial");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The controller calls are chained through a full teardown, which removes the banner from
        // the overlay and dismisses the shown interstitial.
        ad.controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ad.activity.getOverlayView().getChildCount());
        assertFalse(dialog.isShowing());
    }
}
