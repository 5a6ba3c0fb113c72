/*
 * Robolectric tests with native graphics that show a PanelViewWrapper in a started activity, then
 * draw its views into bitmaps and check single pixels for the panel's placement, its handle's
 * shape and colour, and a later colour change.
 */
package com.dorlebex.sdk.api.ui_views.new_panel_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelViewWrapperTest {

    @Test
    public void showAddsThePanelAndDrawsItsHandle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PanelViewWrapper panel = new PanelViewWrapper(activity);
        panel.show(activity);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();

        // show must attach the panel directly to the activity's content view.
        assertSame(activity.findViewById(android.R.id.content), panel.getParent());
        assertEquals(900, panel.getHeight());
        assertEquals(2, panel.getChildCount());
        // The handle is looked up by its fixed id, then its class and width are checked.
        View handle = panel.findViewById(0x3E9);
        assertEquals(PanelShapeHandle.class, handle.getClass());
        assertEquals(200, handle.getWidth());

        // The bitmap is a square of the handle's width, so (100, 100) is its centre; the
        // bottom-left pixel (1, 199) must be filled while the top-left pixel (1, 1) stays clear.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        handle.draw(new Canvas(bitmap));
        assertEquals(0xFFAAAADD, bitmap.getPixel(100, 100));
        assertEquals(0xFFAAAADD, bitmap.getPixel(1, 199));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
    }

    @Test
    public void panelShapeCutsItsOutlinedHollowOnEveryDrawAndKeepsANewColor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PanelViewWrapper panel = new PanelViewWrapper(activity);
        panel.show(activity);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        View shape = ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        int w = shape.getWidth();
        int h = shape.getHeight();
        // 30% of the shape's height; the pixel just below this line must be drawn, not
        // transparent.
        int hollowTop = (int) (h * 0.3f);

        // Drawing twice checks that the hollow is cut on each draw and not only the first: on both
        // passes the bottom stays filled and the middle stays clear.
        for (int pass = 0; pass < 2; pass++) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            shape.draw(new Canvas(bitmap));
            assertEquals(0xFFAAAADD, bitmap.getPixel(w / 2, h - 2));
            assertEquals(Color.TRANSPARENT, bitmap.getPixel(w / 2, h / 2));
            assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(w / 2, hollowTop + 1));
        }

        panel.setPanelColor(0xFF336699);
        // Layout is requested and the looper idled before drawing again, and the bottom pixel must
        // then show the new colour.
        shape.requestLayout();
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        shape.draw(new Canvas(bitmap));
        assertEquals(0xFF336699, bitmap.getPixel(w / 2, h - 2));
    }
}
