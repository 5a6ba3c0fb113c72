/*
 * Renders two bitmap transformations with native graphics so their pixels can be read. Each test
 * feeds a fresh 100x60 red image and checks the output size, a transparent cut-away corner, the
 * red image inside and a blue edge from the first colour argument. CircleTransformation crops to a
 * square of the view width, or of the image's shorter side when that width is 0.
 * RoundedCornerTransformation scales to the view width while keeping the image's proportions.
 */
package com.dorlebex.sdk.api.ui_views.flexi_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransformationsTest {

    /**
     * A new bitmap is made per call because transform recycles its input.
     */
    private static Bitmap redImage() {
        Bitmap source = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        return source;
    }

    @Test
    public void circleFramesTheImageInASquareOfTheViewWidth() {
        Bitmap source = redImage();
        // With a view width of 50, the output is a 50x50 square. The pixel at (1,1) lies outside
        // the circle, (25,25) is the image centre, and (25,1) is on the blue edge at the top.
        Bitmap result = new CircleTransformation(4, "#0000FF", "#00FF00", 50).transform(source);

        // transform recycles the source bitmap, so callers must not reuse it afterwards.
        assertTrue(source.isRecycled());
        assertEquals(50, result.getWidth());
        assertEquals(50, result.getHeight());
        assertEquals(Color.TRANSPARENT, result.getPixel(1, 1));
        assertEquals(Color.RED, result.getPixel(25, 25));
        assertEquals(Color.BLUE, result.getPixel(25, 1));
        // Before layout the view width is 0: the image's shorter side is used.
        assertEquals(60, new CircleTransformation(4, "#0000FF", "#00FF00", 0).transform(redImage()).getWidth());
    }

    @Test
    public void roundedCornersKeepTheImageProportionsAtTheViewWidth() {
        // An unparseable colour string does not throw; only the blue colour is checked on the
        // output.
        Bitmap result = new RoundedCornerTransformation(2, "#0000FF", "not a colour", 10, 50).transform(redImage());

        assertEquals(50, result.getWidth());
        // The 100x60 image is scaled to width 50, so its height becomes 50 * 60 / 100 = 30.
        assertEquals(30, result.getHeight());
        // The rounded corner cuts away the pixel at (0,0), leaving it transparent.
        assertEquals(Color.TRANSPARENT, result.getPixel(0, 0));
        assertEquals(Color.RED, result.getPixel(25, 15));
        assertEquals(Color.BLUE, result.getPixel(25, 0));
    }
}
