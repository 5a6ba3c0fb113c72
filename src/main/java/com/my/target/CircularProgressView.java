/*
 * Draws a round progress indicator: a filled disc, a white arc swept clockwise from the top, and a
 * number centred in the circle. setProgress turns a 0–1 fraction into a target angle in degrees.
 * onDraw moves the displayed angle toward that target at a rate in degrees per second, based on
 * elapsed uptime, and keeps invalidating until the two match. onSizeChanged sets the circle's
 * bounds and paints, and onVisibilityChanged restarts the frame clock. Every override first checks
 * whether the SDK is enabled and times its body; when disabled, it falls back to the plain View
 * behaviour or does nothing.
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

public final class CircularProgressView extends View {
    @NonNull
    private Paint progressPaint = new Paint();
    @NonNull
    private Paint trackPaint = new Paint();
    @NonNull
    private Paint textPaint = new Paint();
    @NonNull
    private RectF arcBounds = new RectF();
    /**
     * Uptime in milliseconds when the arc last advanced. It is restarted whenever an animation
     * begins or the view becomes visible, so idle time is not counted as one large step.
     */
    private long lastFrameTime = 0L;
    /**
     * Angle in degrees, from 0 to 360, that is actually drawn. It trails targetProgress while
     * animating.
     */
    private float displayedProgress = 0.0F;
    /**
     * Angle in degrees that the drawn arc is heading toward. setProgress writes it.
     */
    private float targetProgress = 0.0F;
    // Degrees per second the displayed arc advances towards the target
    private float animationSpeed = 230.0F;
    /**
     * When true, the next setProgress call restarts the drawn arc from zero before applying the
     * new target.
     */
    private boolean resetPending = false;
    /**
     * Number drawn in the centre of the circle.
     */
    private int digit;
    /**
     * Converts dp values to pixels for sizes, insets and text. It is assigned only when the
     * enabled check in the constructor passes.
     */
    @NonNull
    private ViewHelper scaler;

    /**
     * Delegates to the private constructor, then closes the timing measurement that the private
     * constructor opened.
     */
    public CircularProgressView(@NonNull Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dz;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dz;-><init>(Landroid/content/Context;)V");
    }

    /**
     * If the enabled check fails, the constructor returns early and scaler is never assigned.
     */
    private CircularProgressView(Context context, StartTimeStats stats) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dz;-><init>(Landroid/content/Context;)V");
        if(!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/dz;-><init>(Landroid/content/Context;)V")) {
            return;
        } else {
            this.scaler = ViewHelper.from(context);
        }
    }

    /**
     * Draws the disc, then the arc, then the digit, in that order so the arc and text sit on top
     * of the disc.
     */
    protected final void onDraw(Canvas canvas) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dz;->onDraw(Landroid/graphics/Canvas;)V");
        if(!DexBridge.isSDKEnabled("com.my.target")) {
            super.onDraw(canvas);
        } else {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.my.target", "Lcom/my/target/dz;->onDraw(Landroid/graphics/Canvas;)V");
            super.onDraw(canvas);
            canvas.drawOval(this.arcBounds, this.trackPaint);
            boolean animating = false;
            float scratch;
            // Advances the arc by elapsed time times speed, capped at the target. At 230 deg/s and
            // 100 ms elapsed, the arc gains 23 degrees. Because of Math.min, a target below the
            // displayed angle is reached in one step, so decreases snap immediately.
            if(this.displayedProgress != this.targetProgress) {
                animating = true;
                scratch = (float)(SystemClock.uptimeMillis() - this.lastFrameTime);
                float speed = this.animationSpeed;
                this.displayedProgress = Math.min(this.displayedProgress + scratch / 1000.0F * speed, this.targetProgress);
                this.lastFrameTime = SystemClock.uptimeMillis();
            }

            float sweep = this.displayedProgress;
            // In layout previews the full ring is drawn so the circle is visible without any
            // progress set.
            if(this.isInEditMode()) {
                sweep = 360.0F;
            }

            // A start angle of -90 is twelve o'clock, and positive sweep runs clockwise.
            canvas.drawArc(this.arcBounds, -90.0F, sweep, false, this.progressPaint);
            this.textPaint.setColor(Color.WHITE);
            // Text is 12dp and white. Its paint is reset on every frame.
            scratch = (float)this.scaler.dpToPx(12);
            this.textPaint.setTextSize(scratch);
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.textPaint.setAntiAlias(true);
            int textX = (int)this.arcBounds.centerX();
            scratch = this.arcBounds.centerY();
            float descent = this.textPaint.descent();
            float ascent = this.textPaint.ascent();
            // Baseline that centres the text vertically in the circle
            int textY = (int)(scratch - (descent + ascent) / 2.0F);
            canvas.drawText(String.valueOf(this.digit), (float)textX, (float)textY, this.textPaint);
            // A further frame is requested only while moving, so the redraw loop stops once the
            // displayed angle equals the target.
            if(animating) {
                this.invalidate();
            }

            stats.stopMeasure("Lcom/my/target/dz;->onDraw(Landroid/graphics/Canvas;)V");
        }
    }

    /**
     * The preferred size is 28dp plus padding on each axis. For example, at density 2 with 4px
     * padding on each side, that is 56 + 8 = 64px; an AT_MOST limit of 50 then yields 50.
     */
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dz;->onMeasure(II)V");
        if(!DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // When disabled, the view measures as 0×0 and takes up no space.
            this.setMeasuredDimension(0, 0);
        } else {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.my.target", "Lcom/my/target/dz;->onMeasure(II)V");
            int first = this.getPaddingLeft();
            int second = this.scaler.dpToPx(28);
            int width = first + second + this.getPaddingRight();
            first = this.getPaddingTop();
            second = this.scaler.dpToPx(28);
            int height = first + second + this.getPaddingBottom();
            first = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
            second = android.view.View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
            // EXACTLY takes the given size, AT_MOST caps the preferred size and UNSPECIFIED keeps
            // the preferred size.
            if(first != android.view.View.MeasureSpec.EXACTLY) {
                if(first == android.view.View.MeasureSpec.AT_MOST) {
                    width = Math.min(width, widthMeasureSpec);
                }
            } else {
                width = widthMeasureSpec;
            }

            if(second != android.view.View.MeasureSpec.EXACTLY) {
                if(second == android.view.View.MeasureSpec.AT_MOST) {
                    height = Math.min(height, heightSize);
                }
            } else {
                height = heightSize;
            }

            this.setMeasuredDimension(width, height);
            stats.stopMeasure("Lcom/my/target/dz;->onMeasure(II)V");
        }
    }

    /**
     * Recomputes the circle's bounds and configures the paints whenever the view is resized.
     */
    protected final void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dz;->onSizeChanged(IIII)V");
        if(!DexBridge.isSDKEnabled("com.my.target")) {
            super.onSizeChanged(w, h, oldWidth, oldHeight);
        } else {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.my.target", "Lcom/my/target/dz;->onSizeChanged(IIII)V");
            super.onSizeChanged(w, h, oldWidth, oldHeight);
            int paddingTop = this.getPaddingTop();
            int paddingBottom = this.getPaddingBottom();
            int paddingLeft = this.getPaddingLeft();
            int paddingRight = this.getPaddingRight();
            // The old-size parameters are no longer needed and are reused as the left and top
            // insets.
            oldWidth = this.scaler.dpToPx(1);
            oldHeight = this.scaler.dpToPx(1);
            int insetRight = this.scaler.dpToPx(1);
            int insetBottom = this.scaler.dpToPx(1);
            // The bounds sit 1dp inside the padding on every side, which keeps the 1dp stroke,
            // centred on the oval's edge, within the view.
            this.arcBounds = new RectF((float)(paddingLeft + oldWidth), (float)(paddingTop + oldHeight), (float)(w - paddingRight - insetRight), (float)(h - paddingBottom - insetBottom));
            this.progressPaint.setColor(Color.WHITE);
            this.progressPaint.setAntiAlias(true);
            this.progressPaint.setStyle(Paint.Style.STROKE);
            this.progressPaint.setStrokeWidth((float)this.scaler.dpToPx(1));
            this.trackPaint.setColor(-2013265920);
            this.trackPaint.setAntiAlias(true);
            this.trackPaint.setStyle(Paint.Style.FILL);
            this.trackPaint.setStrokeWidth((float)this.scaler.dpToPx(4));
            // Redraws with the new bounds right away.
            this.invalidate();
            stats.stopMeasure("Lcom/my/target/dz;->onSizeChanged(IIII)V");
        }
    }

    protected final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dz;->onVisibilityChanged(Landroid/view/View;I)V");
        if(!DexBridge.isSDKEnabled("com.my.target")) {
            super.onVisibilityChanged(changedView, visibility);
        } else {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.my.target", "Lcom/my/target/dz;->onVisibilityChanged(Landroid/view/View;I)V");
            super.onVisibilityChanged(changedView, visibility);
            // A value of 0 is View.VISIBLE. Resetting the clock stops time spent hidden from
            // becoming a single jump on the next frame.
            if(visibility == 0) {
                this.lastFrameTime = SystemClock.uptimeMillis();
            }

            stats.stopMeasure("Lcom/my/target/dz;->onVisibilityChanged(Landroid/view/View;I)V");
        }
    }

    /**
     * Only stores the value; the new digit appears on the next draw.
     */
    public final void setDigit(int digit) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dz;->setDigit(I)V");
        if(!DexBridge.isSDKEnabled("com.my.target")) {
            ;
        } else {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.my.target", "Lcom/my/target/dz;->setDigit(I)V");
            this.digit = digit;
            stats.stopMeasure("Lcom/my/target/dz;->setDigit(I)V");
        }
    }

    /**
     * Sets speed so a full circle takes max seconds; for example, max = 5 gives 360 / 5 = 72
     * deg/s. A value of zero or below keeps the previous speed, which starts at 230.
     */
    public final void setMax(float max) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dz;->setMax(F)V");
        if(!DexBridge.isSDKEnabled("com.my.target")) {
            ;
        } else {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.my.target", "Lcom/my/target/dz;->setMax(F)V");
            if(max > 0.0F) {
                this.animationSpeed = 360.0F / max;
            }

            stats.stopMeasure("Lcom/my/target/dz;->setMax(F)V");
        }
    }

    /**
     * Clamps the input to 0–1, then stores it as degrees; for example, 0.25 becomes 90 and
     * anything above 1 becomes 360.
     */
    public final void setProgress(float progress) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dz;->setProgress(F)V");
        if(!DexBridge.isSDKEnabled("com.my.target")) {
            ;
        } else {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.my.target", "Lcom/my/target/dz;->setProgress(F)V");
            if(this.resetPending) {
                this.displayedProgress = 0.0F;
                this.resetPending = false;
            }

            if(progress > 1.0F) {
                progress = 1.0F;
            } else if(progress < 0.0F) {
                progress = 0.0F;
            }

            if(progress == this.targetProgress) {
                stats.stopMeasure("Lcom/my/target/dz;->setProgress(F)V");
            } else {
                // If no animation is running, the clock restarts so the first step counts only
                // from now.
                if(this.displayedProgress == this.targetProgress) {
                    this.lastFrameTime = SystemClock.uptimeMillis();
                }

                progress = Math.min(progress * 360.0F, 360.0F);
                this.targetProgress = progress;
                // Starts the draw loop, which then continues through onDraw's own invalidate
                // calls.
                this.invalidate();
                stats.stopMeasure("Lcom/my/target/dz;->setProgress(F)V");
            }
        }
    }
}
