/*
 * Opens the SDK's player dialogs directly, without a content click, and checks their effects.
 * These include the events queued on EventManager, the DorlebexPlayerEventHelper listener calls,
 * the URLs loaded or handed to other apps, and the top-bar buttons. Queued events are drained
 * before a step, so each assert sees only that step's events.
 */
package com.dorlebex.sdk.api.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorlebex.events.Event;
import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.dialogs.AboutDorlebexDialog;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.ContentExecutionHandlerTest;
import com.dorlebex.sdk.api.general.custom_views.CustomCardView.DorlebexCardView;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.interfaces.DorlebexPlayerEventHelper;
import com.dorlebex.sdk.api.players.video_player.VideoJavaScriptInterface;
import com.dorlebex.sdk.api.players.video_player.VideoManager;
import com.dorlebex.sdk.api.players.web_player.DorlebexWebView;
import com.dorlebex.sdk.api.players.web_player.WebPlayerDialog;
import com.dorlebex.sdk.api.players.web_player.WebPlayerType;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.ExitButton;
import com.dorlebex.sdk.api.ui_views.ParentalLockButton;
import com.dorlebex.sdk.api.ui_views.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Not promoted; the name is what the player's title bar shows.
     */
    private static ContentItem item(ContentType type, String data) {
        ContentItem item = new ContentItem();
        item.setId("item-1");
        item.setName("Cartoon");
        item.setData(data);
        item.setContentType(type);
        return item;
    }

    /**
     * Keeps only each event's "Action" field, the part the tests compare.
     */
    private static List<String> actions(List<Event> events) {
        List<String> actions = new ArrayList<>();
        for (Event event : events) {
            actions.add(event.getJSONObject().optString("Action"));
        }
        return actions;
    }

    @Test
    public void videoDialogReportsOpenAndCloseAndStartsTheVideoOnceThePageIsReady() {
        final List<String> playerEvents = new ArrayList<>();
        // Records each call with its isCurrentView flag; the helper is tied to the panel widget
        // type.
        DorlebexPlayerEventHelper helper = new DorlebexPlayerEventHelper(new DorlebexPlayerEventHelper.IPlayerListener() {
            @Override
            public void onOpen(boolean isCurrentView) {
                playerEvents.add("open " + isCurrentView);
            }

            @Override
            public void onClose(boolean isCurrentView) {
                playerEvents.add("close " + isCurrentView);
            }
        }, WidgetType.WIDGET_TYPE_PANEL);
        // Registered before the dialog opens and unregistered only after it has closed, so both
        // calls are recorded.
        helper.register();
        EventManager events = EventManager.getInstance(activity);
        // Drops events queued before this test.
        events.takeQueuedEvents();

        FullScreenViewDialog dialog = new FullScreenViewDialog(activity, "2", "7", false);
        // The item's data is the media URL later passed to the page.
        dialog.openDialog(item(ContentType.STREAMING_VIDEO, "https://media.example/cartoon.mp4"));
        assertTrue(dialog.isShowing());
        assertEquals(List.of("open true"), playerEvents);
        assertEquals(List.of("Open Dialog"), actions(events.takeQueuedEvents()));

        // The page calls back from its own thread once loaded; the video then starts.
        VideoJavaScriptInterface page = VideoManager.getInstance(activity).getVideoJavaScriptInterface();
        // Called directly here. Idling the main looper then runs what it posted, which marks the
        // video loaded and starts it in the shared IFrame view.
        page.onViewReady();
        ShadowLooper.idleMainLooper();
        assertTrue(VideoManager.getInstance(activity).isLoaded());
        // The page is told to play the item's URL through initVideoPlayer; this is the last script
        // the shared view ran.
        assertEquals("javascript:initVideoPlayer(\"5\",\"https://media.example/cartoon.mp4\")",
                shadowOf(VideoManager.getInstance(activity).getIFrameVideo()).getLastEvaluatedJavascript());
        page.onStateChange(1);

        dialog.closeDialog();
        ShadowLooper.idleMainLooper();
        helper.unRegister();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("open true", "close true"), playerEvents);
        // Closing queues the close action and then a "Video Player View" action.
        assertEquals(List.of("Close Dialog", "Video Player View"), actions(events.takeQueuedEvents()));
        // The shared video view has been taken out of the closed dialog.
        assertNull(VideoManager.getInstance(activity).getIFrameVideo().getParent());
    }

    @Test
    public void webPlayerHandsStoreLinksAndOtherDomainsToAnAppAndCloses() {
        WebPlayerDialog dialog = new WebPlayerDialog(activity, item(ContentType.WEB_GAME_URL, "https://games.example/play"),
                "2", "7", WebPlayerType.ONLINE_GAME, false);
        dialog.openDialog();
        DorlebexWebView webView = find(dialog.getWindow().getDecorView());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Same-domain navigation stays in the web view: not overridden, no intent, dialog still
        // open.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://games.example/level-2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // A market link is overridden: it leaves by intent and the player closes.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example.game"));
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // With only games.example allowed, another domain leaves as an intent and the web view
        // keeps its page.
        webView.loadWebUrl(new String[]{"games.example"}, "https://other.example/", "2");
        assertEquals("https://other.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("https://games.example/play", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void playerTopBarOpensTheParentalLockAndExits() {
        WebPlayerDialog dialog = new WebPlayerDialog(activity, item(ContentType.WEBSITE_URL, "https://site.example/"),
                "2", "7", WebPlayerType.WEB_BROWSER, false);
        dialog.openDialog();
        View root = dialog.getWindow().getDecorView();
        // The item's name is shown in the TextView inside the TitleView.
        assertEquals("Cartoon", ContentExecutionHandlerTest.find(ContentExecutionHandlerTest.find(root, TitleView.class),
                TextView.class).getText().toString());

        ContentExecutionHandlerTest.find(root, ParentalLockButton.class).performClick();
        // Idling lets the lock dialog appear before it is read.
        ShadowLooper.idleMainLooper();
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof ParentalLockDialog && lock.isShowing());
        lock.dismiss();
        ShadowLooper.idleMainLooper();

        // Exit closes the player itself.
        ContentExecutionHandlerTest.find(root, ExitButton.class).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutDialogOpensOnceShowsThePolicyAndClosesOnce() {
        final int[] dismissals = {0};
        AboutDorlebexDialog dialog = new AboutDorlebexDialog(activity, new int[]{900, 40});
        dialog.setOnDismissListener(d -> dismissals[0]++);

        dialog.openDialog();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        // Exactly one dialog was shown, so opening did not show it twice.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.VISIBLE, ContentExecutionHandlerTest.find(dialog.getWindow().getDecorView(), DorlebexCardView.class).getVisibility());
        // The policy page is loaded in the dialog's web view.
        assertEquals("https://policy-host.example/v3policy/",
                shadowOf((WebView) find(dialog.getWindow().getDecorView())).getLastLoadedUrl());

        dialog.dismiss();
        // dismiss() does not hide it at once. It hides only after the main looper runs, and the
        // dismiss listener fires just once.
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, dismissals[0]);
    }

    /**
     * First DorlebexWebView in the tree, or null.
     */
    private static DorlebexWebView find(View view) {
        return ContentExecutionHandlerTest.find(view, DorlebexWebView.class);
    }
}
