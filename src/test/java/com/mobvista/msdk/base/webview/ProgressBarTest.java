/*
 * Checks ProgressBar's animation, which advances with the wall clock as frames are drawn, so
 * drawFor keeps drawing onto a 200x6 bitmap in real time. Progress rises to 0.95 and holds there
 * until a second finish state follows the first (6 then 8, or 6 then 7). It then moves past 0.95
 * and the bar turns invisible. State 5 set in between clears an earlier finish state.
 */
package com.mobvista.msdk.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;

import com.mobvista.msdk.base.controller.MVSDKContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarTest {
    private ProgressBar bar;
    private Canvas canvas;

    @Before
    public void setUp() {
        MVSDKContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        bar = new ProgressBar(RuntimeEnvironment.getApplication());
        // Measured and laid out at exactly 200 by 6 so that draw works with a real size matching
        // the bitmap.
        bar.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6, MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 6);
        canvas = new Canvas(Bitmap.createBitmap(200, 6, Bitmap.Config.ARGB_8888));
    }

    // progress follows the wall clock, so frames are drawn for real time
    private void drawFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            bar.draw(canvas);
        }
    }

    @Test
    public void progressWaitsAtTheHoldUntilBothFinishStatesThenSlidesOut() throws Exception {
        bar.setVisible(true);
        bar.setProgressState(6);
        // 1200 ms is long enough to reach the 0.95 hold with only state 6 set, and progress goes
        // no further.
        drawFor(1200);
        assertEquals(0.95f, bar.getProgress(), 1e-4f);

        bar.setProgressState(8);
        // 150 ms after state 8, progress is past the hold but the bar is still visible; within a
        // further 800 ms it has slid out and become invisible.
        drawFor(150);
        assertTrue(bar.getProgress() > 0.95f);
        assertEquals(View.VISIBLE, bar.getVisibility());
        drawFor(800);
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void aResetToLoadingForgetsTheFirstFinishState() throws Exception {
        bar.setVisible(true);
        bar.setProgressState(8);
        // State 5 after 8 drops that earlier finish, so state 6 alone holds at 0.95 again until 7
        // arrives.
        bar.setProgressState(5);
        bar.setProgressState(6);
        drawFor(1200);
        assertEquals(0.95f, bar.getProgress(), 1e-4f);
        bar.setProgressState(7);
        drawFor(1300);
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }
}
