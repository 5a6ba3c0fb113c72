/*
 * A full-size transparent container that hosts a panel widget once the SDK's style assets are
 * ready. It subscribes to EventBus when constructed; if the SDK is already initialised it starts
 * parsing the panel style at once, otherwise it waits for an INIT_SDK event. After a successful
 * asynchronous parse, buildPanelView loads the panel's stored JSON config, creates a
 * FamilyPanelView, applies any configuration, listener and visibility recorded earlier, and adds
 * the panel as a child. Public setters store their values in fields, so they take effect whether
 * they are called before or after the panel exists. Player open and close events pause and resume
 * the family panel.
 */
package com.dorlebex.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.interfaces.AnotherInterface;
import com.dorlebex.sdk.api.interfaces.IOnPanelViewEventListener;
import com.dorlebex.sdk.api.interfaces.DorlebexPlayerEventHelper;
import com.dorlebex.sdk.api.interfaces.DorlebexPlayerListener;
import com.dorlebex.sdk.api.ui_views.panel_view.AbstractPanelView;
import com.dorlebex.sdk.api.ui_views.panel_view.FamilyPanelView;
import com.dorlebex.sdk.api.ui_views.panel_view.HANDLE_POSITION;
import com.dorlebex.sdk.api.ui_views.panel_view.PANEL_TYPE;
import com.safedk.android.internal.DexBridge;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PanelView extends RelativeLayout {

    public static final String TAG = "PanelView";
    private AbstractPanelView mAbstractPanelView;
    /**
     * Defaults used when setPanelConfiguration is never called; buildPanelView applies them as
     * long as both are non-null.
     */
    private PANEL_TYPE mPanelType = PANEL_TYPE.BOTTOM;
    private HANDLE_POSITION mHandlePosition = HANDLE_POSITION.START;
    private IOnPanelViewEventListener mIOnPanelViewEventListener = null;
    /**
     * Guards validateLayoutAndAssets without blocking: a caller that finds it held returns without
     * starting another style parse.
     */
    private Lock raceConditionLock = new ReentrantLock();
    private DorlebexPlayerListener mDorlebexPlayerListener;
    private DorlebexPlayerEventHelper mDorlebexPlayerEventHelper;
    /**
     * Visibility requested while no panel exists yet; buildPanelView passes it to setPanelEnabled
     * when the panel is created.
     */
    private boolean mVisibilityRequest = true;

    public PanelView(Context context) {
        super(context);
        initView();
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // Register this view to EventBus for SDK init event (in order to display the panel
        // once the SDK is fully loaded)
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard avoids registering twice; registration lets onHandleEvent receive the
            // INIT_SDK event.
            EventBus.getDefault().register(this);
        }

        // set transparent background
        setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // When the SDK is already up, the parse starts now; validateLayoutAndAssets also
        // unregisters from EventBus, so no INIT_SDK event triggers a second parse.
        if (DorlebexSDK.isInitialised()) {

            validateLayoutAndAssets();
        }

        // The helper reports player open and close for the panel widget type. Each callback first
        // notifies the app's listener, then pauses or resumes the family panel with the same
        // isCurrentView flag. It is registered in buildPanelView and onAttachedToWindow and
        // unregistered on detach.
        mDorlebexPlayerEventHelper = new DorlebexPlayerEventHelper(new DorlebexPlayerEventHelper.IPlayerListener() {
            @Override
            public void onOpen(boolean isCurrentView) {

                if (mDorlebexPlayerListener != null) {
                    mDorlebexPlayerListener.onPlayerOpen();
                }
                if (mAbstractPanelView != null && mAbstractPanelView instanceof FamilyPanelView) {
                    ((FamilyPanelView) mAbstractPanelView).pauseAction(isCurrentView);
                }
            }

            @Override
            public void onClose(boolean isCurrentView) {

                if (mDorlebexPlayerListener != null) {
                    mDorlebexPlayerListener.onPlayerClose();
                }

                if (mAbstractPanelView != null && mAbstractPanelView instanceof FamilyPanelView) {
                    ((FamilyPanelView) mAbstractPanelView).resumeAction(isCurrentView);
                }
            }
        }, WidgetType.WIDGET_TYPE_PANEL);
    }

    private void validateLayoutAndAssets() {

        // the init event is no longer needed once the style is about to be parsed
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // tryLock returns false at once instead of waiting when the lock is held.
        boolean didAcquireLock = raceConditionLock.tryLock();
        if (didAcquireLock) {
            try {
                AssetUtil.ParserAsyncTask.IOnStyleParseListener listener = new AssetUtil.ParserAsyncTask.IOnStyleParseListener() {
                    @Override
                    public void onParseFinished(boolean success) {

                        // if asset parse was successful
                        if (success) {
                            // On a failed parse no panel is built, so the public collapse, expand
                            // and configuration calls only store values or do nothing.
                            buildPanelView();
                        }
                    }
                };
                // Returns before parsing completes; the listener runs later.
                AssetUtil.parseStyleAsync(getContext(), AssetUtil.ParserAsyncTask.StyleType.PANEL_STYLE, listener);
            } finally {

                // Unlocking in finally keeps the lock free even if parseStyleAsync throws.
                raceConditionLock.unlock();
            }
        }
    }

    @Subscribe
    public void onHandleEvent(EventMessage message) {

        // skip messages which are not relevant to this view
        if (message.getMessageType() != EventMessage.MessageType.INIT_SDK) return;
        validateLayoutAndAssets();
    }

    private void buildPanelView() {


        // The config row is looked up under the key "PanelView" (TAG); a null result means no
        // panel is created and nothing is added below.
        JSONObject jsonObject = DatabaseManager.getInstance(getContext()).getConfigTable().loadProperties(TAG);
        // for now only family panel views will be displayed
        if (jsonObject != null) {

            mAbstractPanelView = new FamilyPanelView(getContext(), jsonObject);

            // set panel configuration (in case the panel configuration was declared before the SDK finished initializing)
            if (mPanelType != null && mHandlePosition != null) {

                // Replays a configuration set before the panel existed; a null type or handle
                // position is skipped.
                mAbstractPanelView.setPanelConfiguration(mPanelType, mHandlePosition);
            }

            // set OnPanelViewEventListener (in case the OnPanelViewEventListener was declared before the SDK finished initializing)
            if (mIOnPanelViewEventListener != null) {

                mAbstractPanelView.setOnPanelViewEventListener(mIOnPanelViewEventListener);
            }

            // Applies the visibility recorded by setVisibility before the panel was built.
            mAbstractPanelView.setPanelEnabled(mVisibilityRequest);
        }

        if (mDorlebexPlayerEventHelper != null) {
            // Registered here as well as in onAttachedToWindow, so a panel built after attachment
            // still receives player events.
            mDorlebexPlayerEventHelper.register();
        }

        if (mAbstractPanelView != null) {

            if (mAbstractPanelView != null) {
                addView(mAbstractPanelView);
            }

            // set reference for triggers of panel events
            setAnotherInterface();
        }
    }

    /**
     * Wires a callback that enables or disables the panel's controls together. The try only covers
     * the wiring call; exceptions thrown later inside toggleWidgetState are not caught here.
     */
    private void setAnotherInterface() {

        try {
            mAbstractPanelView.mOneItemFamilyView.setAnotherInterface(new AnotherInterface() {


                @Override
                public void toggleWidgetState(boolean isEnable) {

                    // make all the buttons in the widget clickable or not clickable
                    mAbstractPanelView.mAboutDorlebexButton.setClickable(isEnable);
                    mAbstractPanelView.mParentalLockButton.setClickable(isEnable);
                    ((FamilyPanelView) mAbstractPanelView).mNextButton.setClickable(isEnable);
                    // disable swiping to another tab
                    mAbstractPanelView.mOneItemFamilyView.mViewPager.mIsBlocked = !isEnable;
                    // Disabling the handle as well keeps the panel from being toggled while the
                    // other controls are blocked.
                    mAbstractPanelView.mPanelHandle.setEnabled(isEnable);
                }
            });
        } catch (Exception e) {
            // failures while wiring the widget state interface are ignored
        }
    }

    /**
     * @hide
     */
    public void setOnPanelViewEventListener(IOnPanelViewEventListener onPanelViewEventListener) {
        // Stored so that buildPanelView can attach it if the panel is created later.
        mIOnPanelViewEventListener = onPanelViewEventListener;
        if(mAbstractPanelView != null) {
            mAbstractPanelView.setOnPanelViewEventListener(onPanelViewEventListener);
        }
    }

    public void setDorlebexPlayerListener(DorlebexPlayerListener dorlebexPlayerListener) {

        // Read only in the helper callbacks; while null, player open and close are not forwarded.
        mDorlebexPlayerListener = dorlebexPlayerListener;
    }

    /**
     * Use to collapse the panel widget
     */
    public void collapsePanelView() {

        // Does nothing until buildPanelView has created the panel.
        if(mAbstractPanelView != null) {

            mAbstractPanelView.collapsePanelView();
        }
    }

    /**
     * Use to expand the panel widget
     */
    public void expandPanelView() {

        // Does nothing until buildPanelView has created the panel.
        if(mAbstractPanelView != null) {

            mAbstractPanelView.expandPanelView();
        }
    }

    /**
     * Use to check if panel view is currently expanded
     */
    public boolean getIsPanelViewExpanded() {

        if(mAbstractPanelView != null) {

            // True only when the state is OPEN; any other state, or no panel yet, gives false.
            return mAbstractPanelView.getPanelViewState() == AbstractPanelView.PanelViewState.OPEN;
        }
        return false;
    }

    /**
     * Deprecated
     */
    @Deprecated
    public void setPanelColor(int color) {

    }

    /**
     * Deprecated
     */
    @Deprecated
    public void setPanelAutoExpand(float frequency, float duration) {

    }

    /**
     * Deprecated
     */
    @Deprecated
    public void setPanelAutoExpand(float frequency, float duration, float delay) {

    }

    /**
     * Use to set panel configuration
     * @param panel_type {@link PANEL_TYPE} the panel widget position (TOP or BOTTOM)
     * @param handle_position {@link HANDLE_POSITION} the handle button position
     */
    public void setPanelConfiguration(PANEL_TYPE panel_type, HANDLE_POSITION handle_position) {

        if (panel_type == PANEL_TYPE.LEFT || panel_type == PANEL_TYPE.RIGHT) {

            // The check runs before the fields change, so a rejected call keeps the previous
            // configuration.
            throw new RuntimeException("Please use PANEL_TYPE.TOP or PANEL_TYPE.BOTTOM (LEFT & RIGHT are deprecated)");
        }

        mPanelType = panel_type;
        mHandlePosition = handle_position;

        if (mAbstractPanelView != null) {

            // A null panel_type passes the check above and is stored, but is not forwarded here;
            // buildPanelView also skips it.
            if (panel_type == PANEL_TYPE.TOP || panel_type == PANEL_TYPE.BOTTOM) {

                mAbstractPanelView.setPanelConfiguration(panel_type, handle_position);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Registers the helper again when the view is reattached after an earlier detach.
        if (mDorlebexPlayerEventHelper != null) {
            mDorlebexPlayerEventHelper.register();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After this, an INIT_SDK event no longer reaches this view; any exception from the
        // unregister is ignored so that detaching continues.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
        }
        if (mDorlebexPlayerEventHelper != null) {
            mDorlebexPlayerEventHelper.unRegister();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // take no space while the SDK is disabled
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            // Reports a 0x0 size without measuring the children while DexBridge reports the
            // "com.dorlebex" SDK as disabled.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVisibility(int visibility) {
        // GONE is treated as INVISIBLE
        if (visibility == View.GONE)
            visibility = View.INVISIBLE;
        super.setVisibility(visibility);
        // For example, setVisibility(GONE) becomes INVISIBLE, disables an existing panel and
        // records false for a panel built later.
        if (visibility == View.INVISIBLE) {
            if(mAbstractPanelView != null) {

                mAbstractPanelView.setPanelEnabled(false);
                mVisibilityRequest = false;
            }
            else {

                mVisibilityRequest = false;
            }
        } else {

            // With a panel present it is enabled directly; otherwise true is recorded so that
            // buildPanelView enables the panel once it is created.
            if(mAbstractPanelView != null) {
                mAbstractPanelView.setPanelEnabled(true);
            }
            else {

                mVisibilityRequest = true;
            }
        }
    }
}
