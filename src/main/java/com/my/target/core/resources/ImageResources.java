/*
 * Draws the player and slider icons into new square ARGB bitmaps at run time, placing every point
 * as a fraction of the requested size so each icon scales with it. The play and volume icons start
 * from createColorBitmap's translucent dark circle. The private speaker helper adds the white
 * speaker body both volume icons share, and they then add sound waves or a cross using the stroke
 * paint. The close icon is delegated to BitmapHelper.
 */
package com.my.target.core.resources;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;

import com.my.target.BitmapHelper;

/**
 * Draws the player icons (sound on and off, play) and the slider dots.
 */
public final class ImageResources {
    private ImageResources() {
    }

    @NonNull
    public static Bitmap getVolumeOnIcon(int size) {
        // For size 100 the arc's bounds run from x 35 to 75 and y 30 to 70, and the sweep from -60
        // to +60 degrees puts the sound wave to the right of the speaker.
        Bitmap bitmap = speaker(size);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = stroke(size);
        // stroke keeps the paint's default fill style, so without STROKE here the arc would be
        // drawn as a filled shape instead of a curved line.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(size * 0.35f, size * 0.3f, size * 0.75f, size * 0.7f, -60, 120, false, paint);
        return bitmap;
    }

    @NonNull
    public static Bitmap getVolumeOffIcon(int size) {
        Bitmap bitmap = speaker(size);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = stroke(size);
        // The two lines cross to form an X right of the speaker; a line is always drawn as a
        // stroke, so no style is set.
        canvas.drawLine(size * 0.6f, size * 0.38f, size * 0.84f, size * 0.62f, paint);
        canvas.drawLine(size * 0.84f, size * 0.38f, size * 0.6f, size * 0.62f, paint);
        return bitmap;
    }

    /** A white triangle on a translucent dark circle. */
    @NonNull
    public static Bitmap getPlayIcon(int size) {
        Bitmap bitmap = createColorBitmap(size, 0x99000000);
        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();
        // The triangle points right, spanning 28 to 72 percent of the height, with its tip at 76
        // percent of the width.
        path.moveTo(size * 0.38f, size * 0.28f);
        path.lineTo(size * 0.76f, size * 0.5f);
        path.lineTo(size * 0.38f, size * 0.72f);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @NonNull
    public static Bitmap createCloseIcon(int size) {
        return BitmapHelper.createCloseIcon(size);
    }

    /** A filled circle of the colour, size pixels across. */
    @NonNull
    public static Bitmap createColorBitmap(int size, int color) {
        // A size of zero or less becomes 1, since createBitmap rejects a non-positive width;
        // callers still place their shapes using their own size.
        size = Math.max(1, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Centre and radius are each half the side, so the circle touches all four edges and the
        // corners stay transparent.
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }

    private static Bitmap speaker(int size) {
        Bitmap bitmap = createColorBitmap(size, 0x99000000);
        Path path = new Path();
        path.moveTo(size * 0.2f, size * 0.4f);
        path.lineTo(size * 0.32f, size * 0.4f);
        path.lineTo(size * 0.5f, size * 0.25f);
        path.lineTo(size * 0.5f, size * 0.75f);
        path.lineTo(size * 0.32f, size * 0.6f);
        path.lineTo(size * 0.2f, size * 0.6f);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    private static Paint stroke(int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Integer division: size 28 gives a width of 2, and any size below 28 gives the minimum of
        // 1.
        paint.setStrokeWidth(Math.max(1, size / 14));
        return paint;
    }
}
