/*
 * Drives the button view inside a Robolectric activity and counts its listener callbacks in two
 * shared one-element arrays that createButton wires up. The first test checks that a tap runs an
 * animation before the listener hears about it, and that further taps are disabled meanwhile. The
 * second stores a config entry and a PNG asset, switches the button to the video-unit widget type,
 * and waits until the image has loaded, the button is visible and ready has fired exactly once.
 */
package com.dorlebex.sdk.api.ui_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DorlebexButtonTest {

    /**
     * These are one-element arrays so the anonymous listener can increment them; JUnit builds a
     * new test instance per test, so counts start at zero each time.
     */
    private final int[] ready = new int[1];
    private final int[] clicks = new int[1];

    private DorlebexButton createButton(Activity activity) {
        DorlebexButton button = new DorlebexButton(activity);
        // The 300x300 layout attaches and sizes the button in the activity before the listener is
        // set.
        activity.setContentView(button, new FrameLayout.LayoutParams(300, 300));
        button.setDorlebexButtonListener(new DorlebexButton.DorlebexButtonListener() {
            @Override
            public void onButtonReady() {
                ready[0]++;
            }

            @Override
            public void onClick() {
                clicks[0]++;
            }
        });
        return button;
    }

    @Test
    public void clickAnimationReachesTheListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DorlebexButton button = createButton(activity);

        // performClick only starts the animation, so the click count is still zero right after it.
        button.performClick();
        // Taps are blocked while the animation runs.
        assertEquals(false, button.isClickable());
        assertEquals(0, clicks[0]);

        // Advancing the main looper clock by 200 ms lets the animation finish. The listener then
        // runs exactly once and clicks are enabled again.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, clicks[0]);
        assertTrue(button.isClickable());
    }

    @Test
    public void videoUnitButtonShowsItselfOnceItsAssetLoaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stores the config entry whose value names the asset file that the button reads for the
        // video-unit widget type.
        DatabaseManager.getInstance(activity).getConfigTable().insertProperties("VIDEO_UNIT_ACTION_BUTTON_TAG",
                new JSONObject().put("VIDEO_UNIT_ACTION_BUTTON_TAG", "video_unit_button"));
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        // Writes an 8x8 green PNG to that asset file, so the button has a real image to load.
        try (FileOutputStream out = new FileOutputStream(AssetUtil.getAssetFile2(activity, "video_unit_button"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DorlebexButton button = createButton(activity);
        // Until its asset has loaded, the button stays invisible.
        assertEquals(View.INVISIBLE, button.getVisibility());

        button.setWidgetType(WidgetType.WIDGET_TYPE_VIDEO_UNIT);
        // Polls for up to five seconds. Each pass runs main-looper tasks due within 50 ms and then
        // sleeps 10 ms of real time, so work that ends in real time rather than looper time can
        // still finish.
        long end = System.currentTimeMillis() + 5000;
        while (ready[0] == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The ready callback must arrive exactly once, and the button must have made itself
        // visible by then.
        assertEquals(1, ready[0]);
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
