/*
 * Shows a LinearLayout with a solid blue background. Each constructor calls init, which calls
 * layout to set that color, inside a StartTimeStats timing block. This happens only when
 * DexBridge.isSDKEnabled reports "com.dorlebex" as enabled. When it is disabled, the view keeps
 * its default background and measures to 0 by 0, so it takes no space; otherwise LinearLayout
 * measures it normally.
 */
package com.dorlebex.sdk.api.ui_views.new_panel_view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * No children are added here; the class only sets a background and gates measuring.
 */
public class ParentalLockView extends LinearLayout {
    public ParentalLockView(Context context) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        // The enabled check and the timer start happen in one call, and stopMeasure runs whether
        // or not the check passed.
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;)V")) {
            init();
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;)V");
    }

    /**
     * The attrs are passed to LinearLayout, so orientation and the other XML attributes apply as
     * usual.
     */
    public ParentalLockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            init();
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public ParentalLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            init();
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * The four-argument LinearLayout constructor this calls exists only from API 21 onward.
     */
    public ParentalLockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V")) {
            init();
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    private void init() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;->init()V");
        // When the SDK is disabled, this returns before any timing, leaving the background
        // unchanged.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) return;

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;->init()V");
        // Calls the private no-argument layout, not the framework's layout(int,int,int,int).
        layout();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;->init()V");
    }

    private void layout() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;->layout()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) return;

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;->layout()V");
        // Opaque blue, set after super has applied the attrs, so it replaces any background given
        // in XML.
        setBackgroundColor(Color.BLUE);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/ParentalLockView;->layout()V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            // Children are never measured in this branch, so they also end up with no size.
            setMeasuredDimension(0, 0);
            return;
        }

        // An enabled view measures its children with the normal LinearLayout rules.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
