/*
 * Paints a video-tile graphic sized entirely from the drawable's bounds. onBoundsChange caches the
 * width, height, a full-size rectangle, a corner radius of 10% of the width and a closed triangle
 * path. draw then fills two stacked rounded rectangles, the triangle with a vertical gradient
 * shader, and a centred bold label. All of these go through one shared Paint whose shader, color
 * and text settings are switched between shapes.
 */
package com.dorlebex.sdk.api.ui_views.custom_drawables;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Video tile: a two-tone rounded background, a gradient triangle and a "DORLEBEX TV" label, all sized
 * from onBoundsChange.
 */
public class VideoUnitDrawable extends Drawable {

    private int mWidth;
    private int mHeight;
    private float mDefaultBgRadius;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRectF = new RectF();
    private Path mPath = new Path();

    public VideoUnitDrawable() {
        super();

        // paint config:
        mPaint.setDither(true);
    }


    @Override
    public void draw(Canvas canvas) {
        // default background:
        mPaint.setColor(Color.parseColor("#7297A3"));
        // Clears any shader left on the shared paint, so the background is a solid fill.
        mPaint.setShader(null);

        // The float overload needs API 21. The lighter rectangle stops 5% of the height above the
        // bottom, so the darker one shows as a strip along the bottom edge, 10 px tall for a
        // height of 200.
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.drawRoundRect(0, 0, mWidth, mHeight, mDefaultBgRadius, mDefaultBgRadius, mPaint);
            mPaint.setColor(Color.parseColor("#90C3D4"));
            canvas.drawRoundRect(0, 0, mWidth, mHeight - mHeight * 0.05f, mDefaultBgRadius
                    , mDefaultBgRadius, mPaint);
        } else {
            canvas.drawRoundRect(mRectF, mDefaultBgRadius, mDefaultBgRadius, mPaint);
            mPaint.setColor(Color.parseColor("#90C3D4"));
            // The pre-21 path reuses mRectF for the shortened rectangle, then resets it to the
            // full bounds so the next draw starts from the full size again.
            mRectF.set(0, 0, mWidth, mHeight - mHeight * 0.05f);
            canvas.drawRoundRect(mRectF, mDefaultBgRadius, mDefaultBgRadius, mPaint);
            mRectF = new RectF(0, 0, mWidth, mHeight);
            mRectF.set(0, 0, mWidth, mHeight);
        }

        // The gradient runs from top to bottom, from y = 0 to mHeight, across the whole triangle;
        // CLAMP holds the end colors beyond those rows.
        mPaint.setShader(new LinearGradient(0, 0, 0, mHeight, Color.parseColor
                ("#614C45"), Color.parseColor("#FAC7B6"), Shader.TileMode.CLAMP));
        canvas.drawPath(mPath, mPaint);

        mPaint.setShader(null);
        mPaint.setColor(Color.parseColor("#362A25"));
        // Text size is 12% of the width. Align.CENTER makes the x given to drawText the label's
        // horizontal centre, and y at 90% of the height is the baseline.
        mPaint.setTextSize(mWidth * 0.12f);
        mPaint.setTextAlign(Paint.Align.CENTER);

        // bold:
        Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        mPaint.setTypeface(typeface);

        canvas.drawText("DORLEBEX TV", ((float) mWidth / 2), mHeight - mHeight * 0.1f, mPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        mWidth = bounds.width();
        mHeight = bounds.height();

        mRectF = new RectF(0, 0, mWidth, mHeight);

        mDefaultBgRadius = mWidth * .1f;

        // center triangle:
        mPath = new Path();

        mPath.setFillType(Path.FillType.EVEN_ODD);
        // For 200×200 bounds the vertices are (50, 47.5), (50, 150) and (150, 100). The top vertex
        // is computed from 95% of the height, the same height as the lighter background, so the
        // triangle is not quite symmetric about mid-height.
        mPath.moveTo(mWidth / 4.0f, (mHeight - mHeight * 0.05f) / 4.0f);
        mPath.lineTo((mWidth / 4.0f), mHeight - (mHeight / 4.0f));
        mPath.lineTo(mWidth - (mWidth / 4.0f), mHeight / 2.0f);

        mPath.close();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the rounded corners leave pixels unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }
}
