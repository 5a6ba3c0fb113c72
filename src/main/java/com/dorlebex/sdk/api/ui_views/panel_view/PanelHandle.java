package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.ui_views.custom_drawables.PanelHandleDrawable;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

/**
 * The tab a user taps to open and close the panel. It has an "open" face, shown while the panel is
 * closed, and a "close" face, each a background and a foreground asset over a drawn tab that shows
 * an arrow where the foreground asset is missing. A tap plays a click animation and then goes to
 * the click listener.
 */
public class PanelHandle extends RelativeLayout {

    public enum PANEL_HANDLE_VIEW_STATE {
        CLOSED, OPENED
    }

    public interface IOnPanelHandleClickListener {
        void onHandleClick();
    }

    public interface IonPanelHandlePreparedListener {
        void onPanelPrepared();
    }

    private static final int OPEN_COLOR = Color.parseColor("#FF8F00");
    private static final int CLOSE_COLOR = Color.parseColor("#546E7A");

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout mOpenLayer;
    private final FrameLayout mCloseLayer;
    private final AssetView mOpenBgView;
    private final AssetView mOpenFrgView;
    private final AssetView mCloseBgView;
    private final AssetView mCloseFrgView;
    private final PanelHandleDrawable mOpenDrawable = new PanelHandleDrawable(OPEN_COLOR);
    private final PanelHandleDrawable mCloseDrawable = new PanelHandleDrawable(CLOSE_COLOR);
    private IOnPanelHandleClickListener mOnPanelHandleClickListener;

    public PanelHandle(Context context) {
        super(context);
        int width = Utils.dpTOpx(context, 64);
        int height = Utils.dpTOpx(context, 28);
        setMinimumWidth(width);
        setMinimumHeight(height);
        mOpenLayer = new FrameLayout(context);
        mOpenBgView = addAsset(mOpenLayer);
        mOpenFrgView = addAsset(mOpenLayer);
        mCloseLayer = new FrameLayout(context);
        mCloseBgView = addAsset(mCloseLayer);
        mCloseFrgView = addAsset(mCloseLayer);
        addView(mOpenLayer, new LayoutParams(width, height));
        addView(mCloseLayer, new LayoutParams(width, height));
        setPanelButtonState(PANEL_HANDLE_VIEW_STATE.CLOSED);
        setOnClickListener(new PanelHandle$1(this));
    }

    private AssetView addAsset(FrameLayout layer) {
        AssetView assetView = new AssetView(getContext());
        assetView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layer.addView(assetView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return assetView;
    }

    public void setOnPanelHandleClickListener(IOnPanelHandleClickListener listener) {
        mOnPanelHandleClickListener = listener;
    }

    /**
     * The arrows point into the screen on the open face and out of it on the close face.
     */
    public void setPanelType(PANEL_TYPE panelType) {
        switch (PanelHandle$5.$SwitchMap$com$dorlebex$sdk$api$ui_views$panel_view$PANEL_TYPE[panelType.ordinal()]) {
            case 1:
                mOpenDrawable.setPointsUp(true);
                mCloseDrawable.setPointsUp(false);
                break;
            case 2:
                mOpenDrawable.setPointsUp(false);
                mCloseDrawable.setPointsUp(true);
                break;
        }
    }

    /**
     * CLOSED (the panel is closed) shows the open face, OPENED the close face.
     */
    public void setPanelButtonState(PANEL_HANDLE_VIEW_STATE state) {
        switch (PanelHandle$5.$SwitchMap$com$dorlebex$sdk$api$ui_views$panel_view$PanelHandle$PANEL_HANDLE_VIEW_STATE[state.ordinal()]) {
            case 1:
                mOpenLayer.setVisibility(View.VISIBLE);
                mCloseLayer.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mOpenLayer.setVisibility(View.INVISIBLE);
                mCloseLayer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Loads the handle's asset files, the legacy pair when the helper has one, and reports to the
     * listener once every load has ended, loaded or not.
     */
    void prepareHandle(LocalAssetHelper helper, IonPanelHandlePreparedListener listener) {
        if (helper.isLegacyParams()) {
            mOpenFrgView.loadAsset(helper.legacyBtnOpenAsset, mOpenDrawable, new PanelHandle$2(this, helper, listener));
        } else {
            mOpenFrgView.loadAsset(helper.openBtnAssetFrg, null, new PanelHandle$3(this, helper, listener));
        }
    }

    // Members of this handle that its listeners (PanelHandle$1..$4) use

    static void access$000(PanelHandle handle, View view) {
        GenAnimator.playClickAnimation(view, new PanelHandle$4(handle));
    }

    static Handler access$100(PanelHandle handle) {
        return handle.mHandler;
    }

    static PanelHandleDrawable access$200(PanelHandle handle) {
        return handle.mOpenDrawable;
    }

    static AssetView access$300(PanelHandle handle) {
        return handle.mOpenFrgView;
    }

    static Drawable access$400(PanelHandle handle) {
        return handle.mCloseDrawable;
    }

    static AssetView access$500(PanelHandle handle) {
        return handle.mCloseFrgView;
    }

    static PanelHandleDrawable access$600(PanelHandle handle) {
        return handle.mOpenDrawable;
    }

    static PanelHandleDrawable access$700(PanelHandle handle) {
        return handle.mCloseDrawable;
    }

    static AssetView access$800(PanelHandle handle) {
        return handle.mCloseBgView;
    }

    static AssetView access$900(PanelHandle handle) {
        return handle.mOpenBgView;
    }

    static IOnPanelHandleClickListener access$1000(PanelHandle handle) {
        return handle.mOnPanelHandleClickListener;
    }
}
