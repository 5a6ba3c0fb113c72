/*
 * Draws icons with a Canvas into new ARGB_8888 bitmaps: two kinds of close cross and an
 * open-outside box with an arrow. Each call makes a new bitmap and keeps no reference to it, so
 * the caller owns the result.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;

/**
 * Draws the close and open-in-browser icons of the ad views.
 */
public final class BitmapHelper {
    private BitmapHelper() {
    }

    @NonNull
    public static Bitmap createCloseBitmap(int size) {
        return createCloseIcon(size);
    }

    /** A grey cross of the given stroke width, size pixels square, on a clear ground. */
    @NonNull
    public static Bitmap createCloseBitmap(int size, int stroke) {
        // The bitmap is at least 1 pixel square, because createBitmap rejects zero or negative
        // sizes; drawing still uses the given size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size), Math.max(1, size), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        // Each line is inset from the corners by the stroke width, e.g. size 30 with stroke 3
        // draws from (3,3) to (27,27).
        canvas.drawLine(stroke, stroke, size - stroke, size - stroke, paint);
        canvas.drawLine(size - stroke, stroke, stroke, size - stroke, paint);
        return bitmap;
    }

    /** A white cross on a translucent dark circle, size pixels square. */
    @NonNull
    public static Bitmap createCloseIcon(int size) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size), Math.max(1, size), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x99000000);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The cross covers the middle 40% of the circle; e.g. size 50 gives inset 15, lines from
        // 15 to 35, and a stroke of 50/14 = 3 with integer division.
        float inset = size * 0.3f;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(Math.max(1, size / 14));
        canvas.drawLine(inset, inset, size - inset, size - inset, paint);
        canvas.drawLine(size - inset, inset, inset, size - inset, paint);
        return bitmap;
    }

    /** A box with an arrow leaving its top right corner, 24 dp square. */
    @NonNull
    public static Bitmap createOpenOutsideBitmap(@NonNull Context context) {
        int size = ViewHelper.dpToPx(24, context);
        int stroke = Math.max(1, size / 12);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        // The box covers the lower left, from x = stroke to 70% of the size and from y = 30% down
        // to the bottom. The shaft runs from inside the box to the top right corner, and the next
        // two lines draw the arrowhead along the top and right edges.
        canvas.drawRect(stroke, size * 0.3f, size * 0.7f, size - stroke, paint);
        canvas.drawLine(size * 0.4f, size * 0.6f, size - stroke, stroke, paint);
        canvas.drawLine(size * 0.6f, stroke, size - stroke, stroke, paint);
        canvas.drawLine(size - stroke, stroke, size - stroke, size * 0.4f, paint);
        return bitmap;
    }
}
