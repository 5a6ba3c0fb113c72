/*
 * Builds a two-frame GIF in memory and plays it in a GifDecoderView. It samples the shown bitmap
 * on the main looper until both frame colors have appeared, then stops the view and checks their
 * order.
 */
package com.dorlebex.sdk.api.gif.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderViewTest {

    /**
     * A 2 x 2 GIF played twice: a red frame for 100 ms, then a blue one for 200 ms.
     */
    static byte[] twoFrameGif() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("GIF89a".getBytes(), 0, 6);
        out.write(new byte[] {2, 0, 2, 0, (byte) 0x80, 0, 0}, 0, 7);
        out.write(new byte[] {(byte) 0xFF, 0, 0, 0, 0, (byte) 0xFF}, 0, 6);
        out.write(new byte[] {0x21, (byte) 0xFF, 11}, 0, 3);
        out.write("NETSCAPE2.0".getBytes(), 0, 11);
        out.write(new byte[] {3, 1, 1, 0, 0}, 0, 5);
        for (int index = 0; index < 2; index++) {
            // The delay grows with the frame index, 10 and then 20 hundredths of a second, which
            // gives the 100 ms and 200 ms above.
            out.write(new byte[] {0x21, (byte) 0xF9, 4, 0, (byte) (10 * (index + 1)), 0, 0, 0}, 0, 8);
            out.write(new byte[] {0x2C, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2}, 0, 11);
            // 3-bit LZW codes, a clear code (4) before each pixel and the end code (5) last
            int[] codes = {4, index, 4, index, 4, index, 4, index, 5};
            // Packs the nine codes from the lowest bit up, code i at bits 3i to 3i+2. The last
            // code ends at bit 27, so everything fits in four bytes.
            long bits = 0;
            for (int i = 0; i < codes.length; i++) {
                bits |= (long) codes[i] << (3 * i);
            }
            // Length of the single data sub-block: the 4 packed bytes, lowest first. A zero-length
            // block then ends the image data.
            out.write(4);
            for (int i = 0; i < 4; i++) {
                out.write((int) (bits >> (8 * i)) & 0xFF);
            }
            out.write(0);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    @Test
    public void playsTheFramesOfAGifInOrder() throws Exception {
        GifDecoderView view = new GifDecoderView(RuntimeEnvironment.getApplication(), new ByteArrayInputStream(twoFrameGif()));
        view.start();

        ArrayList<Integer> shown = new ArrayList<>();
        // Polls for at most 5 s of real time, idling the main looper each round so posted frame
        // updates are applied.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && shown.size() < 2) {
            ShadowLooper.idleMainLooper();
            Drawable drawable = view.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                int color = ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1);
                // A color is added only when it differs from the last one added, so a frame seen
                // over many polls counts once; red then blue gives two entries.
                if (shown.isEmpty() || shown.get(shown.size() - 1) != color) {
                    shown.add(color);
                }
            }
            Thread.sleep(10);
        }
        view.stop();

        assertFalse(view.isPlaying());
        assertEquals(2, shown.size());
        assertEquals(Color.RED, (int) shown.get(0));
        assertEquals(Color.BLUE, (int) shown.get(1));
    }
}
