/*
 * Draws the loaded bitmap into a new rounded rectangle in three layers: the fill colour over the
 * whole bounds, the image inside a rectangle inset by the border width, then an optional stroked
 * border. It reuses CircleTransformation's colour parsing and covering image paint, recycles the
 * source, and keys the cache on every setting.
 */
package com.dorlebex.sdk.api.ui_views.flexi_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Rounds the thumbnail's corners and frames it with a border, on a fill colour. The result is as
 * wide as the view, keeping the image's proportions, or the image's own size before the view is
 * laid out.
 */
public class RoundedCornerTransformation implements Transformation {

    private final int mBorderWidth;
    private final String mBorderColor;
    private final String mFillColor;
    private final int mCornerRadius;
    private final int mViewWidth;

    public RoundedCornerTransformation(int borderWidth, String borderColor, String fillColor, int cornerRadius, int viewWidth) {
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
        mFillColor = fillColor;
        mCornerRadius = cornerRadius;
        mViewWidth = viewWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = mViewWidth > 0 ? mViewWidth : source.getWidth();
        // The height keeps the source's aspect ratio: a 400x300 source with view width 200 gives
        // 150. Math.max keeps it at least 1 for very wide images, where rounding would give 0 and
        // bitmap creation would fail.
        int height = mViewWidth > 0 ? Math.max(1, Math.round((float) source.getHeight() * mViewWidth / source.getWidth())) : source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        RectF bounds = new RectF(0, 0, width, height);

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(CircleTransformation.parseColor(mFillColor));
        canvas.drawRoundRect(bounds, mCornerRadius, mCornerRadius, fill);

        RectF inner = new RectF(mBorderWidth, mBorderWidth, width - mBorderWidth, height - mBorderWidth);
        // The inner corners shrink by the border width so they follow the outer curve: radius 16
        // with border 4 gives 12, and a border wider than the radius gives square inner corners.
        float innerRadius = Math.max(0, mCornerRadius - mBorderWidth);
        // The image is scaled to cover the whole bitmap, not the inner rectangle, so the border
        // band hides its outer edge instead of shrinking it.
        canvas.drawRoundRect(inner, innerRadius, innerRadius, CircleTransformation.createImagePaint(source, width, height));

        if (mBorderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(mBorderWidth);
            border.setColor(CircleTransformation.parseColor(mBorderColor));
            // A stroke is centred on its path, so insetting the path by half the width keeps the
            // whole border inside the bitmap.
            float half = mBorderWidth / 2f;
            canvas.drawRoundRect(new RectF(half, half, width - half, height - half), mCornerRadius, mCornerRadius, border);
        }

        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "rounded_" + mBorderWidth + "_" + mBorderColor + "_" + mFillColor + "_" + mCornerRadius + "_" + mViewWidth;
    }
}
