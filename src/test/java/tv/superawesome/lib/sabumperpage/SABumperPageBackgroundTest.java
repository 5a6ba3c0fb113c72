/*
 * Checks that SABumperPageBackground measures itself as a square. With two AT_MOST limits it takes
 * the smaller one. An EXACTLY side sets both sides, even past the other side's limit.
 */
package tv.superawesome.lib.sabumperpage;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SABumperPageBackgroundTest {

    /**
     * Measures a fresh view with the given mode and size on each axis, and returns its measured
     * width and height.
     */
    private static int[] measure(int widthMode, int width, int heightMode, int height) {
        SABumperPageBackground view = new SABumperPageBackground(RuntimeEnvironment.getApplication());
        view.measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void measuresASquareFromTheRuleOfTheComment() {
        // AT_MOST limits of 800 by 600 give a 600 by 600 square.
        assertEquals(600, measure(MeasureSpec.AT_MOST, 800, MeasureSpec.AT_MOST, 600)[0]);
        assertEquals(600, measure(MeasureSpec.AT_MOST, 800, MeasureSpec.AT_MOST, 600)[1]);
        int[] exactWidth = measure(MeasureSpec.EXACTLY, 500, MeasureSpec.AT_MOST, 900);
        assertEquals(500, exactWidth[0]);
        assertEquals(500, exactWidth[1]);
        // An exact height of 900 wins over an AT_MOST width of 400, giving 900 by 900.
        int[] exactHeight = measure(MeasureSpec.AT_MOST, 400, MeasureSpec.EXACTLY, 900);
        assertEquals(900, exactHeight[0]);
        assertEquals(900, exactHeight[1]);
    }
}
