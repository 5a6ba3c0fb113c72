/*
 * Provides a card-style FrameLayout that keeps its padding state in this view and hands colour,
 * radius and elevation to one static DorlebexCardViewImpl shared by every instance. A call flows
 * from a public method through a SafeDK enabled check and timing wrapper into a safedk_ method,
 * which reads or writes the local fields or calls IMPL with this view as its argument. Padding has
 * two layers: mContentPadding holds what callers ask for, mShadowBounds holds what
 * setShadowPadding receives, and the FrameLayout's real padding is their sum. IMPL is chosen and
 * initStatic run once when the class loads, before any constructor; each constructor then, when
 * the SDK is enabled, calls IMPL.initialize for its own view.
 */
package com.dorlebex.sdk.api.general.custom_views.CustomCardView;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * A FrameLayout whose background colour, radius, elevation and padding are handed to a
 * DorlebexCardViewImpl chosen by platform version. Each public method logs the call and returns a
 * default when DexBridge reports the SDK disabled. Otherwise it times the real work, done in a
 * safedk_ method, between startMeasure and stopMeasure.
 */
public class DorlebexCardView extends FrameLayout implements DorlebexCardViewDelegate {
    /**
     * Shared by all instances because it is static, so every card on the device uses the same
     * implementation; it stays null unless the SDK reports enabled while the class loads.
     */
    private static DorlebexCardViewImpl IMPL;
    /**
     * Only changes through safedk_KidozCardView_setUseCompatPadding, which notifies IMPL on a real
     * change.
     */
    private boolean mCompatPadding;
    /**
     * Extra inner padding requested by callers; it is added on top of the shadow padding whenever
     * setShadowPadding applies padding to the FrameLayout.
     */
    private final Rect mContentPadding = new Rect();
    /**
     * Starts true after initialize; IMPL is told only when the value actually flips.
     */
    private boolean mPreventCornerOverlap;
    /**
     * Last shadow padding received, kept separately so content padding changes do not lose it.
     */
    private final Rect mShadowBounds = new Rect();

    static {
        IMPL = null;
        // The logged text names this static initializer so the SafeDK log shows when the class
        // loaded.
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><clinit>()V");
        // The check runs once per class load, so the choice of IMPL cannot change later even if
        // the enabled state does.
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            // Timing brackets the whole selection and initStatic, so both count toward the
            // start-up measurement.
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dorlebex",
                    "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><clinit>()V");
            // Pick the card implementation matching the platform version
            if (Build.VERSION.SDK_INT >= 21) {
                IMPL = new DorlebexCardViewApi21();
            } else if (Build.VERSION.SDK_INT >= 17) {
                IMPL = new DorlebexCardViewJellybeanMr1();
            } else {
                IMPL = new DorlebexCardViewEclairMr1();
            }
            // Runs once, after IMPL is assigned, so any per-class setup of the chosen
            // implementation happens before the first constructor uses it.
            IMPL.initStatic();
            instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><clinit>()V");
        }
    }

    /**
     * Code-only constructor; it passes null attributes and a zero style to initialize.
     */
    public DorlebexCardView(Context context) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><init>(Landroid/content/Context;)V");
        // The stats instance is fetched before the check so stopMeasure below can be called on the
        // same object whatever the check returns.
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><init>(Landroid/content/Context;)V");
        // startMeasureIfSDKEnabled both checks the enabled state and starts timing; its key joins
        // the package and the method signature with a bar, unlike the two-argument startMeasure
        // used elsewhere.
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><init>(Landroid/content/Context;)V")) {
            // initialize repeats its own enabled check and timing, so this work is timed twice,
            // once nested inside the constructor's measurement.
            initialize(context, null, 0);
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Used when the view is inflated from layout XML; attrs is passed on, though the shown
     * initialize path does not read it.
     */
    public DorlebexCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            initialize(context, attrs, 0);
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    /**
     * Same flow as the other constructors, also forwarding the style attribute to FrameLayout.
     */
    public DorlebexCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            initialize(context, attrs, defStyleAttr);
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * Gate and timer around the real setup; if the SDK is disabled the fields keep their Java
     * defaults, so mPreventCornerOverlap is false rather than true.
     */
    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->initialize(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->initialize(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        // Runs the real setup between startMeasure and stopMeasure so its cost is recorded under
        // this method's signature.
        safedk_KidozCardView_initialize(context, attrs, defStyleAttr);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->initialize(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * Resets the view's own state to defaults before handing it to IMPL; attrs and defStyleAttr
     * are accepted but not read here.
     */
    private void safedk_KidozCardView_initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        mCompatPadding = false;
        mPreventCornerOverlap = true;
        // setShadowPadding reads these four values, so padding applied after this point starts
        // from zero content padding.
        mContentPadding.left = 0;
        mContentPadding.top = 0;
        mContentPadding.right = 0;
        mContentPadding.bottom = 0;
        // Passes this view as the delegate along with the context and the fixed values shown; the
        // shared IMPL does the per-view card setup.
        IMPL.initialize(this, context, -1, 0.0F, 0.0F, 0.0F);
    }

    // Padding is managed through the shadow and content paddings, so direct calls are ignored
    public void safedk_KidozCardView_setPadding(int i, int i2, int i3, int i4) {
    }

    /**
     * Also left empty so relative padding cannot bypass the shadow plus content sum either.
     */
    public void safedk_KidozCardView_setPaddingRelative(int i, int i2, int i3, int i4) {
    }

    /**
     * Stores the new values and lets IMPL recompute; the padding actually applied to the
     * FrameLayout only changes where setShadowPadding runs.
     */
    public void safedk_KidozCardView_setContentPadding(int i, int i2, int i3, int i4) {
        this.mContentPadding.set(i, i2, i3, i4);
        IMPL.updatePadding(this);
    }

    /**
     * Example: shadow padding 4,4,4,4 with content padding 8,0,8,0 gives FrameLayout padding
     * 12,4,12,4; it calls super.setPadding because this class's own setPadding ignores its
     * arguments when the SDK is enabled.
     */
    public void safedk_KidozCardView_setShadowPadding(int i, int i2, int i3, int i4) {
        this.mShadowBounds.set(i, i2, i3, i4);
        super.setPadding(i + this.mContentPadding.left, i2 + this.mContentPadding.top, i3 + this.mContentPadding.right, i4 + this.mContentPadding.bottom);
    }

    /**
     * On API 21 and above the specs pass through unchanged; older implementations may need a
     * minimum size so the card can fit its shape, which is enforced below.
     */
    protected void safedk_KidozCardView_onMeasure(int widthSpec, int heightSpec) {
        if (IMPL instanceof DorlebexCardViewApi21) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        // Starts from the original spec so the UNSPECIFIED mode falls through untouched.
        int desiredWidth = widthSpec;
        int widthMode = MeasureSpec.getMode(widthSpec);
        // Integer.MIN_VALUE is the value of MeasureSpec.AT_MOST, so both bounded modes are raised
        // to at least IMPL's minimum width. Example: min width 12.3 and spec AT_MOST 10 gives
        // AT_MOST 13 after ceil, while EXACTLY 200 stays 200.
        if (widthMode == Integer.MIN_VALUE || widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = MeasureSpec.makeMeasureSpec(Math.max((int) Math.ceil((double) IMPL.getMinWidth(this)), MeasureSpec.getSize(widthSpec)), widthMode);
        }
        int desiredHeight = heightSpec;
        int heightMode = MeasureSpec.getMode(heightSpec);
        // Same rule as the width: ceil of the minimum height, the larger of that and the given
        // size, and the original mode kept.
        if (heightMode == Integer.MIN_VALUE || heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = MeasureSpec.makeMeasureSpec(Math.max((int) Math.ceil((double) IMPL.getMinHeight(this)), MeasureSpec.getSize(heightSpec)), heightMode);
        }
        // FrameLayout measures its children with the possibly enlarged specs.
        super.onMeasure(desiredWidth, desiredHeight);
    }

    /**
     * Plain read of the field; no call to IMPL.
     */
    public boolean safedk_KidozCardView_getPreventCornerOverlap() {
        return this.mPreventCornerOverlap;
    }

    /**
     * Setting the value it already has is a no-op, so IMPL is not asked to redo work on repeated
     * calls.
     */
    public void safedk_KidozCardView_setPreventCornerOverlap(boolean preventCornerOverlap) {
        if (preventCornerOverlap != this.mPreventCornerOverlap) {
            this.mPreventCornerOverlap = preventCornerOverlap;
            IMPL.onPreventCornerOverlapChanged(this);
        }
    }

    /**
     * Same change-only rule as corner overlap: IMPL.onCompatPaddingChanged runs once per real
     * toggle.
     */
    public void safedk_KidozCardView_setUseCompatPadding(boolean useCompatPadding) {
        if (this.mCompatPadding != useCompatPadding) {
            this.mCompatPadding = useCompatPadding;
            IMPL.onCompatPaddingChanged(this);
        }
    }

    /**
     * No copy of the colour is kept in this view; the whole effect lives in IMPL.
     */
    public void safedk_KidozCardView_setCardBackgroundColor(int color) {
        IMPL.setBackgroundColor(this, color);
    }

    /**
     * Elevation is not stored here either; getCardElevation reads it back from IMPL.
     */
    public void safedk_KidozCardView_setCardElevation(float elevation) {
        IMPL.setElevation(this, elevation);
    }

    public void safedk_KidozCardView_setMaxCardElevation(float elevation) {
        IMPL.setMaxElevation(this, elevation);
    }

    /**
     * The radius goes to IMPL, and getRadius reads it back from IMPL rather than from a field.
     */
    public void safedk_KidozCardView_setRadius(float corners) {
        IMPL.setRadius(this, corners);
    }

    /**
     * The value comes from IMPL, so it reflects whatever IMPL did with the last
     * setMaxCardElevation call.
     */
    public float safedk_KidozCardView_getMaxCardElevation() {
        return IMPL.getMaxElevation(this);
    }

    public boolean safedk_KidozCardView_getUseCompatPadding() {
        return this.mCompatPadding;
    }

    /**
     * The four content padding getters return the stored request, not the FrameLayout's applied
     * padding, which also includes the shadow.
     */
    public int safedk_KidozCardView_getContentPaddingLeft() {
        return this.mContentPadding.left;
    }

    public int safedk_KidozCardView_getContentPaddingRight() {
        return this.mContentPadding.right;
    }

    public int safedk_KidozCardView_getContentPaddingTop() {
        return this.mContentPadding.top;
    }

    public int safedk_KidozCardView_getContentPaddingBottom() {
        return this.mContentPadding.bottom;
    }

    /**
     * Pattern shared by the public setters: log the call, do nothing when the SDK is disabled,
     * otherwise time the matching safedk_ method.
     */
    public void setCardBackgroundColor(int color) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setCardBackgroundColor(I)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setCardBackgroundColor(I)V");
        safedk_KidozCardView_setCardBackgroundColor(color);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setCardBackgroundColor(I)V");
    }

    public void setCardElevation(float elevation) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setCardElevation(F)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setCardElevation(F)V");
        safedk_KidozCardView_setCardElevation(elevation);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setCardElevation(F)V");
    }

    /**
     * Returns 0 when the SDK is disabled instead of asking IMPL.
     */
    public float getCardElevation() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getCardElevation()F");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return 0.0F;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getCardElevation()F");
        float elevation = safedk_KidozCardView_getCardElevation();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getCardElevation()F");
        return elevation;
    }

    /**
     * Reads straight from IMPL; no elevation is cached in this view.
     */
    public float safedk_KidozCardView_getCardElevation() {
        return IMPL.getElevation(this);
    }

    /**
     * Disabled state drops the value silently; nothing is stored for later.
     */
    public void setMaxCardElevation(float maxElevation) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setMaxCardElevation(F)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setMaxCardElevation(F)V");
        safedk_KidozCardView_setMaxCardElevation(maxElevation);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setMaxCardElevation(F)V");
    }

    /**
     * Disabled state reports 0 without consulting IMPL.
     */
    public float getMaxCardElevation() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getMaxCardElevation()F");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return 0.0F;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getMaxCardElevation()F");
        float maxElevation = safedk_KidozCardView_getMaxCardElevation();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getMaxCardElevation()F");
        return maxElevation;
    }

    /**
     * Declared by DorlebexCardViewDelegate, since FrameLayout has no such method; it answers false
     * when the SDK is disabled.
     */
    @Override
    public boolean getUseCompatPadding() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getUseCompatPadding()Z");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getUseCompatPadding()Z");
        boolean useCompatPadding = safedk_KidozCardView_getUseCompatPadding();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getUseCompatPadding()Z");
        return useCompatPadding;
    }

    /**
     * When disabled, padding passes through to FrameLayout as usual; when enabled it goes to the
     * empty safedk_ method, so outside callers cannot change the applied padding.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setPadding(IIII)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.setPadding(left, top, right, bottom);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setPadding(IIII)V");
        safedk_KidozCardView_setPadding(left, top, right, bottom);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setPadding(IIII)V");
    }

    /**
     * Mirrors setPadding: ordinary relative padding only while the SDK is disabled, ignored
     * otherwise.
     */
    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setPaddingRelative(IIII)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.setPaddingRelative(start, top, end, bottom);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setPaddingRelative(IIII)V");
        safedk_KidozCardView_setPaddingRelative(start, top, end, bottom);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setPaddingRelative(IIII)V");
    }

    /**
     * Comes from DorlebexCardViewDelegate, since FrameLayout declares no setShadowPadding; while
     * disabled, neither the shadow bounds nor the applied padding change.
     */
    @Override
    public void setShadowPadding(int left, int top, int right, int bottom) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setShadowPadding(IIII)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setShadowPadding(IIII)V");
        safedk_KidozCardView_setShadowPadding(left, top, right, bottom);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setShadowPadding(IIII)V");
    }

    /**
     * The caller-facing way to add inner space; setPadding cannot do it while the SDK is enabled.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setContentPadding(IIII)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setContentPadding(IIII)V");
        safedk_KidozCardView_setContentPadding(left, top, right, bottom);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setContentPadding(IIII)V");
    }

    /**
     * Disabled state ignores the radius; enabled state forwards it to IMPL.
     */
    public void setRadius(float radius) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setRadius(F)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setRadius(F)V");
        safedk_KidozCardView_setRadius(radius);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setRadius(F)V");
    }

    /**
     * Also a delegate method; it reports 0 when disabled, otherwise IMPL's value.
     */
    @Override
    public float getRadius() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getRadius()F");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return 0.0F;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getRadius()F");
        float radius = safedk_KidozCardView_getRadius();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getRadius()F");
        return radius;
    }

    public float safedk_KidozCardView_getRadius() {
        return IMPL.getRadius(this);
    }

    /**
     * The flag is stored and IMPL notified only when enabled and only on a real change.
     */
    public void setUseCompatPadding(boolean useCompatPadding) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setUseCompatPadding(Z)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setUseCompatPadding(Z)V");
        safedk_KidozCardView_setUseCompatPadding(useCompatPadding);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setUseCompatPadding(Z)V");
    }

    /**
     * When disabled the flag keeps its earlier value.
     */
    public void setPreventCornerOverlap(boolean preventCornerOverlap) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setPreventCornerOverlap(Z)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setPreventCornerOverlap(Z)V");
        safedk_KidozCardView_setPreventCornerOverlap(preventCornerOverlap);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->setPreventCornerOverlap(Z)V");
    }

    /**
     * Answers false when disabled, whatever the stored flag holds.
     */
    @Override
    public boolean getPreventCornerOverlap() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getPreventCornerOverlap()Z");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getPreventCornerOverlap()Z");
        boolean preventCornerOverlap = safedk_KidozCardView_getPreventCornerOverlap();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getPreventCornerOverlap()Z");
        return preventCornerOverlap;
    }

    /**
     * The content padding getters answer 0 while disabled and the stored side otherwise.
     */
    public int getContentPaddingLeft() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getContentPaddingLeft()I");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getContentPaddingLeft()I");
        int padding = safedk_KidozCardView_getContentPaddingLeft();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getContentPaddingLeft()I");
        return padding;
    }

    public int getContentPaddingRight() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getContentPaddingRight()I");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getContentPaddingRight()I");
        int padding = safedk_KidozCardView_getContentPaddingRight();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getContentPaddingRight()I");
        return padding;
    }

    public int getContentPaddingTop() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getContentPaddingTop()I");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getContentPaddingTop()I");
        int padding = safedk_KidozCardView_getContentPaddingTop();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getContentPaddingTop()I");
        return padding;
    }

    public int getContentPaddingBottom() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getContentPaddingBottom()I");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getContentPaddingBottom()I");
        int padding = safedk_KidozCardView_getContentPaddingBottom();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->getContentPaddingBottom()I");
        return padding;
    }

    /**
     * Entry point for layout measuring; the real sizing runs in safedk_KidozCardView_onMeasure
     * under a timer.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            // super.onMeasure still measures the children, then setMeasuredDimension replaces the
            // result so the view reports 0 by 0 and takes no space while the SDK is disabled.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->onMeasure(II)V");
        // Uses the version-dependent sizing, which may raise the specs to IMPL's minimum width and
        // height.
        safedk_KidozCardView_onMeasure(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/general/custom_views/CustomCardView/DorlebexCardView;->onMeasure(II)V");
    }
}
