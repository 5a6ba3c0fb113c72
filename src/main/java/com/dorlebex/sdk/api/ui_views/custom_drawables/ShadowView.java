/*
 * Draws a blurred, rounded rectangle as a shadow, shifted up or down and sideways according to a
 * panel type and a handle position. Each entry point gates on DexBridge, using
 * startMeasureIfSDKEnabled in the constructor and isSDKEnabled elsewhere, and every one except
 * onMeasure traces with Logger.d and times its delegated apply* method through StartTimeStats. The
 * constructor sets up the blur paint, setConfiguration stores the type and position and computes
 * the rectangle, onSizeChanged recomputes it for the new size, and onDraw paints it.
 * setConfiguration must run before the first size change or draw, because both read the stored
 * type, position and rectangle.
 */
package com.dorlebex.sdk.api.ui_views.custom_drawables;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.ui_views.panel_view.HANDLE_POSITION;
import com.dorlebex.sdk.api.ui_views.panel_view.PANEL_TYPE;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Blurred rounded shadow drawn behind a panel, offset by panel type and handle position.
 */
public class ShadowView extends View {

    private float mCornerRadius;
    private Paint mPaint;
    private PANEL_TYPE mPanelType;
    /**
     * Null until setConfiguration runs. applyPrepareView switches on this field and on mPanelType,
     * and a switch over a null enum throws NullPointerException.
     */
    private HANDLE_POSITION mHandePosition;
    /**
     * Shadow bounds in view coordinates, which can extend beyond 0..width and 0..height; null
     * until prepareView first runs.
     */
    private RectF mRectF;

    private void applyInitView() {
        // Blur radius of 3 dp. The NORMAL blur spreads the fill both inside and outside the
        // rectangle's edge.
        int defaultShadowRadios = Utils.dpTOpx(getContext(), 3);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#000000"));
        // BlurMaskFilter is not applied under hardware acceleration, which is why the view then
        // moves itself onto a software layer.
        mPaint.setMaskFilter(new BlurMaskFilter(defaultShadowRadios, BlurMaskFilter.Blur.NORMAL));
        mCornerRadius = Utils.dpTOpx(getContext(), 4);
        // disable hardware acceleration:
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
    }

    private void applyPrepareView() {
        // handleSize moves the rectangle sideways and size moves it vertically.
        int handleSize = Utils.dpTOpx(getContext(), 13);
        int size = Utils.dpTOpx(getContext(), 11);
        mRectF = new RectF();

        // TOP shifts the rectangle up by size, and every other panel type shifts it down by size.
        // Horizontally, CENTER insets both sides by handleSize, END moves it right by handleSize,
        // and any other position moves it left. For a 300×100 view with handleSize 39 and size 33,
        // TOP with CENTER gives (39, -33, 261, 67), and a non-TOP type with END gives (39, 33,
        // 339, 133).
        switch (mPanelType) {
            case TOP:
                switch (mHandePosition) {
                    case CENTER:
                        mRectF.set(handleSize, -size, getWidth() - handleSize, getHeight() - size);
                        break;
                    case END:
                        mRectF.set(handleSize, -size, getWidth() + handleSize, getHeight() - size);
                        break;
                    default:
                        mRectF.set(-handleSize, -size, getWidth() - handleSize, getHeight() - size);
                        break;
                }
                break;
            default:
                switch (mHandePosition) {
                    case CENTER:
                        mRectF.set(handleSize, size, getWidth() - handleSize, getHeight() + size);
                        break;
                    case END:
                        mRectF.set(handleSize, size, getWidth() + handleSize, getHeight() + size);
                        break;
                    default:
                        mRectF.set(-handleSize, size, getWidth() - handleSize, getHeight() + size);
                        break;
                }
                break;
        }
        // Requests a redraw with the new rectangle; invalidate must be called on the UI thread.
        invalidate();
    }

    /**
     * Calls super.onSizeChanged itself, so onSizeChanged does not call it again on the enabled
     * path. getWidth and getHeight already return the new size when prepareView reads them.
     */
    protected void applySizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepareView();
    }

    /**
     * Both values are stored before prepareView because applyPrepareView reads them.
     * postInvalidate then queues another redraw through the view's message queue.
     */
    public void applyConfiguration(PANEL_TYPE panelType, HANDLE_POSITION handlePosition) {
        this.mPanelType = panelType;
        this.mHandePosition = handlePosition;

        prepareView();

        postInvalidate();
    }

    /**
     * Instantiates a new Shadow view.
     *
     * @param context the context
     */
    public ShadowView(Context context) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;-><init>(Landroid/content/Context;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        // initView runs only when this returns true; otherwise mPaint stays null. stopMeasure is
        // called in either case.
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;-><init>(Landroid/content/Context;)V")) {
            initView();
        }
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;-><init>(Landroid/content/Context;)V");
    }

    private void initView() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->initView()V");
        // Returning here leaves mPaint null.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->initView()V");
        applyInitView();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->initView()V");
    }

    private void prepareView() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->prepareView()V");
        // When disabled, mRectF keeps its previous value, which is null if it was never computed.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->prepareView()V");
        applyPrepareView();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->prepareView()V");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->onDraw(Landroid/graphics/Canvas;)V");
        // Disabled: only View's own drawing runs, and it touches neither mPaint nor mRectF.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onDraw(canvas);

            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->onDraw(Landroid/graphics/Canvas;)V");
        applyOnDraw(canvas);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->onDraw(Landroid/graphics/Canvas;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Disabled: reports 0×0 so the view takes no layout space; onMeasure must set a measured
        // dimension before it returns.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            setMeasuredDimension(0, 0);

            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->onSizeChanged(IIII)V");
        // Disabled: only the superclass size bookkeeping runs, and the shadow rectangle is not
        // recomputed.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onSizeChanged(w, h, oldw, oldh);

            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->onSizeChanged(IIII)V");
        applySizeChanged(w, h, oldw, oldh);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->onSizeChanged(IIII)V");
    }

    protected void applyOnDraw(Canvas canvas) {
        // Relies on mRectF from prepareView and mPaint from initView both being set before the
        // first draw.
        canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
    }

    public void setConfiguration(PANEL_TYPE panelType, HANDLE_POSITION handlePosition) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->setConfiguration(Lcom/dorlebex/sdk/api/ui_views/panel_view/PANEL_TYPE;Lcom/dorlebex/sdk/api/ui_views/panel_view/HANDLE_POSITION;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->setConfiguration(Lcom/dorlebex/sdk/api/ui_views/panel_view/PANEL_TYPE;Lcom/dorlebex/sdk/api/ui_views/panel_view/HANDLE_POSITION;)V");
        applyConfiguration(panelType, handlePosition);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/custom_drawables/ShadowView;->setConfiguration(Lcom/dorlebex/sdk/api/ui_views/panel_view/PANEL_TYPE;Lcom/dorlebex/sdk/api/ui_views/panel_view/HANDLE_POSITION;)V");
    }
}
