package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.utils.Utils;

/**
 * The tab a user taps to open and close the panel. This first cut is a plain rounded tab of one
 * colour; a tap goes to the click listener.
 */
public class PanelHandle extends RelativeLayout {

    public interface IOnPanelHandleClickListener {
        void onHandleClick();
    }

    private static final int HANDLE_COLOR = Color.parseColor("#FF8F00");

    private IOnPanelHandleClickListener mOnPanelHandleClickListener;

    public PanelHandle(Context context) {
        super(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(HANDLE_COLOR);
        shape.setCornerRadius(Utils.dpTOpx(context, 6));
        setBackground(shape);
        setMinimumWidth(Utils.dpTOpx(context, 56));
        setMinimumHeight(Utils.dpTOpx(context, 24));
        setOnClickListener(v -> {
            if (isEnabled() && mOnPanelHandleClickListener != null) {
                mOnPanelHandleClickListener.onHandleClick();
            }
        });
    }

    public void setOnPanelHandleClickListener(IOnPanelHandleClickListener listener) {
        mOnPanelHandleClickListener = listener;
    }
}
