/*
 * Draws the handle as one rounded rectangle filling its bounds, plus an optional stroked chevron.
 * Every size comes from the bounds height, so the drawing scales with the view. The two setters
 * change the sign's visibility and direction and request a redraw; alpha and colour filter go to
 * both paints.
 */
package com.dorlebex.sdk.api.ui_views.custom_drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The panel handle's own look when its asset files are missing: a rounded tab of the given colour,
 * with a white arrow on it while the sign is on.
 */
public class PanelHandleDrawable extends Drawable {

    private final Paint mTabPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSignPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawSign = true;
    private boolean mPointsUp = true;

    public PanelHandleDrawable(int color) {
        mTabPaint.setColor(color);
        mSignPaint.setColor(0xFFFFFFFF);
        mSignPaint.setStyle(Paint.Style.STROKE);
        mSignPaint.setStrokeCap(Paint.Cap.ROUND);
        mSignPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setDrawSign(boolean drawSign) {
        mDrawSign = drawSign;
        invalidateSelf();
    }

    public void setPointsUp(boolean pointsUp) {
        mPointsUp = pointsUp;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The corner radius is a third of the height, e.g. 16 for a 48-pixel-tall tab.
        float radius = bounds.height() / 3f;
        canvas.drawRoundRect(new RectF(bounds), radius, radius, mTabPaint);
        if (mDrawSign) {
            float arm = bounds.height() / 4f;
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            // For height 48 the arm is 12 and tip is -6 when pointing up. That gives the points
            // (cx-12, cy+6), (cx, cy-6) and (cx+12, cy+6): a caret with its apex above centre.
            float tip = mPointsUp ? -arm / 2 : arm / 2;
            Path arrow = new Path();
            arrow.moveTo(cx - arm, cy - tip);
            arrow.lineTo(cx, cy + tip);
            arrow.lineTo(cx + arm, cy - tip);
            // The stroke is an eighth of the height, 6 for height 48, and never below 1, so a very
            // short tab still shows the sign.
            mSignPaint.setStrokeWidth(Math.max(1, bounds.height() / 8f));
            canvas.drawPath(arrow, mSignPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Paint.setAlpha replaces the alpha of each paint's colour, so a translucent tab colour is
        // overridden rather than combined.
        mTabPaint.setAlpha(alpha);
        mSignPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mTabPaint.setColorFilter(colorFilter);
        mSignPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
