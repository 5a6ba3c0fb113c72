/*
 * A two-faced tap target for a sliding panel: two same-size FrameLayouts overlap, and
 * setPanelButtonState keeps exactly one of them visible. prepareHandle fills the AssetViews
 * through a chain of load callbacks. Each step is started by the one before, so loads run one at a
 * time and always end with onPanelPrepared. A tap goes through the main-thread handler, a 180 ms
 * delay and GenAnimator's click animation, and only then reaches the handle click listener. The
 * nested listener classes are static, so they reach the handle's private fields through the static
 * accessors, and both enum switches read their case numbers from SwitchMaps.
 */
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
import android.animation.Animator;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * The tab a user taps to open and close the panel. It has an "open" face, shown while the panel is
 * closed, and a "close" face, each a background and a foreground asset over a drawn tab that shows
 * an arrow where the foreground asset is missing. A tap plays a click animation and then goes to
 * the click listener.
 */
public class PanelHandle extends RelativeLayout {

    /**
     * Ordinals are mapped through SwitchMaps.viewStateCases, so reordering these constants does
     * not change which case runs.
     */
    public enum PANEL_HANDLE_VIEW_STATE {
        CLOSED, OPENED
    }

    /**
     * Called from ClickAnimationEnd once the click animation finishes, not at the moment of the
     * tap.
     */
    public interface IOnPanelHandleClickListener {
        void onHandleClick();
    }

    /**
     * Called at the end of whichever load chain prepareHandle started; a null listener just ends
     * the chain without a report.
     */
    public interface IonPanelHandlePreparedListener {
        void onPanelPrepared();
    }

    /**
     * Color.parseColor turns each #RRGGBB string into an opaque ARGB int once, at class load;
     * OPEN_COLOR tints the open face's drawn tab and CLOSE_COLOR the close face's.
     */
    private static final int OPEN_COLOR = Color.parseColor("#FF8F00");
    private static final int CLOSE_COLOR = Color.parseColor("#546E7A");

    /**
     * Tied to the main looper, so the delayed click in DelayedClick always runs on the UI thread,
     * where views may be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout mOpenLayer;
    private final FrameLayout mCloseLayer;
    private final AssetView mOpenBgView;
    private final AssetView mOpenFrgView;
    private final AssetView mCloseBgView;
    private final AssetView mCloseFrgView;
    /**
     * Drawn tabs used as fallbacks behind asset images; getOpenDrawable and getOpenSign return the
     * first of these, getCloseDrawable and getCloseSign the second.
     */
    private final PanelHandleDrawable mOpenDrawable = new PanelHandleDrawable(OPEN_COLOR);
    private final PanelHandleDrawable mCloseDrawable = new PanelHandleDrawable(CLOSE_COLOR);
    /**
     * Null until set, and read only when a click animation ends, so a listener set between a tap
     * and the end of its animation still receives that click.
     */
    private IOnPanelHandleClickListener mOnPanelHandleClickListener;

    public PanelHandle(Context context) {
        super(context);
        // Both sizes are converted from dp, so the handle keeps the same physical size on every
        // screen density; the layers get exactly this size and the view's minimums match it.
        int width = Utils.dpTOpx(context, 64);
        int height = Utils.dpTOpx(context, 28);
        setMinimumWidth(width);
        setMinimumHeight(height);
        mOpenLayer = new FrameLayout(context);
        // Each layer gets a background view first and a foreground view second, so the foreground
        // draws above the background.
        mOpenBgView = addAsset(mOpenLayer);
        mOpenFrgView = addAsset(mOpenLayer);
        mCloseLayer = new FrameLayout(context);
        mCloseBgView = addAsset(mCloseLayer);
        mCloseFrgView = addAsset(mCloseLayer);
        // Both layers use RelativeLayout params with no rules, so they sit at the top-left corner
        // on top of each other; the close layer, added last, draws above the open one.
        addView(mOpenLayer, new LayoutParams(width, height));
        addView(mCloseLayer, new LayoutParams(width, height));
        // Starts with the open face showing. This switch reads SwitchMaps, so the first handle
        // ever constructed triggers that class's initialisation.
        setPanelButtonState(PANEL_HANDLE_VIEW_STATE.CLOSED);
        // Registers on this view itself and replaces any OnClickListener set before; callers hook
        // in through setOnPanelHandleClickListener instead.
        setOnClickListener(new HandleClickListener(this));
    }

    /**
     * Creates one AssetView that fills the layer and returns it; the call order decides z-order,
     * because later FrameLayout children draw above earlier ones.
     */
    private AssetView addAsset(FrameLayout layer) {
        AssetView assetView = new AssetView(getContext());
        assetView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layer.addView(assetView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return assetView;
    }

    /**
     * Passing null clears the listener; ClickAnimationEnd then drops clicks without error.
     */
    public void setOnPanelHandleClickListener(IOnPanelHandleClickListener listener) {
        mOnPanelHandleClickListener = listener;
    }

    /**
     * The arrows point into the screen on the open face and out of it on the close face.
     */
    public void setPanelType(PANEL_TYPE panelType) {
        // Example: BOTTOM reads 1 from the table, so the open arrow points up and the close arrow
        // down; TOP reads 2 and gets the reverse. LEFT and RIGHT read 0, match no case, and leave
        // both drawables as they were.
        switch (SwitchMaps.panelTypeCases[panelType.ordinal()]) {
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
        // CLOSED reads 1 from viewStateCases and OPENED reads 2. INVISIBLE, unlike GONE, keeps the
        // hidden layer in layout, so the handle keeps its size when the state toggles.
        switch (SwitchMaps.viewStateCases[state.ordinal()]) {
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
        // The legacy path loads only the two foreground views, with the drawn tab as the open
        // fallback; the other path loads all four views.
        if (helper.isLegacyParams()) {
            mOpenFrgView.loadAsset(helper.legacyBtnOpenAsset, mOpenDrawable, new LegacyOpenAssetLoaded(this, helper, listener));
        } else {
            // No fallback is given for the open foreground; OpenForegroundLoaded attaches the
            // drawn open tab behind the open background instead.
            mOpenFrgView.loadAsset(helper.openBtnAssetFrg, null, new OpenForegroundLoaded(this, helper, listener));
        }
    }

    // Members of this handle that its listeners (HandleClickListener to ClickAnimationEnd) use

    static void playClickAnimation(PanelHandle handle, View view) {
        GenAnimator.playClickAnimation(view, new ClickAnimationEnd(handle));
    }

    static Handler getHandler(PanelHandle handle) {
        return handle.mHandler;
    }

    static PanelHandleDrawable getOpenDrawable(PanelHandle handle) {
        return handle.mOpenDrawable;
    }

    static AssetView getOpenFrgView(PanelHandle handle) {
        return handle.mOpenFrgView;
    }

    static Drawable getCloseDrawable(PanelHandle handle) {
        return handle.mCloseDrawable;
    }

    static AssetView getCloseFrgView(PanelHandle handle) {
        return handle.mCloseFrgView;
    }

    /**
     * Returns the same object as getOpenDrawable; in the same way, getCloseSign and
     * getCloseDrawable share mCloseDrawable, the latter typed only as Drawable.
     */
    static PanelHandleDrawable getOpenSign(PanelHandle handle) {
        return handle.mOpenDrawable;
    }

    static PanelHandleDrawable getCloseSign(PanelHandle handle) {
        return handle.mCloseDrawable;
    }

    static AssetView getCloseBgView(PanelHandle handle) {
        return handle.mCloseBgView;
    }

    static AssetView getOpenBgView(PanelHandle handle) {
        return handle.mOpenBgView;
    }

    static IOnPanelHandleClickListener getClickListener(PanelHandle handle) {
        return handle.mOnPanelHandleClickListener;
    }

    static class HandleClickListener implements View.OnClickListener {

        /**
         * The handle whose handler and click animation this listener uses, set once in the
         * handle's constructor.
         */
        final PanelHandle owner;

        HandleClickListener(PanelHandle handle) {
            this.owner = handle;
        }

        /**
         * The click is not handled inline: it runs 180 ms later, posted through whatever getHandler
         * returns.
         */
        public void onClick(View view) {
            // Each tap posts its own runnable and nothing here cancels earlier ones, so two quick
            // taps post two runnables and each calls playClickAnimation.
            PanelHandle.getHandler(this.owner).postDelayed(new DelayedClick(this, view), 180L);
        }
    }

    static class DelayedClick implements Runnable {

        /**
         * Kept so that run can reach the handle through parent.owner and animate the exact view
         * that was tapped.
         */
        final HandleClickListener parent;
        final View view;

        DelayedClick(HandleClickListener outer, View view) {
            this.parent = outer;
            this.view = view;
        }

        /**
         * Runs after the 180 ms delay and passes the originally clicked view on to
         * PanelHandle.playClickAnimation.
         */
        public void run() {
            PanelHandle.playClickAnimation(this.parent.owner, this.view);
        }
    }

    /**
     * Starts the legacy chain: open asset, then an optional fallback, then close asset, then
     * onPanelPrepared. Every branch ends at the listener, so a failed load never stalls preparation.
     */
    static class LegacyOpenAssetLoaded implements AssetView.IOnAssetLoadedListener {

        /**
         * Passed on down the chain; later steps reach these through parent links rather than
         * copies.
         */
        final PanelHandle owner;
        final PanelHandle.IonPanelHandlePreparedListener listener;
        final LocalAssetHelper helper;

        LegacyOpenAssetLoaded(PanelHandle handle, LocalAssetHelper helper, PanelHandle.IonPanelHandlePreparedListener listener) {
            this.owner = handle;
            this.helper = helper;
            this.listener = listener;
        }

        /**
         * If the first open asset fails, the default sponsored asset is tried before the close asset.
         * If it succeeds, the chain goes straight to the close asset.
         */
        public void onAssetLoaded(boolean loaded) {
            // A failed first load leaves the drawn open tab as the view's background, because
            // loadAsset set it before trying the file.
            if (!loaded) {
                // This load passes null as fallback, so loadAsset removes the drawn tab from this
                // view's background before trying the fallback file.
                PanelHandle.getOpenFrgView(this.owner)
                        .loadAsset(this.helper.legacyBtnDefaultOpenSponsoredAsset, null, new LegacyFallbackOpenAssetLoaded(this));
            } else {
                // The close foreground gets the drawn close tab as its fallback, in the same way
                // the open foreground did.
                PanelHandle.getCloseFrgView(this.owner)
                        .loadAsset(this.helper.legacyBtnCloseAsset, PanelHandle.getCloseDrawable(this.owner),
                                new LegacyCloseAssetLoaded(this));
            }

        }
    }

    static class LegacyFallbackOpenAssetLoaded implements AssetView.IOnAssetLoadedListener {

        /**
         * Link back to the first legacy step, which holds owner, helper and listener.
         */
        final LegacyOpenAssetLoaded parent;

        LegacyFallbackOpenAssetLoaded(LegacyOpenAssetLoaded outer) {
            this.parent = outer;
        }

        /**
         * This is the fallback open asset's result. On success the drawn sign is turned off; on
         * failure the open view is hidden. Either way the close asset loads next.
         */
        public void onAssetLoaded(boolean loaded) {
            if (loaded) {
                PanelHandle.getOpenDrawable(this.parent.owner).setDrawSign(false);
            } else {
                PanelHandle.getOpenFrgView(this.parent.owner).setVisibility(View.INVISIBLE);
            }

            // Same close load as the direct path, but it ends in LegacyFallbackCloseAssetLoaded,
            // which reaches the listener through two parent links.
            PanelHandle.getCloseFrgView(this.parent.owner)
                    .loadAsset(this.parent.helper.legacyBtnCloseAsset, PanelHandle.getCloseDrawable(this.parent.owner),
                            new LegacyFallbackCloseAssetLoaded(this));
        }
    }

    static class LegacyFallbackCloseAssetLoaded implements AssetView.IOnAssetLoadedListener {

        final LegacyFallbackOpenAssetLoaded parent;

        LegacyFallbackCloseAssetLoaded(LegacyFallbackOpenAssetLoaded outer) {
            this.parent = outer;
        }

        /**
         * Last step of the fallback chain. The panel is reported prepared whether or not the close
         * asset loaded.
         */
        public void onAssetLoaded(boolean loaded) {
            // parent.parent is the LegacyOpenAssetLoaded that started this chain and holds the
            // listener.
            if (this.parent.parent.listener != null) {
                this.parent.parent.listener.onPanelPrepared();
            }

        }
    }

    /**
     * End of the direct legacy path, reached only when the first open asset loaded.
     */
    static class LegacyCloseAssetLoaded implements AssetView.IOnAssetLoadedListener {

        final LegacyOpenAssetLoaded parent;

        LegacyCloseAssetLoaded(LegacyOpenAssetLoaded outer) {
            this.parent = outer;
        }

        /**
         * The close asset's result is ignored, so the listener hears onPanelPrepared whether it loaded
         * or not.
         */
        public void onAssetLoaded(boolean loaded) {
            if (this.parent.listener != null) {
                this.parent.listener.onPanelPrepared();
            }

        }
    }

    /**
     * Starts the chain: open foreground, open background, close foreground, close background, then
     * onPanelPrepared. Each step continues whatever the previous result was.
     */
    static class OpenForegroundLoaded implements AssetView.IOnAssetLoadedListener {

        /**
         * Held only by this first step; every later step reads them through its parent link.
         */
        final PanelHandle owner;
        final PanelHandle.IonPanelHandlePreparedListener listener;
        final LocalAssetHelper helper;

        OpenForegroundLoaded(PanelHandle handle, LocalAssetHelper helper, PanelHandle.IonPanelHandlePreparedListener listener) {
            this.owner = handle;
            this.helper = helper;
            this.listener = listener;
        }

        /**
         * The sign on getOpenSign is drawn only when the open foreground failed, and is cleared on
         * success.
         */
        public void onAssetLoaded(boolean loaded) {
            // The sign flag is set before the background load starts, so it is already correct
            // when that view takes mOpenDrawable as its fallback.
            if (!loaded) {
                PanelHandle.getOpenSign(this.owner).setDrawSign(true);
            } else {
                PanelHandle.getOpenSign(this.owner).setDrawSign(false);
            }

            // mOpenDrawable becomes the open background's fallback. If the background file loads,
            // AssetView removes the fallback again, through FileLoadCallback or loadGif.
            PanelHandle.getOpenBgView(this.owner)
                    .loadAsset(this.helper.openBtnAssetBg, PanelHandle.getOpenSign(this.owner), new OpenBackgroundLoaded(this));
        }
    }

    static class OpenBackgroundLoaded implements AssetView.IOnAssetLoadedListener {

        /**
         * Holds the first step; owner, helper and listener are read through parent.
         */
        final OpenForegroundLoaded parent;

        OpenBackgroundLoaded(OpenForegroundLoaded outer) {
            this.parent = outer;
        }

        /**
         * The open background's result is ignored. The close foreground always loads next.
         */
        public void onAssetLoaded(boolean loaded) {
            // The close foreground loads with no fallback, in the same way as the open foreground.
            PanelHandle.getCloseFrgView(this.parent.owner)
                    .loadAsset(this.parent.helper.closeBtnAssetFrg, null, new CloseForegroundLoaded(this));
        }
    }

    static class CloseForegroundLoaded implements AssetView.IOnAssetLoadedListener {

        final OpenBackgroundLoaded parent;

        CloseForegroundLoaded(OpenBackgroundLoaded outer) {
            this.parent = outer;
        }

        /**
         * The sign on getCloseSign is drawn only when the close foreground failed. The close background
         * then loads, with getCloseSign passed as its second argument.
         */
        public void onAssetLoaded(boolean loaded) {
            // parent.parent is the OpenForegroundLoaded that started this chain.
            if (!loaded) {
                PanelHandle.getCloseSign(this.parent.parent.owner).setDrawSign(true);
            } else {
                PanelHandle.getCloseSign(this.parent.parent.owner).setDrawSign(false);
            }

            // As on the open side, the sign flag is already set when the close background takes
            // the drawable as its fallback, and a successful background load removes it again.
            PanelHandle.getCloseBgView(this.parent.parent.owner)
                    .loadAsset(this.parent.parent.helper.closeBtnAssetBg, PanelHandle.getCloseSign(this.parent.parent.owner),
                            new CloseBackgroundLoaded(this));
        }
    }

    static class CloseBackgroundLoaded implements AssetView.IOnAssetLoadedListener {

        final CloseForegroundLoaded parent;

        CloseBackgroundLoaded(CloseForegroundLoaded outer) {
            this.parent = outer;
        }

        /**
         * Last step of the chain. onPanelPrepared fires even if the close background failed to load.
         */
        public void onAssetLoaded(boolean loaded) {
            // Three parent links lead back to OpenForegroundLoaded, the only step that holds the
            // listener.
            if (this.parent.parent.parent.listener != null) {
                this.parent.parent.parent.listener.onPanelPrepared();
            }

        }
    }

    static class ClickAnimationEnd implements Animator.AnimatorListener {

        final PanelHandle owner;

        ClickAnimationEnd(PanelHandle handle) {
            this.owner = handle;
        }

        public void onAnimationStart(Animator animator) {
        }

        /**
         * Android also calls onAnimationEnd after a cancel, so a cancelled animation still reports the
         * handle click. Start and repeat report nothing.
         */
        public void onAnimationEnd(Animator animator) {
            // The listener is looked up when the animation ends, not at tap time, so whichever
            // listener is current then receives the click.
            if (PanelHandle.getClickListener(this.owner) != null) {
                PanelHandle.getClickListener(this.owner).onHandleClick();
            }

        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }
    }

    // Switch lookup tables for PanelHandle's enum switches, filled only when SafeDK enables the SDK
    static class SwitchMaps {
        /**
         * Both tables stay null unless SafeDK reports com.dorlebex enabled. A switch that reads them
         * while they are null throws NullPointerException.
         */
        static int[] panelTypeCases = null;
        static int[] viewStateCases = null;

        static {
            // The log line runs on every class load. The tables are built only when the enabled
            // check for the SDK package passes, with their build timed between startMeasure and
            // stopMeasure.
            Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/PanelHandle$5;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dorlebex")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/PanelHandle$5;-><clinit>()V");
                safedk_SwitchMaps_clinit();
                instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/PanelHandle$5;-><clinit>()V");
            }
        }

        /**
         * Switch values start at 1, so a slot left at 0 means a constant with no case. Each store
         * catches NoSuchFieldError, so an enum constant missing at runtime only leaves its slot at 0
         * instead of failing class init.
         */
        static void safedk_SwitchMaps_clinit() {
            // Each table is sized from values().length, so every ordinal has a slot. Example:
            // panelTypeCases gets 4 slots, with BOTTOM at index 0 set to 1, TOP at index 1 set to
            // 2, and LEFT and RIGHT left at 0.
            viewStateCases = new int[PanelHandle.PANEL_HANDLE_VIEW_STATE.values().length];
            try {
                viewStateCases[PanelHandle.PANEL_HANDLE_VIEW_STATE.CLOSED.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                viewStateCases[PanelHandle.PANEL_HANDLE_VIEW_STATE.OPENED.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            panelTypeCases = new int[PANEL_TYPE.values().length];
            try {
                panelTypeCases[PANEL_TYPE.BOTTOM.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                panelTypeCases[PANEL_TYPE.TOP.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
        }
    }
}
