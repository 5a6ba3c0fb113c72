/*
 * A Picasso transformation that draws the loaded bitmap into a new square ARGB bitmap in three
 * layers. First comes a full circle of the fill colour, then the image inside a circle shrunk by
 * the border width, then, when the border is wider than zero, a stroked ring in the border colour.
 * parseColor and createImagePaint are shared with RoundedCornerTransformation. The source is
 * recycled, and the key names every setting so that thumbnails styled differently are cached
 * apart.
 */
package com.dorlebex.sdk.api.ui_views.flexi_view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Cuts the thumbnail into a circle framed by a border ring, on a fill colour. The result is a
 * square as wide as the view, or as the image's shorter side before the view is laid out.
 */
public class CircleTransformation implements Transformation {

    private final int mBorderWidth;
    private final String mBorderColor;
    private final String mFillColor;
    private final int mViewWidth;

    public CircleTransformation(int borderWidth, String borderColor, String fillColor, int viewWidth) {
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
        mFillColor = fillColor;
        mViewWidth = viewWidth;
    }

    /**
     * Unreadable or missing colours draw nothing.
     */
    static int parseColor(String color) {
        // Any runtime exception from parsing falls back to transparent, so a bad colour leaves
        // that layer invisible instead of failing the image load.
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * A paint that draws the source scaled and centred to cover a width x height area.
     */
    static Paint createImagePaint(Bitmap source, int width, int height) {
        // The larger of the two ratios makes the image cover the whole area and crops the
        // overflow: a 400x200 source in a 100x100 area gets scale 0.5, so it becomes 200x100,
        // shifted by -50 on x to centre it.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
        // CLAMP repeats the edge pixels beyond the bitmap, but after a covering scale the drawn
        // area never reaches past it.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        return paint;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = mViewWidth > 0 ? mViewWidth : Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float center = size / 2f;

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(parseColor(mFillColor));
        canvas.drawCircle(center, center, center, fill);

        // With view width 200 and border 4, center is 100: the image circle gets radius 96, and
        // the ring stroked at 98 below spans 96 to 100, meeting the bitmap edge.
        canvas.drawCircle(center, center, Math.max(0, center - mBorderWidth), createImagePaint(source, size, size));

        if (mBorderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(mBorderWidth);
            border.setColor(parseColor(mBorderColor));
            canvas.drawCircle(center, center, center - mBorderWidth / 2f, border);
        }

        // Picasso expects a transformation that returns a new bitmap to recycle the source itself.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches results under this key, so every field that changes the output must be
        // part of it.
        return "circle_" + mBorderWidth + "_" + mBorderColor + "_" + mFillColor + "_" + mViewWidth;
    }
}
