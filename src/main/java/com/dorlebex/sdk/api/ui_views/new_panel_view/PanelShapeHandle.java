/*
 * Redraws the handle shape from the current size on every onDraw, so a resize needs no extra call;
 * only the colour is fixed at construction.
 */
package com.dorlebex.sdk.api.ui_views.new_panel_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The panel's handle tab: a square of the panel colour with its top corners rounded, sitting on
 * the panel's top edge.
 */
public class PanelShapeHandle extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PanelShapeHandle(Context context, int panelColor) {
        super(context);
        mPaint.setColor(panelColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For an 80 x 40 view the radius is 10 and the rectangle runs to 50 in height, so the
        // bottom corners' rounding lies outside the view.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        // The rounded rectangle reaches past the bottom edge, so only the top corners show round.
        mRect.set(0, 0, getWidth(), getHeight() + radius);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
