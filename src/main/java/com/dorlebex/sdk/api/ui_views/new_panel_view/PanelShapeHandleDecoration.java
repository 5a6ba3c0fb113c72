/*
 * Draws a filled corner piece in one color: the area between the lower-left quarter of an ellipse
 * that fills the view and the view's bottom-left corner. The constructors only store the color and
 * set the drawing flags. The Paint and Path are built in onLayout from the laid-out size, so each
 * layout rebuilds them, and onDraw depends on a layout having run first. Each method first checks
 * DexBridge.isSDKEnabled for "com.dorlebex"; when that is false, the view measures to 0 by 0 and
 * skips its own setup and drawing.
 */
package com.dorlebex.sdk.api.ui_views.new_panel_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class PanelShapeHandleDecoration extends View {

    /**
     * Size read from getWidth and getHeight in onLayout; both are 0 until the first layout pass.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Only the Context-and-int constructor sets this, so the other constructors leave it at 0,
     * which as an ARGB color is fully transparent.
     */
    private int mPanelColor;
    /**
     * Both are rebuilt on every onLayout and are null before the first one; onDraw uses them as
     * they are.
     */
    private Paint mPaint;
    private Path mMainShapePath;

    /**
     * The color is stored, and init runs, only when the enabled check passes; otherwise the view
     * has no color and no drawing flags.
     */
    public PanelShapeHandleDecoration(Context context, int panelColor) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;-><init>(Landroid/content/Context;I)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        // startMeasureIfSDKEnabled combines the enabled check with starting the timer, while
        // stopMeasure below runs either way.
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;-><init>(Landroid/content/Context;I)V")) {
            mPanelColor = panelColor;
            init();
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;-><init>(Landroid/content/Context;I)V");
    }

    /**
     * XML-style constructors take no color, so mPanelColor stays 0 for views built through them.
     */
    public PanelShapeHandleDecoration(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            init();
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public PanelShapeHandleDecoration(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            init();
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    public PanelShapeHandleDecoration(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V")) {
            init();
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    private void init() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->init()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) return;

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->init()V");
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
        // Renders the view into an offscreen hardware layer; the null paint leaves the layer with
        // default compositing.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->init()V");
    }

    /**
     * Main shape initialization.
     */
    private void initMainShapePath() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->initMainShapePath()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) return;

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->initMainShapePath()V");

        // The ellipse bounds cover the whole view, so its center is (w/2, h/2) and its radii are
        // w/2 and h/2.
        final RectF oval = new RectF(0, 0, mViewWidth, mViewHeight);

        mMainShapePath = new Path();
        // Starts at the ellipse's leftmost point. Integer division floors odd heights: for h=41
        // the path starts at y=20 while the arc starts at 20.5, so arcTo adds a short joining
        // line.
        mMainShapePath.moveTo(0, mViewHeight / 2);
        // Android angles run clockwise from the positive x-axis. Start -180 is therefore the left
        // point, and the -90 sweep runs counterclockwise to the bottom point (w/2, h). For a 40x40
        // view the arc goes from (0,20) to (20,40) around (20,20).
        mMainShapePath.arcTo(oval, -180, -90);
        // Closes the piece through the bottom-left corner, which is (0,40) in the 40x40 case, and
        // then back up to (0,20). The filled area is the corner region outside the ellipse.
        mMainShapePath.lineTo(0, mViewHeight);
        mMainShapePath.lineTo(0, mViewHeight / 2);
        mMainShapePath.close();

        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->initMainShapePath()V");
    }

    private void initShapePaint() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->initShapePaint()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) return;

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->initShapePaint()V");
        // A new Paint has the default FILL style, so the path is filled rather than stroked;
        // anti-aliasing is left off.
        mPaint = new Paint();
        mPaint.setColor(mPanelColor);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->initShapePaint()V");
    }

    /**
     * A no-argument overload, separate from View.layout(int,int,int,int). It must run after the
     * size fields are set, because the path reads them.
     */
    private void layout() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->layout()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) return;

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->layout()V");
        // The two builders do not depend on each other, so their order has no effect.
        initShapePaint();
        initMainShapePath();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->layout()V");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->onDraw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onDraw(canvas);
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->onDraw(Landroid/graphics/Canvas;)V");
        // Fills the corner shape in the panel color, using the objects from the latest onLayout.
        canvas.drawPath(mMainShapePath, mPaint);
        super.onDraw(canvas);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->onDraw(Landroid/graphics/Canvas;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A disabled view claims no space, so its parent gives it a 0 by 0 area and it never draws
        // anything visible.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            setMeasuredDimension(0, 0);
            return;
        }

        // An enabled view uses standard View measuring, so the shape's size comes from its layout
        // params and the parent's constraints.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->onLayout(ZIIII)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onLayout(changed, l, t, r, b);
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->onLayout(ZIIII)V");

        // getWidth and getHeight already reflect the new l, t, r, b bounds by the time this
        // returns.
        super.onLayout(changed, l, t, r, b);

        mViewWidth = getWidth();
        mViewHeight = getHeight();
        // Rebuilds the paint and path on every pass, even when changed is false.
        layout();

        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_panel_view/PanelShapeHandleDecoration;->onLayout(ZIIII)V");
    }
}
