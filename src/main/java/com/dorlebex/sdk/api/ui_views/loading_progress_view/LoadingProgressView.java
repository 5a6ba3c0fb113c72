/*
 * Draws a 270-degree arc that turns once per second while its endlessly repeating ValueAnimator
 * runs. Each animator frame stores the angle in mStartAngle and invalidates, and onDraw fits the
 * arc into the largest square centred in the view. Start shows the view and starts the animator;
 * stop cancels it and hides the view again.
 */
package com.dorlebex.sdk.api.ui_views.loading_progress_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc shown while content loads. It is visible only while its animation runs.
 */
public class LoadingProgressView extends View {

    private static final float SWEEP_ANGLE = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private ValueAnimator mAnimator;
    private float mStartAngle;

    public LoadingProgressView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(8);
        setVisibility(INVISIBLE);
    }

    public void setCircleColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * The arc's stroke is a tenth of the given size, e.g. 12 px for a 120 px view.
     */
    public void setCircleWidthRelativeToSize(int size) {
        // Integer division truncates, so any size below 10 gives 0 and Math.max raises the stroke
        // to 1 px.
        mPaint.setStrokeWidth(Math.max(1, size / 10));
        invalidate();
    }

    public void startLoadingAnimation() {
        setVisibility(VISIBLE);
        // The animator is built once and reused, so repeated starts never add a second update
        // listener.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 360f);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mStartAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Starting a running animator again would jump back to 0 degrees; the isStarted check
        // skips that.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stopLoadingAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset so the stroke stays inside the view: an 8 px stroke in a 100 x
        // 60 view gives a 60 px square from 4 to 56, shifted 20 px right to be centred.
        float inset = mPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mArcBounds.set(inset, inset, size - inset, size - inset);
        mArcBounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawArc(mArcBounds, mStartAngle, SWEEP_ANGLE, false, mPaint);
    }
}
