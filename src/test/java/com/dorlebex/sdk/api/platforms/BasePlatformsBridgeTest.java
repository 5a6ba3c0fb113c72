/*
 * Runs ExampleBridge on a Robolectric activity and checks it through its printed lines and the
 * views it adds. Started against a served SDK, it must reach the feed, flexi view and banner ready
 * hooks. addFeedButton must place a button with a feed view at the given margins.
 */
package com.dorlebex.sdk.api.platforms;

import static com.dorlebex.sdk.api.ServedSdk.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dorlebex.sdk.api.FeedButton;
import com.dorlebex.sdk.api.ServedSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class BasePlatformsBridgeTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Collects the bridge's hook lines; the PrintStream flushes on every println.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final ExampleBridge bridge = new ExampleBridge(activity, new PrintStream(printed, true));

    @Test
    public void theExampleBridgeInitialisesTheSdkAndAddsItsWidgets() throws Exception {
        ServedSdk sdk = new ServedSdk(activity);
        // The served SDK is stopped in finally, so a waitFor timeout does not leave it running for
        // later tests.
        try {
            bridge.start("token", "5");
            waitFor("the widgets' hooks", () -> printed.toString().contains("bridge onClbkFeedViewReady")
                    && printed.toString().contains("bridge onClbkFlexiViewReady")
                    && printed.toString().contains("bridge onClbkBannerReady"));
        } finally {
            sdk.stop();
        }
    }

    @Test
    public void aFeedButtonOfAnySizeIsAddedAtItsPlace() {
        bridge.addFeedButton(10, 20, 100);
        waitFor("the feed button", () -> ServedSdk.find(activity.getWindow().getDecorView(), FeedButton.class) != null);
        FeedButton button = ServedSdk.find(activity.getWindow().getDecorView(), FeedButton.class);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) button.getLayoutParams();
        // The two numbers become the button's left and top margins.
        assertEquals(10, place.leftMargin);
        assertEquals(20, place.topMargin);
        assertNotNull(button.getFeedView());
    }
}
