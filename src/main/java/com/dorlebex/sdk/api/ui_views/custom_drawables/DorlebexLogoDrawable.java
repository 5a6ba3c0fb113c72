/*
 * Paints a logo into whatever bounds it receives: a rounded-square background, then six equal
 * circles whose centres and radius are fractions of the bounds. onBoundsChange caches the width,
 * height, pre-API-21 rectangle and corner radius, and draw reads only those cached values, so
 * every shape has zero size until bounds are set. All shapes share one Paint, and its color is
 * changed before each shape is drawn.
 */
package com.dorlebex.sdk.api.ui_views.custom_drawables;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class DorlebexLogoDrawable extends Drawable {
    private float mDefaultBgRadius;
    private Paint mLogoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWidth;
    private int mHeight;
    private RectF mRectF = new RectF();
    private int mDefaultBgColor = Color.WHITE;

    // Ratios:
    private static final float CIRCLE_RADIUS_SIZE_RATIO = 0.16f;
    /**
     * Vertical ratios multiply mHeight and horizontal ones multiply mWidth, but the radius ratio
     * also uses mWidth, so in non-square bounds the circle size follows the width while the
     * vertical spacing follows the height.
     */
    private static final float CIRCLE_FIRST_LEVEL_VERTICAL_RATIO = 0.35f;
    private static final float CIRCLE_SECOND_LEVEL_VERTICAL_RATIO = 0.45f;
    private static final float CIRCLE_THIRD_LEVEL_VERTICAL_RATIO = 0.62f;
    private static final float CIRCLE_FOURTH_LEVEL_VETICAL_RATIO = 0.58f;

    private static final float CIRCLE_SECOND_LEVEL_HORIZONTAL_RATIO = 0.3f;
    private static final float CIRCLE_THIRD_LEVEL_HORIZONTAL_RATIO = 0.31f;


    public DorlebexLogoDrawable() {
        super();
        initRectF();
    }

    /**
     * Only turns on dithering; the rectangle used before API 21 is built later, in onBoundsChange.
     */
    private void initRectF() {
        // paint config:
        mLogoPaint.setDither(true);
    }


    @Override
    public void draw(Canvas canvas) {

        // default background:
        mLogoPaint.setColor(Color.parseColor("#ffffff"));

        // The drawRoundRect overload that takes float coordinates exists only from API 21, so
        // older devices draw with mRectF from onBoundsChange.
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.drawRoundRect(0, 0, mWidth, mHeight, mDefaultBgRadius, mDefaultBgRadius, mLogoPaint);
        } else {
            canvas.drawRoundRect(mRectF, mDefaultBgRadius, mDefaultBgRadius, mLogoPaint);
        }


        // Every circle uses this radius. For 200×200 bounds it is 32, the top circle is at (100,
        // 70), the next pair is at x 60 and 140 with y 90, the lower pair is at x 62 and 138 with
        // y 124, and the last circle is at (100, 116).
        float radius = CIRCLE_RADIUS_SIZE_RATIO * mWidth;

        // first circle:
        mLogoPaint.setColor(Color.parseColor("#f8de46"));
        canvas.drawCircle(mWidth / 2, mHeight * CIRCLE_FIRST_LEVEL_VERTICAL_RATIO, radius, mLogoPaint);

        // second circle:

        mLogoPaint.setColor(Color.parseColor("#e13333"));
        canvas.drawCircle(mWidth * CIRCLE_THIRD_LEVEL_HORIZONTAL_RATIO, mHeight * CIRCLE_THIRD_LEVEL_VERTICAL_RATIO,
                radius, mLogoPaint);

        // third circle:
        mLogoPaint.setColor(Color.parseColor("#4aaed3"));
        canvas.drawCircle(mWidth - mWidth * CIRCLE_THIRD_LEVEL_HORIZONTAL_RATIO,
                mHeight * CIRCLE_THIRD_LEVEL_VERTICAL_RATIO, radius, mLogoPaint);

        // second top left circle:
        mLogoPaint.setColor(Color.parseColor("#f5f8a850"));
        // Color.parseColor reads eight-digit strings as #AARRGGBB, so this circle and the next
        // carry their own alpha byte.
        canvas.drawCircle(mWidth * CIRCLE_SECOND_LEVEL_HORIZONTAL_RATIO, mHeight * CIRCLE_SECOND_LEVEL_VERTICAL_RATIO, radius
                , mLogoPaint);

        // second top right circle:
        mLogoPaint.setColor(Color.parseColor("#f5b0d63a"));
        canvas.drawCircle(mWidth - mWidth * CIRCLE_SECOND_LEVEL_HORIZONTAL_RATIO,
                mHeight * CIRCLE_SECOND_LEVEL_VERTICAL_RATIO, radius, mLogoPaint);

        // center circle:
        mLogoPaint.setColor(Color.parseColor("#ffffff"));
        // Drawn last, so it covers the parts of the lower circles that it overlaps; in the 200×200
        // example its centre is about 39 px from each lower circle, which is less than two radii.
        canvas.drawCircle(mWidth / 2, mHeight * CIRCLE_FOURTH_LEVEL_VETICAL_RATIO, radius, mLogoPaint);

    }


    @Override
    public void setAlpha(int alpha) {
        mLogoPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mLogoPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the corners outside the rounded background are left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        mWidth = bounds.width();
        mHeight = bounds.height();

        // Built at the origin rather than at bounds.left and bounds.top, matching the float
        // overload, which also starts at 0, 0.
        mRectF = new RectF(0, 0, mWidth, mHeight);

        // The corner radius is 10% of the width, for example 20 for bounds 200 wide.
        mDefaultBgRadius = mWidth * .1f;
    }

}
