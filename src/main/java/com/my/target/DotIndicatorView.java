package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.my.target.core.resources.ImageResources;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Row of dots marking the active card. Public calls do nothing, and the view measures zero, while
 * DexBridge reports the SDK disabled.
 */
public final class DotIndicatorView extends LinearLayout {

    // active dot color bitmap
    @Nullable
    private Bitmap activeBitmap;

    // current position (active dot)
    private int currentPosition;

    // array of dots
    @Nullable
    private ImageView[] dots;

    // inactive dot color bitmap
    @Nullable
    private Bitmap inactiveBitmap;

    // is dots array initialized
    private boolean initialized;

    public DotIndicatorView(Context context) {
        this(context, logExecution("myTarget|SafeDK: Execution> Lcom/my/target/ex;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ex;-><init>(Landroid/content/Context;)V");
    }

    private DotIndicatorView(Context context, StartTimeStats startTimeStats) {
        // Logging and measurement start run inside the super() argument, since super() must come
        // first. The public constructor stops the measurement after super returns.
        super(startExecution(context, "myTarget|SafeDK: Execution> Lcom/my/target/ex;-><init>(Landroid/content/Context;)V",
                "com.my.target|Lcom/my/target/ex;-><init>(Landroid/content/Context;)V"));
    }

    // logs a constructor execution and returns the measuring instance, ahead of the chained constructor call
    private static StartTimeStats logExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    // logs a constructor execution and starts measuring it when the SDK is enabled, handing the context on to the super call
    private static Context startExecution(Context context, String message, String key) {
        Logger.d(message);
        DexBridge.startMeasureIfSDKEnabled(key);
        return context;
    }

    /**
     * Sets up the initial state for dots
     *
     * @param count         - dots count
     * @param inactiveColor - dot color, if dot is not active
     * @param activeColor   - dot color, if this dot corresponds to the active position
     */
    public final void setupDots(int count, int inactiveColor, int activeColor) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ex;->a(III)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ex;->a(III)V");
        setupDotsInternal(count, inactiveColor, activeColor);
        instance.stopMeasure("Lcom/my/target/ex;->a(III)V");
    }

    /**
     * Makes the corresponding dot active
     *
     * @param i - position to be activated
     */
    public final void setActiveDot(int i) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ex;->g(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ex;->g(I)V");
        setActiveDotInternal(i);
        instance.stopMeasure("Lcom/my/target/ex;->g(I)V");
    }

    public void setupDotsInternal(int count, int inactiveColor, int activeColor) {
        ViewHelper viewHelper = ViewHelper.from(getContext());
        // Both bitmaps are built once and shared by every dot.
        this.activeBitmap = ImageResources.createColorBitmap(viewHelper.dpToPx(12), activeColor);
        this.inactiveBitmap = ImageResources.createColorBitmap(viewHelper.dpToPx(12), inactiveColor);
        // A count of 0 gives an empty array, and every setActiveDot call is then ignored. A
        // negative count throws NegativeArraySizeException here.
        this.dots = new ImageView[count];

        // Children already in this layout stay; each call appends count more dots.
        for (int i = 0; i < count; i++) {
            this.dots[i] = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a 12 dot and 5 on every side, each dot takes 22 along the row and neighbours
            // sit 10 apart, all in the units dpToPx converts from.
            layoutParams.setMargins(viewHelper.dpToPx(5), viewHelper.dpToPx(5), viewHelper.dpToPx(5), viewHelper.dpToPx(5));
            this.dots[i].setLayoutParams(layoutParams);
            // Every dot starts inactive. Position 0 is not highlighted until setActiveDot is
            // called.
            this.dots[i].setImageBitmap(this.inactiveBitmap);

            ImageView dot = this.dots[i];
            if (dot != null) {
                addView(dot);
            }
        }

        // Set last, so setActiveDot calls made before setup are ignored.
        this.initialized = true;
    }

    public void setActiveDotInternal(int i) {
        if (!this.initialized) {
            return;
        }

        // Out-of-range positions change nothing. With 3 dots, -1 and 3 are ignored, as is any call
        // while currentPosition no longer fits the array.
        if (this.dots != null && i >= 0 && i < this.dots.length && this.currentPosition < this.dots.length) {
            // The old dot is cleared first, so passing the current position leaves that dot
            // active.
            this.dots[this.currentPosition].setImageBitmap(this.inactiveBitmap);
            this.dots[i].setImageBitmap(this.activeBitmap);
            this.currentPosition = i;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // onMeasure must end in setMeasuredDimension. Zero size hides the dots when the SDK is
        // disabled.
        if (DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthSpec, heightSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }
}
