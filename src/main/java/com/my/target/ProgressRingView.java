/*
 * Draws a round progress indicator: a translucent dark disc, a white arc that sweeps clockwise
 * from the top toward a target angle, and a digit centred inside. Callers drive it through
 * setDigit, setMax and setProgress. Progress is stored as a target angle, and drawRing advances
 * the shown angle toward it at animationSpeed degrees per second of elapsed uptime, invalidating
 * itself until the two meet. Every public and overridden entry point first checks
 * DexBridge.isSDKEnabled, wrapping the real work in StartTimeStats timing when enabled, and
 * otherwise doing nothing or falling back to plain View behaviour. handleSizeChanged sets the
 * bounds and paint styles that drawing relies on.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class ProgressRingView extends View {
    @NonNull
    private final Paint textPaint;
    @NonNull
    private final Paint progressPaint;
    @NonNull
    private final Paint backgroundPaint;
    @NonNull
    private final RectF bounds;
    /**
     * Assigned only when the constructor's SDK check succeeds. Every method that reads it is
     * reached only through an entry point that checks the SDK first.
     */
    @NonNull
    private ViewHelper uiUtils;
    private int digit;
    /**
     * Uptime in milliseconds of the last animation step; the next step's elapsed time is measured
     * from it.
     */
    private long lastFrameTime;
    /**
     * Both progress values are in degrees, from 0 to 360; currentProgress only moves up toward
     * targetProgress.
     */
    private float currentProgress;
    private float targetProgress;
    /**
     * Degrees per second; the default of 230 fills a whole circle in about 1.57 seconds.
     */
    private float animationSpeed;
    /**
     * When set, the next applyProgress restarts the shown angle from zero before applying the new
     * target.
     */
    private boolean resetPending;

    /**
     * Delegates to the private constructor, which starts the timing measurement that this
     * constructor stops.
     */
    public ProgressRingView(@NonNull Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cx;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/cx;-><init>(Landroid/content/Context;)V");
    }

    private ProgressRingView(Context context, StartTimeStats stats) {
        super(context);
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        textPaint = new Paint();
        bounds = new RectF();
        lastFrameTime = 0;
        currentProgress = 0;
        targetProgress = 0;
        animationSpeed = 230;
        resetPending = false;
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cx;-><init>(Landroid/content/Context;)V");
        // The helper is only set up while the SDK is enabled
        if (DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/cx;-><init>(Landroid/content/Context;)V")) {
            uiUtils = ViewHelper.obtain(context);
        }
    }

    public void applyDigit(int number) {
        digit = number;
    }

    public void applyProgress(float newProgress) {
        if (resetPending) {
            currentProgress = 0;
            resetPending = false;
        }

        // Clamps input to the fraction range 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        if (newProgress > 1.0f) {
            newProgress = 1.0f;
        } else if (newProgress < 0) {
            newProgress = 0;
        }

        if (newProgress == targetProgress) {
            return;
        }
        // When no animation is running, the clock restarts now, so the first step does not count
        // the idle time since the last frame.
        if (currentProgress == targetProgress) {
            lastFrameTime = SystemClock.uptimeMillis();
        }
        // Converts the fraction to degrees: 0.25 becomes 90 and 1 becomes 360.
        targetProgress = Math.min(newProgress * 360.0f, 360.0f);
        invalidate();
    }

    public void applyMax(float max) {
        if (max > 0) {
            // Makes a full sweep take max seconds: max 10 gives 36 degrees per second. A zero or
            // negative max keeps the previous speed.
            animationSpeed = 360f / max;
        }
    }

    protected void measureRing(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is 28dp plus padding on each axis.
        int width = uiUtils.dpToPx(28) + getPaddingLeft() + getPaddingRight();
        int height = uiUtils.dpToPx(28) + getPaddingTop() + getPaddingBottom();

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int chosenWidth, chosenHeight;

        // EXACTLY takes the given size, AT_MOST caps the preferred size at it, and UNSPECIFIED
        // uses the preferred size.
        if (widthMode == MeasureSpec.EXACTLY) {
            chosenWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            chosenWidth = Math.min(width, widthSize);
        } else {
            chosenWidth = width;
        }

        // Height takes the spec's size whenever either axis is EXACTLY, so an exact width alone is
        // enough to make the height spec's size be used as is.
        if (heightMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.EXACTLY) {
            chosenHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            chosenHeight = Math.min(height, heightSize);
        } else {
            chosenHeight = height;
        }

        setMeasuredDimension(chosenWidth, chosenHeight);
    }

    protected void handleSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int baseline = uiUtils.dpToPx(1);
        final int progressWidth = uiUtils.dpToPx(1);

        // Insets the ring by padding plus 1dp on each side, so the 1dp stroke drawn along the oval
        // stays inside the view.
        bounds.set(paddingLeft + baseline, paddingTop + baseline, width - paddingRight - progressWidth,
                height - paddingBottom - progressWidth);

        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);

        // Semi-transparent black filled disc behind the arc; the stroke width set next has no
        // effect on a FILL style.
        backgroundPaint.setColor(0x88000000);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(uiUtils.dpToPx(4));

        invalidate();
    }

    protected void drawRing(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order matters: the disc goes first, then the arc over it, then the digit on top.
        canvas.drawOval(bounds, backgroundPaint);
        boolean needInvalidate = false;
        if (currentProgress != targetProgress) {
            // For example, 0.5 seconds at 36 degrees per second advances 18 degrees, capped at the
            // target so the arc never overshoots.
            float elapsedSeconds = (SystemClock.uptimeMillis() - lastFrameTime) / 1000f;
            float animationDifference = elapsedSeconds * animationSpeed;
            currentProgress = Math.min(currentProgress + animationDifference, targetProgress);

            // Resetting the clock after each step makes the next frame count only the time since
            // this one.
            lastFrameTime = SystemClock.uptimeMillis();
            needInvalidate = true;
        }

        // The layout editor shows a full ring, since no animation runs there.
        final float arcProgress = isInEditMode() ? 360 : currentProgress;
        // Starting at -90 degrees puts the arc's origin at the top, and positive sweep runs
        // clockwise.
        canvas.drawArc(bounds, -90, arcProgress, false, progressPaint);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(uiUtils.dpToPx(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        @SuppressWarnings("SuspiciousNameCombination") final int xPos = (int) (bounds.centerX());
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the glyphs vertically; ascent -11 and descent 3 put the baseline 4 pixels
        // below the centre.
        final int yPos = (int) (bounds.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2.0f));
        canvas.drawText(String.valueOf(digit), xPos, yPos, textPaint);

        // Requests another frame only while the arc is still catching up, so drawing stops once it
        // reaches the target.
        if (needInvalidate) {
            invalidate();
        }
    }

    protected void handleVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            // Restarting the clock on becoming visible keeps time spent hidden from producing one
            // large jump in the arc.
            lastFrameTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cx;->onDraw(Landroid/graphics/Canvas;)V");
        // With the SDK disabled only the base View drawing runs, so no ring, arc or digit appears.
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onDraw(canvas);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cx;->onDraw(Landroid/graphics/Canvas;)V");
        drawRing(canvas);
        instance.stopMeasure("Lcom/my/target/cx;->onDraw(Landroid/graphics/Canvas;)V");
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cx;->onMeasure(II)V");
        // With the SDK disabled the view collapses to zero size
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cx;->onMeasure(II)V");
        measureRing(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/my/target/cx;->onMeasure(II)V");
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cx;->onSizeChanged(IIII)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cx;->onSizeChanged(IIII)V");
        handleSizeChanged(width, height, oldWidth, oldHeight);
        instance.stopMeasure("Lcom/my/target/cx;->onSizeChanged(IIII)V");
    }

    @Override
    protected final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cx;->onVisibilityChanged(Landroid/view/View;I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onVisibilityChanged(changedView, visibility);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cx;->onVisibilityChanged(Landroid/view/View;I)V");
        handleVisibilityChanged(changedView, visibility);
        instance.stopMeasure("Lcom/my/target/cx;->onVisibilityChanged(Landroid/view/View;I)V");
    }

    /**
     * The public setters do nothing at all while the SDK is disabled, so values passed then are
     * lost rather than applied later.
     */
    public final void setDigit(int number) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cx;->setDigit(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cx;->setDigit(I)V");
        applyDigit(number);
        instance.stopMeasure("Lcom/my/target/cx;->setDigit(I)V");
    }

    public final void setMax(float max) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cx;->setMax(F)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cx;->setMax(F)V");
        applyMax(max);
        instance.stopMeasure("Lcom/my/target/cx;->setMax(F)V");
    }

    public final void setProgress(float newProgress) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cx;->setProgress(F)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cx;->setProgress(F)V");
        applyProgress(newProgress);
        instance.stopMeasure("Lcom/my/target/cx;->setProgress(F)V");
    }
}
