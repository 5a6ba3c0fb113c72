/*
 * Drives RedirectManager on a real Robolectric activity and records its listener calls in order.
 * Item details are given as a JSON string with a packageName. A store link whose id matches that
 * package is launched at once, and the item's name is written to the DatabaseManager event table
 * under the package. A link for another package ends as failed without launching anything. A plain
 * web link with no item details is launched only after the main looper has advanced 5000 ms.
 */
package com.dorlebex.sdk.api.ui_views.video_unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorlebex.sdk.api.general.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RedirectManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds the JSON by string concatenation, so packageName must not contain quotes; a null name
     * passes null item details instead. Every manager built here appends to the shared calls list.
     */
    private RedirectManager redirectManager(String packageName) {
        RedirectManager manager = new RedirectManager(activity);
        manager.setItemDetails(packageName == null ? null : "{\"packageName\":\"" + packageName + "\",\"name\":\"Game\"}");
        manager.setRedirectManagerListener(new RedirectManager.RedirectManagerListener() {
            @Override
            public void onRedirectStarted() {
                calls.add("started");
            }

            @Override
            public void onRedirectEnd(boolean isFailed) {
                calls.add("end " + isFailed);
            }
        });
        return manager;
    }

    @Test
    public void storeLinkOfTheItemIsLaunchedAndRecordedForTheInstall() {
        redirectManager("com.example.game").loadURL("market://details?id=com.example.game");

        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(List.of("started", "end false"), calls);
        // Reads from the same DatabaseManager singleton the manager wrote to, keyed by package
        // name, and expects the name field of the JSON.
        assertEquals("Game", DatabaseManager.getInstance(activity).getIsEventTable().getRecord("com.example.game").getName());
    }

    @Test
    public void storeLinkOfAnotherAppFailsAndAPageWithoutRedirectsIsLaunchedAfterTheWait() {
        redirectManager("com.example.game").loadURL("market://details?id=com.example.other");
        // No activity is started for a mismatched package, yet the listener still sees started
        // followed by end true.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of("started", "end true"), calls);

        // Cleared so the second manager's started and end pair is checked on its own.
        calls.clear();
        redirectManager(null).loadURL("https://site.example/offer");
        // Advancing 4999 ms and then 1 ms pins the delay to exactly 5000 ms: nothing is started
        // one millisecond early.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("https://site.example/offer", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(List.of("started", "end false"), calls);
    }
}
