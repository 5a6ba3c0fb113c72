/*
 * Each public constructor hands its View arguments plus StartTimeStats.getInstance() to a private
 * overload. That overload calls the matching ImageView constructor, asks
 * DexBridge.startMeasureIfSDKEnabled with a key of the form "com.dorlebex|<signature>", and runs
 * init only when the answer is true. Control then returns to the public constructor, which logs
 * and calls stopMeasure with the same signature string. onMeasure and setLogoImage each ask
 * DexBridge.isSDKEnabled again on every call rather than storing the result.
 */
package com.dorlebex.sdk.api.ui_views.new_panel_view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * ImageView whose setup and sizing depend on DexBridge reporting the "com.dorlebex" SDK as enabled.
 */
public class LogoView extends ImageView {
    // The StartTimeStats parameter only separates these overloads from the public ones
    private LogoView(Context context, StartTimeStats timeStats) {
        // super must come first, so the view is a usable ImageView even when the check below
        // fails.
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;)V");
        // On false the constructor returns before init, leaving the view without setup.
        if (!DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        init();
    }

    public LogoView(Context context) {
        // The extra argument selects the private overload; the stopMeasure below uses that
        // overload's key without the "com.dorlebex|" prefix.
        this(context, StartTimeStats.getInstance());
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;)V");
    }

    private LogoView(Context context, @Nullable AttributeSet attrs, StartTimeStats timeStats) {
        super(context, attrs);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            return;
        }
        init();
    }

    public LogoView(Context context, @Nullable AttributeSet attrs) {
        // Same pattern as the one-argument constructor; attrs carries XML attributes straight to
        // ImageView.
        this(context, attrs, StartTimeStats.getInstance());
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    /**
     * defStyleAttr is passed through unchanged for theme-based default styling.
     */
    private LogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, StartTimeStats timeStats) {
        super(context, attrs, defStyleAttr);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            return;
        }
        init();
    }

    public LogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StartTimeStats.getInstance());
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * The ImageView constructor taking defStyleRes exists only from API level 21, so this path
     * needs that level at runtime.
     */
    private LogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, StartTimeStats timeStats) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V")) {
            return;
        }
        init();
    }

    public LogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Public entry for the four-argument form; it times under its own signature string,
        // separate from the other constructors.
        this(context, attrs, defStyleAttr, defStyleRes, StartTimeStats.getInstance());
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    /**
     * Checks isSDKEnabled itself instead of relying on the constructor's check, then times
     * safedk_LogoView_init under the "com.dorlebex" key.
     */
    private void init() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;->init()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;->init()V");
        safedk_LogoView_init();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;->init()V");
    }

    /**
     * Has no body, so init's net effect is the log line and the timing.
     */
    private void safedk_LogoView_init() {}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onMeasure must call setMeasuredDimension before returning or View throws
        // IllegalStateException; reporting 0 by 0 makes the view take no space in its layout.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            this.setMeasuredDimension(0, 0);
            return;
        }
        // Only when enabled does ImageView size the view from the specs and its drawable.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Public but has no body; setLogoImage wraps it with the enable check and timing.
     */
    public void safedk_LogoView_setLogoImage() {}

    /**
     * Does nothing when the SDK is disabled. Otherwise the call is timed under the "com.dorlebex"
     * key.
     */
    public void setLogoImage() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;->setLogoImage()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        // The same StartTimeStats singleton is used to start and stop, with the signature string
        // as the shared key.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;->setLogoImage()V");
        safedk_LogoView_setLogoImage();
        // stopMeasure takes only the signature, while startMeasure also took the "com.dorlebex"
        // name.
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/LogoView;->setLogoImage()V");
    }
}
