/*
 * A RelativeLayout that paints an opaque white rectangle behind its content and positions exactly
 * two children by hand: the first is stretched over the whole view and the second becomes a small
 * square near the top-right corner. The height is fixed at 75% of the value
 * ScreenUtils.getScreenSize returns for false. It is computed at construction and again on
 * configuration change. The width is taken from the parent's width spec in onMeasure. The mWidth
 * and mHeight fields are shared by onMeasure, onLayout and onDraw, so onLayout and onDraw rely on
 * onMeasure having run first. Each override checks DexBridge.isSDKEnabled and falls back to plain
 * superclass behaviour when it is false; otherwise its work sits between StartTimeStats start and
 * stop calls.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * The Class AboutDorlebexWebViewContainer.
 */
public class AboutDorlebexWebViewContainer extends RelativeLayout {

    /**
     * The m width.
     */
    private int mWidth;

    /**
     * The m height.
     */
    private int mHeight;

    /**
     * The class TAG.
     */
    private String TAG = AboutDorlebexWebViewContainer.class.getSimpleName();

    /**
     * The Paint used to fill the background.
     */
    private Paint mPaint;

    /**
     * Instantiates a new about dorlebex web view container.
     *
     * @param context the context
     */
    public AboutDorlebexWebViewContainer(Context context) {
        super(context);
        // initView runs only when startMeasureIfSDKEnabled returns true. Otherwise mPaint stays
        // null and mHeight stays 0, and stopMeasure is still called in both cases.
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;-><init>(Landroid/content/Context;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;-><init>(Landroid/content/Context;)V")) {
            initView();
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Inits the image parameters, all the calculations regarding the image position should go here
     */
    private void initImageParameters() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->initImageParameters()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->initImageParameters()V");

        // The float product is truncated by the cast. For example, a returned size of 1920 gives
        // 0.75f * 1920 = 1440.0, so mHeight is 1440. onMeasure reports this height whatever height
        // spec it receives.
        mHeight = (int) (0.75f * ScreenUtils.getScreenSize(getContext(), false));

        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->initImageParameters()V");
    }

    /**
     * Inits the view.
     */
    private void initView() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->initView()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->initView()V");

        // Set default values, this is so onDraw will get triggered
        setWillNotDraw(false);

        // Create our Paint
        // Setup the Paint
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Together with the anti-alias flag, this is the paint onDraw uses for the background
        // rectangle. setWillNotDraw(false) above is what lets a RelativeLayout reach onDraw at
        // all.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.parseColor("#ffffff"));

        // Setup image parameters
        initImageParameters();

        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->initView()V");
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onConfigurationChanged(newConfig);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->onConfigurationChanged(Landroid/content/res/Configuration;)V");

        // The superclass handles the configuration first, and then the height is recomputed
        // because the screen dimension can change, for example on rotation.
        super.onConfigurationChanged(newConfig);

        initImageParameters();

        // invalidate only schedules a redraw, so onDraw paints the rectangle with the new mHeight
        // and the last measured mWidth.
        AboutDorlebexWebViewContainer.this.invalidate();

        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->onDraw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onDraw(canvas);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->onDraw(Landroid/graphics/Canvas;)V");

        super.onDraw(canvas);

        // The rectangle spans from the origin to (mWidth, mHeight) in this view's own coordinates.
        // Before the first onMeasure, mWidth is 0, so nothing visible is drawn.
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);

        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->onDraw(Landroid/graphics/Canvas;)V");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->onLayout(ZIIII)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->onLayout(ZIIII)V");

        // stretch the first child over the whole view
        getChildAt(0).layout(0, 0, mWidth, mHeight);

        // place the second child near the top right corner
        int s = Utils.dpTOpx(getContext(), 10);
        // s is 10dp converted to pixels, and the l, t, r, b arguments are ignored. With s = 20 the
        // second child occupies x from mWidth-60 to mWidth-20 and y from 20 to 60: a 2s square
        // that sits s from the top and s from the right edge. getChildAt returns null when there
        // are fewer than two children, so both layout calls require two children to be present.
        int topPadding = s;
        int sidePadding = s * 3;
        int x = mWidth - sidePadding;
        int y = topPadding;
        getChildAt(1).layout(x, y, x + s * 2, y + s * 2);

        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->onLayout(ZIIII)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // When the check fails, the superclass still measures the children, but the container
            // then reports 0x0 and takes no space.
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->onMeasure(II)V");

        // Use the requested width and the precomputed height
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The spec size is used regardless of its mode, so an UNSPECIFIED spec yields whatever
        // size it carries. onLayout and onDraw read this stored width.
        mWidth = desiredWidth;
        setMeasuredDimension(mWidth, mHeight);

        // measure the children with the sizes onLayout gives them
        int s = Utils.dpTOpx(getContext(), 10);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
        // The size is 2s by 2s with EXACTLY, matching the box onLayout assigns. Both methods
        // derive s from dpTOpx(10), so the two places must change together.
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(s * 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(s * 2, MeasureSpec.EXACTLY));

        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/AboutDorlebexWebViewContainer;->onMeasure(II)V");
    }
}
