/*
 * Draws one bitmap inside a fixed 10 dp inset on every side, and sizes itself to the drawn bitmap
 * plus that inset instead of to the parent's measure specs. setBitmap works out the drawn size and
 * sets the measured dimension directly, onMeasure just re-applies that size, and onDraw scales the
 * whole bitmap into the inset rectangle. Touches darken the bitmap while pressed, using a color
 * filter on the shared paint, and call performClick when the finger lifts inside the view.
 * setBitmap, getPadding and the overridden View callbacks each log, fall back when the SDK enable
 * check fails, and otherwise time a call to their Impl counterpart.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * custom view which shows image.<br/>
 * implements the ability to set small padding around image.
 */
public class PaddedImageView extends View {
    /**
     * Inset on each side, in dp. It is converted to pixels once, in the constructor.
     */
    private final static int PADDING_DP = 10;

    @NonNull
    private final Paint paint = new Paint();

    /**
     * Pixel form of PADDING_DP, applied on all four sides both when sizing and when drawing.
     */
    private int padding;

    /**
     * Screen density factor, used only by the transform branch of setBitmapImpl.
     */
    private float density;
    @Nullable
    private Bitmap bitmap;
    /**
     * Size the bitmap is drawn at, which can differ from the bitmap's own pixel size when
     * transform was requested. Both values are 0 when no bitmap is set.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Reused destination rectangle, so onDraw does not allocate one on every draw.
     */
    @NonNull
    private Rect rect;

    /**
     * Set on the paint only while the view is pressed.
     */
    @NonNull
    private ColorFilter highlightFilter;

    public PaddedImageView(@NonNull Context context) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/by;-><init>(Landroid/content/Context;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/by;-><init>(Landroid/content/Context;)V");
        // the view is only set up while the SDK is enabled
        if (DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/by;-><init>(Landroid/content/Context;)V")) {
            // Bitmap filtering smooths the result when the bitmap is scaled into a rectangle of a
            // different size.
            paint.setFilterBitmap(true);
            density = context.getResources().getDisplayMetrics().density;
            padding = ViewHelper.dpToPx(PADDING_DP, context);
            rect = new Rect();
            // Scales each color channel by the mask, so the bitmap draws darker while pressed.
            highlightFilter = new LightingColorFilter(0xffcccccc, 1);
        }
        instance.stopMeasure("Lcom/my/target/by;-><init>(Landroid/content/Context;)V");
    }

    public void setBitmap(@Nullable Bitmap bitmap, boolean transform) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/by;->b(Landroid/graphics/Bitmap;Z)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/by;->b(Landroid/graphics/Bitmap;Z)V");
        setBitmapImpl(bitmap, transform);
        instance.stopMeasure("Lcom/my/target/by;->b(Landroid/graphics/Bitmap;Z)V");
    }

    /**
     * With transform on a screen denser than 1, both sides are halved and then multiplied by
     * density: a 200x100 bitmap draws at 300x150 at density 3 and at 150x75 at density 1.5. At
     * density 1 or lower only the density factor applies, so 200 wide at 0.75 becomes 150. Results
     * are truncated toward zero.
     */
    public void setBitmapImpl(@Nullable Bitmap bitmap, boolean transform) {
        this.bitmap = bitmap;

        if (this.bitmap != null) {
            if (transform) {
                float divider = density > 1.0f ? 2f : 1;
                bitmapHeight = (int) ((this.bitmap.getHeight() / divider) * density);
                bitmapWidth = (int) ((this.bitmap.getWidth() / divider) * density);
            } else {
                bitmapWidth = this.bitmap.getWidth();
                bitmapHeight = this.bitmap.getHeight();
            }
        } else {
            bitmapWidth = 0;
            bitmapHeight = 0;
        }

        // The size is set here directly and onMeasureImpl keeps it, so the view measures as the
        // drawn bitmap plus twice the padding. For example, a 100x100 drawn bitmap with 30 px
        // padding gives 160x160. requestLayout makes the parent lay out again with that size.
        setMeasuredDimension(bitmapWidth + padding * 2, bitmapHeight + padding * 2);
        requestLayout();
    }

    /**
     * Returns 0 when the enable check fails, not the configured inset.
     */
    public int getPadding() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/by;->getPadding()I");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/by;->getPadding()I");
        int result = getPaddingImpl();
        instance.stopMeasure("Lcom/my/target/by;->getPadding()I");
        return result;
    }

    public int getPaddingImpl() {
        return padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/by;->onDraw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onDraw(canvas);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/by;->onDraw(Landroid/graphics/Canvas;)V");
        onDrawImpl(canvas);
        instance.stopMeasure("Lcom/my/target/by;->onDraw(Landroid/graphics/Canvas;)V");
    }

    /**
     * The source rectangle is null, so the whole bitmap is scaled into the inset area. Without a
     * bitmap nothing is drawn.
     */
    protected void onDrawImpl(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            rect.left = padding;
            rect.top = padding;
            rect.right = bitmapWidth + padding;
            rect.bottom = bitmapHeight + padding;
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/by;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/by;->onMeasure(II)V");
        onMeasureImpl(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/my/target/by;->onMeasure(II)V");
    }

    /**
     * Ignores the parent's specs and re-applies the size set by setBitmapImpl. Before any bitmap
     * is set, that size is 0x0.
     */
    protected void onMeasureImpl(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * When the enable check fails, default handling still runs but false is returned, so the view
     * receives no later events of that gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/by;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onTouchEvent(event);
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/by;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        boolean result = onTouchEventImpl(event);
        instance.stopMeasure("Lcom/my/target/by;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        return result;
    }

    /**
     * Returning true on DOWN claims the gesture, so the later UP and CANCEL arrive here. MOVE and
     * any other action go to View's default handling, and the highlight stays on.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEventImpl(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                paint.setColorFilter(highlightFilter);
                invalidate();
                return true;

            case MotionEvent.ACTION_CANCEL:
                paint.setColorFilter(null);
                invalidate();
                return true;

            // A click fires only when the release lands inside the measured area, edges included.
            // In a 120x120 view, an UP at x=130 clears the highlight but does not click.
            case MotionEvent.ACTION_UP:
                if (event.getX() >= 0 && event.getX() <= getMeasuredWidth() && event.getY() >= 0 && event.getY() <= getMeasuredHeight()) {
                    performClick();
                }
                break;

            default:
                return super.onTouchEvent(event);
        }

        // Reached only after UP, whether or not it clicked, to drop the highlight.
        paint.setColorFilter(null);
        invalidate();
        return true;
    }
}
