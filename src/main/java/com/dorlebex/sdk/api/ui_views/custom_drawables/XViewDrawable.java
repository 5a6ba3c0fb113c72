/*
 * Draws the whole sign from the current bounds on each draw call. Sizes come from the shorter
 * side, so the circle stays round in non-square bounds; alpha and colour filter go to both paints
 * together.
 */
package com.dorlebex.sdk.api.ui_views.custom_drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A close sign: a white "X" on a filled circle of the given colour, scaled to its bounds.
 */
public class XViewDrawable extends Drawable {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XViewDrawable(Context context, int color) {
        mCirclePaint.setColor(color);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCrossPaint.setColor(0xFFFFFFFF);
        mCrossPaint.setStyle(Paint.Style.STROKE);
        mCrossPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // For 40 by 60 bounds, size is 40: a circle of radius 20, centred in the rectangle.
        float size = Math.min(bounds.width(), bounds.height());
        float radius = size / 2;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        canvas.drawCircle(cx, cy, radius, mCirclePaint);

        // Each arm reaches 0.4 of the radius from the centre, so for size 40 the cross spans 16
        // pixels with a 4-pixel stroke.
        float arm = radius * 0.4f;
        mCrossPaint.setStrokeWidth(Math.max(1, size / 10));
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, mCrossPaint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, mCrossPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mCirclePaint.setAlpha(alpha);
        mCrossPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mCirclePaint.setColorFilter(colorFilter);
        mCrossPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners around the circle are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
