/*
 * A RelativeLayout holding one ImageView that draws an XViewDrawable in the chosen color, with
 * white as the default. The four-argument constructor can give an explicit width and height. Every
 * other constructor passes -1, which makes initView use a square sized to 5.8% of the shorter
 * screen side. Each constructor calls initView only when the SDK check passes, and the two
 * AttributeSet constructors keep the default color. onMeasure reports 0x0 when the check fails and
 * otherwise measures like a normal RelativeLayout.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.utils.SdkDeviceUtils;
import com.dorlebex.sdk.api.ui_views.custom_drawables.XViewDrawable;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class CloseButtonView extends RelativeLayout {

    /**
     * This default is what the AttributeSet constructors use. The color-taking constructors
     * overwrite it before initView, where the drawable reads it.
     */
    private int mColor = Color.parseColor("#ffffff");

    public CloseButtonView(Context context, int color) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;-><init>(Landroid/content/Context;I)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;-><init>(Landroid/content/Context;I)V")) {
            // The assignment must come before initView, because XViewDrawable is created there
            // from mColor.
            mColor = color;
            initView(context, -1, -1);
        }
        // stopMeasure runs whether or not initView was called.
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;-><init>(Landroid/content/Context;I)V");
    }

    public CloseButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            initView(context, -1, -1);
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public CloseButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            initView(context, -1, -1);
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    public CloseButtonView(Context context, int width, int height, int color) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;-><init>(Landroid/content/Context;III)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;-><init>(Landroid/content/Context;III)V")) {
            mColor = color;
            // Passing -1 for either dimension discards both given values and falls back to the
            // derived square size.
            initView(context, width, height);
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;-><init>(Landroid/content/Context;III)V");
    }

    private void initView(Context context, int width, int height) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;->initView(Landroid/content/Context;II)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;->initView(Landroid/content/Context;II)V");

        // Without an explicit size, derive a square size from the shorter screen side
        if (width == -1 || height == -1) {
            // For example, a 1080x1920 screen gives min = 1080 and 1080 * 0.058 = 62.64, which
            // truncates to a 62 px square. The product is computed in double and then cast.
            Point screenSize = SdkDeviceUtils.getScreenSize(context);
            width = screenSize.x;
            height = screenSize.y;
            int shortestSide = (int) (Math.min(width, height) * 0.058);
            width = shortestSide;
            height = shortestSide;
        }

        XViewDrawable drawable = new XViewDrawable(getContext(), mColor);
        ImageView image = new ImageView(getContext());
        // FIT_XY stretches the drawable to fill the whole width by height box without keeping its
        // aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageDrawable(drawable);

        // The LayoutParams fix the image's size inside this layout. The button's own size then
        // comes from the superclass measuring this child.
        RelativeLayout.LayoutParams rpl = new RelativeLayout.LayoutParams(width, height);
        if (image != null) {
            addView(image, rpl);
        }

        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/CloseButtonView;->initView(Landroid/content/Context;II)V");
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Unlike the other overrides, this one does no logging or timing. It only switches between
        // reporting 0x0 and normal RelativeLayout measurement.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
