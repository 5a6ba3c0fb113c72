/*
 * A TextView that draws its text over a GradientDrawable, which carries a stroke, an optional
 * corner radius and a fill color, and widens its measured size by a border width. Each public
 * entry point logs its signature string through Logger. When DexBridge.isSDKEnabled reports true,
 * it runs the matching Impl method between StartTimeStats startMeasure and stopMeasure calls.
 * Otherwise it falls back to the TextView behaviour or does nothing. The constructors chain
 * through private overloads that carry a StartTimeStats instance and a measure flag.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * TextView drawn over a stroked, optionally rounded background.
 */
@SuppressLint("AppCompatCustomView")
public class StrokedTextView extends TextView {

    /**
     * Dark gray color of a border.
     */
    public static final int BORDER_COLOR = -13421773;
    /**
     * Border width in dp, converted to pixels in the constructor.
     */
    private static final int BORDER_WIDTH = 2;

    /**
     * Starts with a zero-width dark stroke and a transparent fill, set in the constructor. The
     * setters below replace the stroke, radius and fill.
     */
    @NonNull
    private GradientDrawable borderDrawable = new GradientDrawable();

    /**
     * Stays 0 unless the constructor's measure flag was true. In that case it holds BORDER_WIDTH
     * in pixels, for example 6 at a display density of 3.0.
     */
    private int borderWidthPx;

    public StrokedTextView(@NonNull Context context) {
        // The arguments are evaluated before delegation, so the log entry and startMeasure for
        // this signature happen first. The chain then runs through the two-argument and
        // three-argument constructors, each starting its own measurement. The stops run in
        // reverse: three-argument, then two-argument, then this one.
        this(context,
                logAndGetStats("Lcom/my/target/bu;-><init>(Landroid/content/Context;)V"),
                logAndStartMeasure("Lcom/my/target/bu;-><init>(Landroid/content/Context;)V"));
    }

    public StrokedTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,
                logAndGetStats("Lcom/my/target/bu;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"),
                logAndStartMeasure("Lcom/my/target/bu;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
    }

    public StrokedTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,
                logAndGetStats("Lcom/my/target/bu;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"),
                logAndStartMeasure("Lcom/my/target/bu;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
    }

    // the measuring result is not used by this constructor
    private StrokedTextView(Context context, StartTimeStats instance, boolean measured) {
        this(context, (AttributeSet) null);
        instance.stopMeasure("Lcom/my/target/bu;-><init>(Landroid/content/Context;)V");
    }

    // the measuring result is not used by this constructor
    private StrokedTextView(Context context, AttributeSet attrs, StartTimeStats instance, boolean measured) {
        this(context, attrs, 0);
        instance.stopMeasure("Lcom/my/target/bu;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    // the border is only set up when the SDK is enabled
    private StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr,
                            StartTimeStats instance, boolean measured) {
        super(context, attrs, defStyleAttr);

        // The flag comes from startMeasureIfSDKEnabled in the three-argument constructor only. The
        // flags passed into the shorter overloads are ignored.
        if (measured) {
            this.borderDrawable.setStroke(0, BORDER_COLOR);
            this.borderDrawable.setColor(0);

            borderWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BORDER_WIDTH,
                    context.getResources().getDisplayMetrics());
        }
        // stopMeasure is called whether or not the flag was true.
        instance.stopMeasure("Lcom/my/target/bu;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    @NonNull
    private static StartTimeStats logAndGetStats(@NonNull String signature) {
        Logger.d("myTarget|SafeDK: Execution> " + signature);
        return StartTimeStats.getInstance();
    }

    private static boolean logAndStartMeasure(@NonNull String signature) {
        Logger.d("myTarget|SafeDK: Execution> " + signature);
        return DexBridge.startMeasureIfSDKEnabled("com.my.target|" + signature);
    }

    /**
     * Has no fallback, so nothing changes when the check fails. strokeWidth and radius are passed
     * to GradientDrawable as pixels.
     */
    public void setBorderWithRadius(int strokeWidth, int color, int radius) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bu;->a(III)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bu;->a(III)V");
            setBorderWithRadiusImpl(strokeWidth, color, radius);
            instance.stopMeasure("Lcom/my/target/bu;->a(III)V");
        }
    }

    public void setBorder(int strokeWidth, int color) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bu;->c(II)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bu;->c(II)V");
            setBorderImpl(strokeWidth, color);
            instance.stopMeasure("Lcom/my/target/bu;->c(II)V");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bu;->onDraw(Landroid/graphics/Canvas;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bu;->onDraw(Landroid/graphics/Canvas;)V");
            onDrawImpl(canvas);
            instance.stopMeasure("Lcom/my/target/bu;->onDraw(Landroid/graphics/Canvas;)V");
            return;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bu;->onMeasure(II)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bu;->onMeasure(II)V");
            onMeasureImpl(widthMeasureSpec, heightMeasureSpec);
            instance.stopMeasure("Lcom/my/target/bu;->onMeasure(II)V");
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(0, 0);
    }

    @Override
    public void setBackgroundColor(int color) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bu;->setBackgroundColor(I)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bu;->setBackgroundColor(I)V");
            setBackgroundColorImpl(color);
            instance.stopMeasure("Lcom/my/target/bu;->setBackgroundColor(I)V");
            return;
        }
        super.setBackgroundColor(color);
    }

    public void setBorderImpl(int strokeWidth, int color) {
        // Goes back through the public gated method, so the log entry and the enabled check happen
        // a second time. A radius of 0 gives square corners.
        setBorderWithRadius(strokeWidth, color, 0);
    }

    public void setBorderWithRadiusImpl(int strokeWidth, int color, int borderRadiusPx) {
        borderDrawable.setStroke(strokeWidth, color);
        borderDrawable.setCornerRadius(borderRadiusPx);
        // invalidate makes onDraw repaint with the new stroke.
        invalidate();
    }

    /**
     * The color fills the drawable inside the stroke instead of becoming the view's own
     * background.
     */
    public void setBackgroundColorImpl(int color) {
        borderDrawable.setColor(color);
        invalidate();
    }

    protected void onDrawImpl(Canvas canvas) {
        // background starts borderWidthPx left of the left padding
        borderDrawable.setBounds(getPaddingLeft() - borderWidthPx, getPaddingTop(), getWidth(), getHeight());
        // The background is drawn before super.onDraw, so the text lands on top of it rather than
        // being covered.
        borderDrawable.draw(canvas);
        super.onDraw(canvas);
    }

    protected void onMeasureImpl(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds the border on both sides of the width only. For example, a 100 px text width with a
        // 6 px border becomes 112 px, while the height is unchanged.
        setMeasuredDimension(getMeasuredWidth() + (2 * borderWidthPx), getMeasuredHeight());
    }
}
