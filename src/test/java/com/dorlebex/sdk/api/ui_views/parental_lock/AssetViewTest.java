/*
 * Checks, under Robolectric, that AssetView's image child shows either a PNG read from app storage
 * or, when the file is absent, a fallback drawable as its background. Each outcome is reported
 * once through the callback. writePng creates real image files, and waitFor pumps the main looper
 * until the asynchronous load hands back its result. The missing-file case answers before
 * loadAsset returns, so only the second load needs waiting.
 */
package com.dorlebex.sdk.api.ui_views.parental_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AssetViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes an 8x8 bitmap filled with one color as a PNG, so the decoded drawable's intrinsic
     * width of 8 can be checked later. The quality argument of 100 has no effect on lossless PNG.
     */
    static File writePng(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Polls for at most 5000 ms of wall time. On timeout it returns silently and leaves the
     * following size assertion to report the failure.
     */
    static void waitFor(ArrayList<?> results) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            // Picasso hands results over in batches on a delay, which runs as the clock moves.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The sleep gives the loader's background thread real time to decode before the next
            // looper pass.
            Thread.sleep(10);
        }
    }

    @Test
    public void loadsAnImageFileAndShowsTheFallbackForAMissingOne() throws Exception {
        AssetView view = new AssetView(context);
        ImageView image = (ImageView) view.getChildAt(0);
        ColorDrawable fallback = new ColorDrawable(Color.GRAY);
        ArrayList<Boolean> results = new ArrayList<>();

        // The callback receives a Boolean, false for this missing file, and the fallback is set as
        // the image's background rather than its drawable.
        view.loadAsset(new File(context.getFilesDir(), "missing.png"), fallback, results::add);
        assertEquals(1, results.size());
        assertFalse(results.get(0));
        assertFalse(view.getIsAssetLoaded());
        assertSame(fallback, image.getBackground());

        // Cleared so the next assertions count only the callback of the second load.
        results.clear();
        view.loadAsset(writePng(new File(context.getFilesDir(), "button.png"), Color.GREEN), fallback, results::add);
        waitFor(results);
        assertEquals(1, results.size());
        assertTrue(results.get(0));
        assertTrue(view.getIsAssetLoaded());
        // A successful load removes the fallback background, and the width of 8 proves the
        // drawable was decoded from the written file.
        assertNull(image.getBackground());
        assertEquals(8, image.getDrawable().getIntrinsicWidth());
    }
}
