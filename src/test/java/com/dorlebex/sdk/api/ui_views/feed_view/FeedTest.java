/*
 * Runs the feed against a ServedSdk that is created before each test and stopped after it. It
 * checks two ways in. FeedView.showView opens a FeedFamilyViewDialog whose pager holds the served
 * feed's three items, and its exit button closes the dialog and reports the dismiss. A FeedButton
 * made after the init starts hidden, turns visible, and opens the same dialog when tapped. Content
 * arrives asynchronously, so each step polls with ServedSdk.waitFor until its condition holds.
 */
package com.dorlebex.sdk.api.ui_views.feed_view;

import static com.dorlebex.sdk.api.ServedSdk.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlebex.sdk.api.FeedButton;
import com.dorlebex.sdk.api.FeedView;
import com.dorlebex.sdk.api.ServedSdk;
import com.dorlebex.sdk.api.interfaces.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.ui_views.ExitButton;
import com.dorlebex.sdk.api.ui_views.one_item_view.ItemViewPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Each test instance builds its own activity, and calls records listener callback names in
     * arrival order.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<String>();
    private ServedSdk sdk;

    @Before
    public void start() throws Exception {
        // A new ServedSdk per test, always stopped in stop(), keeps state from leaking between
        // tests.
        sdk = new ServedSdk(activity);
    }

    @After
    public void stop() {
        sdk.stop();
    }

    @Test
    public void showViewOpensTheFeedWithTheServedContentAndItsExitReportsTheDismiss() {
        FeedView feed = new FeedView(activity);
        feed.setOnFeedViewEventListener(new IOnFeedViewEventListener() {
            @Override
            public void onViewReady() {
                calls.add("ready");
            }

            @Override
            public void onReadyToShow() {
                calls.add("readyToShow");
            }

            @Override
            public void onDismissView() {
                calls.add("dismiss");
            }
        });
        // showView returns before the dialog exists, so the test waits for the latest dialog to be
        // a FeedFamilyViewDialog.
        feed.showView();
        // shown once the feed's style is stored
        waitFor("the feed", () -> ShadowDialog.getLatestDialog() instanceof FeedFamilyViewDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        FeedFamilyViewDialog feedDialog = (FeedFamilyViewDialog) dialog;
        // the three items of the example feed (content/1/1.json)
        waitFor("the feed's content", () -> feedDialog.mOneItemFamilyView.mViewPager.getAdapter() != null
                && ((ItemViewPagerAdapter) feedDialog.mOneItemFamilyView.mViewPager.getAdapter()).getRealCount() == 3);

        // ServedSdk.find searches the dialog window's view tree for the ExitButton.
        ExitButton exit = ServedSdk.find(dialog.getWindow().getDecorView(), ExitButton.class);
        exit.performClick();
        waitFor("the dismiss", () -> calls.contains("dismiss"));
        // Once the dismiss is reported the dialog is no longer showing, and readyToShow must
        // already have been recorded.
        assertFalse(dialog.isShowing());
        assertTrue(calls.contains("readyToShow"));
    }

    @Test
    public void aFeedButtonMadeAfterTheInitAppearsAndOpensTheFeed() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        FeedButton button = new FeedButton(activity);
        root.addView(button);
        // The button starts GONE and becomes VISIBLE only after the SDK has what it needs for the
        // feed.
        assertEquals(View.GONE, button.getVisibility());
        waitFor("the feed button", () -> button.getVisibility() == View.VISIBLE);

        // Tapping the visible button must open and show the feed dialog.
        button.performClick();
        waitFor("the feed", () -> ShadowDialog.getLatestDialog() instanceof FeedFamilyViewDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }
}
