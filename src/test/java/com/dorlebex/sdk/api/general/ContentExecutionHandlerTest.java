/*
 * Drives ContentExecutionHandler.handleContentItemClick with an item of each content type and
 * checks what follows: which player dialog opens and what its web view loads, whether the parental
 * lock dialog comes first, and which intent starts. Robolectric records shown dialogs and started
 * intents, so each test reads the latest dialog from ShadowDialog and the next intent from the
 * activity's shadow. The click helper resets the handler's static time stamp and runs the main
 * looper before the asserts. Only the debounce test calls the handler directly, so that the time
 * stamp is kept between its two clicks.
 */
package com.dorlebex.sdk.api.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialogTest;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.players.FullScreenViewDialog;
import com.dorlebex.sdk.api.players.web_player.DorlebexWebView;
import com.dorlebex.sdk.api.players.web_player.WebPlayerDialog;
import com.dorlebex.sdk.api.structure.ContentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContentExecutionHandlerTest {

    /**
     * Used as the item id, so the expected store links and the install record are all keyed by
     * this package name.
     */
    private static final String PACKAGE = "com.example.game";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The data is the URL or video id the handler opens. The isPromoted flag chooses the promoted
     * path, which puts the parental gate in front.
     */
    static ContentItem item(ContentType type, String data, boolean isPromoted) {
        ContentItem item = new ContentItem();
        item.setId(PACKAGE);
        item.setName("Game");
        item.setData(data);
        item.setContentType(type);
        item.setIsPromoted(isPromoted);
        return item;
    }

    /**
     * Depth-first search: returns the view itself if it matches, else the first match among its
     * descendants in child order, or null when the tree has none. The players tests use it too.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(ContentItem item) {
        // The handler drops a click that comes too soon after the last one, so without this reset
        // the second click in a test would do nothing.
        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
        ContentExecutionHandler.handleContentItemClick(activity, item, "2", "7", 3, false, null);
        // Runs whatever the handler posted to the main looper before the test looks at dialogs or
        // intents.
        ShadowLooper.idleMainLooper();
    }

    private Intent nextStartedActivity() {
        // Each call consumes one recorded intent, oldest first, and returns null once none are
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachPlayableTypeOpensItsPlayer() {
        ContentType[] webTypes = {ContentType.ROVIO_ITEM, ContentType.WEB_GAME_URL, ContentType.WEBSITE_URL, ContentType.HTML};
        for (ContentType type : webTypes) {
            click(item(type, "https://games.example/play", false));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(type.name(), dialog instanceof WebPlayerDialog && dialog.isShowing());
            DorlebexWebView webView = find(dialog.getWindow().getDecorView(), DorlebexWebView.class);
            assertEquals("https://games.example/play", shadowOf(webView).getLastLoadedUrl());
            // Closed before the next type so players do not stack up; getLatestDialog then refers
            // to the dialog that the next click opened.
            dialog.dismiss();
            ShadowLooper.idleMainLooper();
        }
        for (ContentType type : new ContentType[]{ContentType.YOUTUBE_VIDEO, ContentType.STREAMING_VIDEO}) {
            click(item(type, "video-1", false));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(type.name(), dialog instanceof FullScreenViewDialog && dialog.isShowing());
            dialog.dismiss();
            ShadowLooper.idleMainLooper();
        }
        // None of the six playable types may start an activity; all of them stay in in-app
        // players.
        assertNull(nextStartedActivity());
    }

    @Test
    public void storeAppOpensTheStoreOnlyAfterTheParentalGate() {
        // Drains events queued earlier so that get(0) below is the event from the wrong answer.
        EventManager.getInstance(activity).takeQueuedEvents();
        click(item(ContentType.GOOGLE_PLAY_APPLICATION, null, false));
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof ParentalLockDialog);
        // A refused answer starts nothing and queues an "Incorrect Password" action.
        ParentalLockDialogTest.answer(gate, false).performClick();
        assertNull(nextStartedActivity());
        assertEquals("Incorrect Password",
                EventManager.getInstance(activity).takeQueuedEvents().get(0).getJSONObject().optString("Action"));
        gate.dismiss();

        click(item(ContentType.GOOGLE_PLAY_APPLICATION, null, false));
        ParentalLockDialogTest.answer(ShadowDialog.getLatestDialog(), true).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // With no data, the store link is built from the item id, and the new-task flag is set on
        // the intent.
        assertEquals("market://details?id=" + PACKAGE, intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void promotedAppGoesToTheInstalledStoreAndIsRecordedForTheInstall() {
        // The market link expected from the item's https store link, referrer kept. A resolver for
        // it makes the package manager report a store app.
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE + "&referrer=feed"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "StoreActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(storeIntent, store);

        click(item(ContentType.PROMOTED_PLAY_APPLICATION,
                "https://start.google.com/store/apps/details?id=" + PACKAGE + "&referrer=feed", true));
        ParentalLockDialogTest.answer(ShadowDialog.getLatestDialog(), true).performClick();

        assertEquals(storeIntent.getDataString(), nextStartedActivity().getDataString());
        // The promoted click is stored under the package id with the item's name.
        assertEquals("Game", DatabaseManager.getInstance(activity).getIsEventTable().getRecord(PACKAGE).getName());
    }

    @Test
    public void promotedAppWithoutAStoreOpensTheLinkInAPlayerThatClosesByItself() {
        // No resolver is registered here, so no app handles the market link and the link stays
        // in-app.
        click(item(ContentType.PROMOTED_PLAY_APPLICATION,
                "https://start.google.com/store/apps/details?id=" + PACKAGE, true));
        ParentalLockDialogTest.answer(ShadowDialog.getLatestDialog(), true).performClick();

        assertNull(nextStartedActivity());
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player instanceof WebPlayerDialog && player.isShowing());
        assertEquals("https://start.google.com/store/apps/details?id=" + PACKAGE,
                shadowOf(find(player.getWindow().getDecorView(), DorlebexWebView.class)).getLastLoadedUrl());
        // Ten seconds of main-looper time and no user action: the player must have closed itself.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(player.isShowing());
    }

    @Test
    public void externalLinkOpensTheBrowserAtOnceUnlessPromoted() {
        click(item(ContentType.EXTERNAL_BROWSER_URL, "https://site.example/page", false));
        assertEquals("https://site.example/page", nextStartedActivity().getDataString());

        click(item(ContentType.EXTERNAL_BROWSER_URL, "https://site.example/page", true));
        // A promoted link goes through the parental gate first, so nothing starts before it is
        // answered.
        assertNull(nextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ParentalLockDialog);
    }

    @Test
    public void aSecondClickWithinTheDebounceIsDroppedAndTheWidgetRestoredLater() {
        final int[] restores = {0};
        ContentExecutionHandler.IOnHandleClickListener listener = new ContentExecutionHandler.IOnHandleClickListener() {
            @Override
            public void onRestoreClick() {
                restores[0]++;
            }
        };
        // Reset only once: the second call comes straight after the first and must fall inside the
        // debounce.
        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
        ContentExecutionHandler.handleContentItemClick(activity,
                item(ContentType.EXTERNAL_BROWSER_URL, "https://site.example/1", false), "2", "7", 0, false, listener);
        ContentExecutionHandler.handleContentItemClick(activity,
                item(ContentType.EXTERNAL_BROWSER_URL, "https://site.example/2", false), "2", "7", 1, false, listener);

        assertEquals("https://site.example/1", nextStartedActivity().getDataString());
        assertNull(nextStartedActivity());
        // At 2999 ms no restore has come and one more millisecond brings it, so the restore runs
        // 3000 ms after these calls.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertEquals(0, restores[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, restores[0]);
    }
}
