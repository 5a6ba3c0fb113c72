/*
 * Draws a close icon in the top-right corner of a FrameLayout, over its children, and turns a tap
 * there into a CloseListener.onClose callback. Every entry point first checks
 * DexBridge.isSDKEnabled for "com.my.target" and wraps its work in a StartTimeStats start/stop
 * pair; when the check fails, the view falls back to plain FrameLayout behaviour, or to zero size
 * in onMeasure. onSizeChanged only raises needsBoundsUpdate, and the next draw rebuilds
 * closeBounds and the icon rectangle from the current width and height. onInterceptTouchEvent
 * claims a down inside closeBounds, and onTouchEvent then tracks the press and calls performClose
 * on release inside the slop-widened area.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Layout that contains a close button view in its top right corner.
 */
public class CloseButtonLayout extends FrameLayout {

    /**
     * The touch target is a 50 dp square; after the 8 dp inset on each side, 34 dp remain, and the
     * 30 dp icon sits in their top-right corner.
     */
    private static final int CLOSE_AREA_DP = 50;
    private static final int ICON_SIZE_DP = 30;
    private static final int PADDING_DP = 8;

    /**
     * The icon's own visibility flag is the state that setCloseVisible and isCloseVisible work on,
     * and draw paints the icon only while that flag is set.
     */
    @NonNull
    private BitmapDrawable closeDrawable;

    @NonNull
    private ViewHelper resourceHelper;

    /**
     * The scaled system slop in pixels, which widens the close area in onTouchEvent; the intercept
     * check uses zero slop instead.
     */
    private int touchSlop;

    /**
     * Pixel versions of the three dp constants, fixed at construction.
     */
    private int closeSize;
    private int iconSize;
    private int padding;

    /**
     * Scratch rectangle covering the whole view, refilled on each bounds update.
     */
    @NonNull
    private Rect bounds = new Rect();
    /**
     * Hit rectangle for the close area, filled in draw; it starts as all zeros, so no point passes
     * isInsideCloseArea until the first draw after a size change.
     */
    @NonNull
    private Rect closeBounds = new Rect();
    @NonNull
    private Rect closeDrawBounds = new Rect();
    @NonNull
    private Rect insetBounds = new Rect();

    @Nullable
    private CloseListener closeListener;
    /**
     * Raised by onSizeChanged and cleared by draw, so the geometry is rebuilt once per size change
     * rather than on every frame.
     */
    private boolean needsBoundsUpdate;
    /**
     * True from a down inside the close area until the matching up or cancel; only an up that
     * finds it set triggers the close.
     */
    private boolean pressed;

    public CloseButtonLayout(@NonNull Context context) {
        // startConstructionMeasure runs as an argument, so measuring starts before the FrameLayout
        // constructor, and this line stops it afterwards.
        this(context, startConstructionMeasure());
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/bw;-><init>(Landroid/content/Context;)V");
    }

    private CloseButtonLayout(@NonNull Context context, boolean sdkEnabled) {
        super(context);
        // When the check fails, the constructor returns early and leaves the drawable, the helper
        // and all pixel sizes unset.
        if (!sdkEnabled) {
            return;
        }

        resourceHelper = ViewHelper.forContext(context);

        // The icon bitmap is built at the 30 dp icon size in pixels, matching the rectangle draw
        // later gives it.
        closeDrawable = new BitmapDrawable(BitmapHelper.createCloseIcon(resourceHelper.dpToPx(ICON_SIZE_DP)));
        closeDrawable.setState(EMPTY_STATE_SET);
        // The callback lets the drawable invalidate this view when its state changes.
        closeDrawable.setCallback(this);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        closeSize = ViewHelper.convertDpToPx(CLOSE_AREA_DP, context);
        iconSize = ViewHelper.convertDpToPx(ICON_SIZE_DP, context);
        padding = ViewHelper.convertDpToPx(PADDING_DP, context);

        // Without this, a FrameLayout that has no background can be skipped by the view system,
        // and this draw override would not paint the icon.
        setWillNotDraw(false);
    }

    // Logs the call and starts SafeDK's measurement before the FrameLayout constructor runs
    private static boolean startConstructionMeasure() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;-><init>(Landroid/content/Context;)V");
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;-><init>(Landroid/content/Context;)V");
        // The boolean this returns is what the private constructor receives as sdkEnabled.
        return DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/bw;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Gravity.apply places a size-by-size square in the top-right corner of parentBounds; for a
     * 1080x1920 view and a 150 px close size, the result is (930, 0, 1080, 150). When the check
     * fails, outCloseBounds is left unchanged.
     */
    private static void layoutCloseButton(int size, Rect parentBounds, Rect outCloseBounds) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;->a(ILandroid/graphics/Rect;Landroid/graphics/Rect;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bw;->a(ILandroid/graphics/Rect;Landroid/graphics/Rect;)V");
            Gravity.apply(Gravity.TOP | Gravity.END, size, size, parentBounds, outCloseBounds);
            instance.stopMeasure("Lcom/my/target/bw;->a(ILandroid/graphics/Rect;Landroid/graphics/Rect;)V");
        }
    }

    /**
     * Plays the standard click sound, then notifies the listener if one is set.
     */
    private void performClose() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;->bc()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bw;->bc()V");
            playSoundEffect(SoundEffectConstants.CLICK);
            if (null != closeListener) {
                closeListener.onClose();
            }
            instance.stopMeasure("Lcom/my/target/bw;->bc()V");
        }
    }

    /**
     * Half-open test on closeBounds grown by slop on every side; with (930, 0, 1080, 150) and slop
     * 24, x must lie in 906..1103 and y in -24..173.
     */
    @VisibleForTesting
    boolean isInsideCloseArea(int x, int y, int slop) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;->b(III)Z");
        boolean result = false;
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bw;->b(III)Z");
            result = x >= closeBounds.left - slop
                    && y >= closeBounds.top - slop
                    && x < closeBounds.right + slop
                    && y < closeBounds.bottom + slop;
            instance.stopMeasure("Lcom/my/target/bw;->b(III)Z");
        }
        return result;
    }

    /**
     * Reports false whenever the check fails, whatever the drawable's state.
     */
    public boolean isCloseVisible() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;->bb()Z");
        boolean result = false;
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bw;->bb()Z");
            result = closeDrawable.isVisible();
            instance.stopMeasure("Lcom/my/target/bw;->bb()Z");
        }
        return result;
    }

    /**
     * Draws the close button over the content
     */
    @Override
    public void draw(@Nullable Canvas canvas) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;->draw(Landroid/graphics/Canvas;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bw;->draw(Landroid/graphics/Canvas;)V");
            // Children are drawn first, so the icon painted below sits on top of them.
            super.draw(canvas);

            if (needsBoundsUpdate) {
                needsBoundsUpdate = false;

                bounds.set(0, 0, getWidth(), getHeight());

                // layout close area
                layoutCloseButton(closeSize, bounds, closeBounds);

                // Continuing the example, closeBounds (930, 0, 1080, 150) inset by 24 px gives
                // (954, 24, 1056, 126), and a 90 px icon placed top-right in that gives (966, 24,
                // 1056, 114).
                insetBounds.set(closeBounds);
                insetBounds.inset(padding, padding);

                // layout and set bounds for close icon
                layoutCloseButton(iconSize, insetBounds, closeDrawBounds);
                closeDrawable.setBounds(closeDrawBounds);
            }

            // A hidden icon is skipped, but closeBounds keeps taking touches.
            if (closeDrawable.isVisible()) {
                closeDrawable.draw(canvas);
            }
            instance.stopMeasure("Lcom/my/target/bw;->draw(Landroid/graphics/Canvas;)V");
        } else {
            super.draw(canvas);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;->onInterceptTouchEvent(Landroid/view/MotionEvent;)Z");
        boolean result = false;

        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bw;->onInterceptTouchEvent(Landroid/view/MotionEvent;)Z");
            // Only the down event is tested; once it is intercepted, the rest of that gesture goes
            // to this view's onTouchEvent, while a down outside the area leaves children to handle
            // the gesture.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Intercept all touches that originated in the close area
                result = isInsideCloseArea((int) ev.getX(), (int) ev.getY(), 0);
            }
            instance.stopMeasure("Lcom/my/target/bw;->onInterceptTouchEvent(Landroid/view/MotionEvent;)Z");
        } else {
            super.onInterceptTouchEvent(ev);
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the check fails, the view measures to 0x0 and takes no space.
        if (DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;->onSizeChanged(IIII)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bw;->onSizeChanged(IIII)V");
            super.onSizeChanged(w, h, oldw, oldh);

            needsBoundsUpdate = true;
            instance.stopMeasure("Lcom/my/target/bw;->onSizeChanged(IIII)V");
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        boolean result = false;

        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bw;->onTouchEvent(Landroid/view/MotionEvent;)Z");
            if (isInsideCloseArea((int) ev.getX(), (int) ev.getY(), touchSlop)) {
                result = true;

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressed = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        // An up without an earlier down inside the area, or one after a cancel,
                        // does not close.
                        if (pressed) {
                            performClose();
                            pressed = false;
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        pressed = false;
                        break;

                    default:
                        // do nothing
                        break;
                }
            } else {
                // if event is not inside close zone, let someone else handle it instead
                super.onTouchEvent(ev);
            }
            instance.stopMeasure("Lcom/my/target/bw;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        } else {
            super.onTouchEvent(ev);
        }

        return result;
    }

    /**
     * Values set here stay only until a size change sets needsBoundsUpdate, because the next draw
     * then overwrites them.
     */
    @VisibleForTesting
    void setCloseBounds(@NonNull Rect closeBounds) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;->setCloseBounds(Landroid/graphics/Rect;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bw;->setCloseBounds(Landroid/graphics/Rect;)V");
            this.closeBounds.set(closeBounds);
            instance.stopMeasure("Lcom/my/target/bw;->setCloseBounds(Landroid/graphics/Rect;)V");
        }
    }

    public void setCloseVisible(boolean visible) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;->setCloseVisible(Z)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bw;->setCloseVisible(Z)V");
            // Drawable.setVisible returns true only when visibility actually changes, and only
            // then is the close rectangle redrawn.
            boolean visibilityChanged = closeDrawable.setVisible(visible, false);
            if (visibilityChanged) {
                invalidate(closeBounds);
            }
            instance.stopMeasure("Lcom/my/target/bw;->setCloseVisible(Z)V");
        }
    }

    /**
     * Replaces any earlier listener; null clears it, and performClose then only plays the sound.
     */
    public void setOnCloseListener(@Nullable CloseListener closeListener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bw;->setOnCloseListener(Lcom/my/target/bw$a;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bw;->setOnCloseListener(Lcom/my/target/bw$a;)V");
            this.closeListener = closeListener;
            instance.stopMeasure("Lcom/my/target/bw;->setOnCloseListener(Lcom/my/target/bw$a;)V");
        }
    }

    /**
     * Interface for notifying whenever close was tapped
     */
    public interface CloseListener {

        /**
         * Called when user taps close icon at the top-right corner of the view
         */
        void onClose();
    }
}
