/*
 * Builds a widget's top bar: a full-width colored strip, an exit button pinned to the right, a
 * parental lock button just left of it, and a title, all added as children in that order. Each
 * public or init entry point checks DexBridge for the "com.dorlebex" SDK, and when it is enabled,
 * times its paired Impl method through StartTimeStats; the Impl methods do the real work. After
 * the first full layout, a callback hides both buttons and drops them in with staggered delays.
 * Exit and lock clicks share the mIsClicksBlocked flag, log through EventManager, and then notify
 * the host listener or open the parental dialog.
 */
package com.dorlebex.sdk.api.ui_views;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Top bar of a widget: a colored strip with an exit button at the right edge, a parental lock
 * button just left of it, and a title. Every public and init method runs only when DexBridge
 * reports the "com.dorlebex" SDK as enabled, and its work is timed through StartTimeStats.
 */
public class DorlebexTopBar extends RelativeLayout {

    public static final float BACKGROUND_RATIO = 0.061458334f;

    private TitleView mTitleView;

    private ExitButton mExitButton;
    private ParentalLockButton mParentalLockButton;

    /**
     * Set while a click is being handled; both click handlers ignore clicks while it is true, and
     * the bar's touch listener returns it. Exit clears it in the same call that set it, but the
     * lock path clears it only when the parental dialog closes.
     */
    private boolean mIsClicksBlocked;
    /**
     * Decides whether the post-layout callback animates the lock button in; initLockButtonImpl
     * sets it to true, and showParentalLockIconImpl overwrites it.
     */
    private boolean mIsParentalLockVisible;

    /**
     * May be null; the exit click checks for null before calling it.
     */
    private DorlebexTopBarListener mDorlebexTopBarListener;

    /**
     * Passed with mStyleId to every EventManager call; both stay null for a bar built from XML.
     */
    private String mWidgetType;
    private String mStyleId;
    private JSONObject mPropertiesObject;
    
    
    /**
     * The bar itself always passes null as the view argument.
     */
    public interface DorlebexTopBarListener {
        void onExitClicked(View view);
    }

    /**
     * XML inflation path: there is no widget type or properties object, so the exit button is
     * built with false and the title color is left unchanged.
     */
    public DorlebexTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");

        // startMeasureIfSDKEnabled both tests the SDK flag and starts timing, so when it returns
        // false no child views are built at all.
        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            this.mWidgetType = null;
            this.mStyleId = null;

            initView(false);
        }

        // Runs even when the guarded block was skipped.
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    /**
     * Programmatic path; the fields are assigned before initView because the click handlers and
     * initTitleImpl read them later.
     */
    public DorlebexTopBar(Context context, boolean isShowExit, String widgetType, JSONObject propertiesObject) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;-><init>(Landroid/content/Context;ZLjava/lang/String;Lorg/json/JSONObject;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;-><init>(Landroid/content/Context;ZLjava/lang/String;Lorg/json/JSONObject;)V");

        if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;-><init>(Landroid/content/Context;ZLjava/lang/String;Lorg/json/JSONObject;)V")) {
            this.mWidgetType = null;
            this.mStyleId = null;

            this.mWidgetType = widgetType;
            this.mPropertiesObject = propertiesObject;

            // With a null properties object mStyleId stays null; otherwise a missing "style_id"
            // key yields the null fallback.
            if (mPropertiesObject != null) {
                this.mStyleId = mPropertiesObject.optString("style_id", null);
            }

            initView(isShowExit);
        }

        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;-><init>(Landroid/content/Context;ZLjava/lang/String;Lorg/json/JSONObject;)V");
    }

    /**
     * Same pattern as every wrapper below: log, return at once if the SDK is disabled, otherwise
     * time the Impl call between startMeasure and stopMeasure.
     */
    private void initView(boolean isExitEnabled) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initView(Z)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initView(Z)V");
        initViewImpl(isExitEnabled);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initView(Z)V");
    }

    /**
     * The order matters: the background goes first so the later children draw over it, and the
     * exit button must exist before the lock button because the lock's LEFT_OF rule reads
     * mExitButton.getId().
     */
    private void initViewImpl(boolean isExitEnabled) {

        // Registers the layout callback before the buttons exist; this works only because the
        // callback runs after layout, when both fields are set.
        initRootView();

        addBackground();

        initExitButton(isExitEnabled);
        initLockButton();

        initTitle();
    }

    private void initRootView() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initRootView()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initRootView()V");
        initRootViewImpl();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initRootView()V");
    }

    private void initRootViewImpl() {
        // Consume touches while clicks are blocked
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsClicksBlocked;
            }
        });

        // Runs the entrance animation once Utils reports that layout is finished: both buttons are
        // first made INVISIBLE so they keep their space, then each drops in on its own delay.
        Utils.setOnGlobalLayoutFinishListener(this, new Utils.OnGlobalLayoutFinishedListener() {

            @Override
            public void onLayoutFinished() {

                // Lock Button
                mParentalLockButton.setVisibility(View.INVISIBLE);

                // If showParentalLockIcon(false) was called before layout finished, the lock stays
                // invisible here and is never animated in.
                if (mIsParentalLockVisible) {
                    // A 320 ms delay, against 240 ms for the exit button, so the exit button drops
                    // first and the lock follows 80 ms later.
                    mParentalLockButton.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            GenAnimator.playDropAnimation(mParentalLockButton, new Animator.AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // Made visible at the start so the drop is seen, and again at
                                    // the end in case the start callback did not leave it visible.
                                    mParentalLockButton.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mParentalLockButton.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }
                            });

                        }
                    }, 320);
                }

                // Exit button
                mExitButton.setVisibility(View.INVISIBLE);
                // Unlike the lock button, the exit button is animated in unconditionally, whatever
                // isExitEnabled was.
                mExitButton.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        GenAnimator.playDropAnimation(mExitButton, new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                mExitButton.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mExitButton.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                        });

                    }
                }, 240);
            }
        });
    }

    private void addBackground() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->addBackground()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->addBackground()V");
        addBackgroundImpl();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->addBackground()V");
    }

    private void addBackgroundImpl() {
        // The strip height is 118 scaled units: with a scale factor of 1.5 that gives (int) 177.0
        // = 177 px, and the width fills the parent.
        float scaleFactor = ScreenUtils.getScaleFactor(getContext());

        View viewBackground = new View(getContext());
        viewBackground.setBackgroundColor(Color.parseColor("#04a0e1"));

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (118 * scaleFactor));

        if (viewBackground != null) {
            addView(viewBackground, params);
        }
    }

    private void initExitButton(boolean isExitEnabled) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initExitButton(Z)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initExitButton(Z)V");
        initExitButtonImpl(isExitEnabled);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initExitButton(Z)V");
    }

    private void initLockButton() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initLockButton()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initLockButton()V");
        initLockButtonImpl();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initLockButton()V");
    }

    private void initTitle() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initTitle()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initTitle()V");
        initTitleImpl();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->initTitle()V");
    }

    // ////////////////////////////////////////////////
    // Methods Implementation:
    // ////////////////////////////////////////////////

    private void initTitleImpl() {
        // Created last so it draws above the background and the buttons; null is passed as the
        // second constructor argument.
        mTitleView = new TitleView(getContext(), null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (mTitleView != null) {
            addView(mTitleView, params);
        }

        // The title color is only set on the properties path, and it uses the same color string as
        // the background strip.
        if (this.mPropertiesObject != null) {
            // title text color
            this.mTitleView.setTitleColor(Color.parseColor("#04a0e1"));
        }

    }

    private void initLockButtonImpl() {
        // The lock icon defaults to shown, so the layout callback will animate it unless a caller
        // turns it off first.
        mIsParentalLockVisible = true;

        mParentalLockButton = new ParentalLockButton(getContext(), null, null,
                new ParentalLockButton.ParentalLockButtonListener() {

                    @Override
                    public void onClickStarted() {
                    }

                    @Override
                    public void onClickEnd() {
                        // Blocks further exit and lock clicks and bar touches until the parental
                        // dialog closes.
                        if (!mIsClicksBlocked) {
                            mIsClicksBlocked = true;

                            // The lock state at click time is logged as an int field: 1 if the
                            // parental lock is active, 0 otherwise.
                            boolean isParentalActive = ParentalLockDialog.isParentalLockActive(getContext());

                            EventManager.getInstance(getContext()).LogEventWithIntField(getContext(), mWidgetType, mStyleId,
                                    EventManager.LOG_NORMAL_LEVEL, "Parental Lock",
                                    "Click", "Lock Button",
                                    (isParentalActive == true ? 1 : 0));

                            // The dialog is opened asynchronously; from here on, only
                            // onCloseDialog clears mIsClicksBlocked.
                            ParentalLockDialog.startParentalDialog(getContext(), false, 0.722f, 0.04f,
                                    new ParentalLockDialog.IOnParentalDialogListener() {
                                        @Override
                                        public void onCloseDialog() {
                                            mIsClicksBlocked = false;
                                            // Re-reads the lock state after the dialog so the icon
                                            // matches whatever the user changed.
                                            boolean isParentalActive = ParentalLockDialog.isParentalLockActive(getContext());
                                            mParentalLockButton.setIsLockActive(isParentalActive);
                                        }

                                        @Override
                                        public void onInputPass(boolean isReversed) {
                                            // Refreshes the icon as soon as input passes, but
                                            // leaves clicks blocked until the dialog closes.
                                            boolean isParentalActive = ParentalLockDialog.isParentalLockActive(getContext());
                                            mParentalLockButton.setIsLockActive(isParentalActive);
                                        }
                                    });
                        }
                    }
                });

        mParentalLockButton.setId(Utils.generateViewId());
        // The initial icon reflects the stored lock state at build time.
        boolean isParentalActive = ParentalLockDialog.isParentalLockActive(getContext());
        mParentalLockButton.setIsLockActive(isParentalActive);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This rule depends on mExitButton already having a generated id; if the exit button were
        // created later, the rule would get an unset id.
        params.addRule(RelativeLayout.LEFT_OF, mExitButton.getId());

        float scaleFactor = ScreenUtils.getScaleFactor(getContext());
        // A 5-unit gap, for example (int) (5 × 1.5) = 7 px at a scale factor of 1.5.
        params.rightMargin = (int) (5f * scaleFactor);

        if (mParentalLockButton != null) {
            addView(mParentalLockButton, params);
        }

    }

    private void initExitButtonImpl(boolean isExitEnabled) {
        // isExitEnabled is handed to ExitButton; this bar does not itself read it again.
        mExitButton = new ExitButton(getContext(), null, null, new ExitButton.ExitButtonListener() {

            @Override
            public void onClickStarted() {

            }

            @Override
            public void onClickEnd() {
                // The flag is set and cleared around the synchronous listener call, so it only
                // guards against re-entry while the event is logged and the host handles exit.
                if (!mIsClicksBlocked) {
                    mIsClicksBlocked = true;

                    EventManager.getInstance(getContext()).logEvent(getContext(), mWidgetType, mStyleId, EventManager.LOG_NORMAL_LEVEL,
                            null, "SDK", "Click", "Exit");

                    if (mDorlebexTopBarListener != null) {
                        // The host receives null, not the button, as the view.
                        mDorlebexTopBarListener.onExitClicked(null);
                    }

                    mIsClicksBlocked = false;
                }
            }
        }, isExitEnabled);

        // The id is generated before the button is added, because initLockButtonImpl positions the
        // lock relative to it.
        mExitButton.setId(Utils.generateViewId());

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge with a 5-unit right margin, computed the same way as the lock
        // button's margin.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        float scaleFactor = ScreenUtils.getScaleFactor(getContext());
        params.rightMargin = (int) (5f * scaleFactor);

        if (mExitButton != null) {
            addView(mExitButton, params);
        }
    }

    /**
     * The Impl methods are public and not gated by the SDK check; the wrapper methods below add
     * that check and the timing.
     */
    public void setDorlebexTopBarListenerImpl(DorlebexTopBarListener topBarListener) {
        this.mDorlebexTopBarListener = topBarListener;
    }

    /**
     * Skips the update if the title view was never built, for example when initTitle returned
     * early.
     */
    public void setTitleImpl(String title) {
        if (mTitleView != null) {
            mTitleView.setTitle(title);
            // Requests a redraw of the bar after the title text changes.
            invalidate();
        }
    }

    public void setTopBarBackgroundColorImpl(int backColor) {
    }

    /**
     * Uses INVISIBLE rather than GONE, so the lock keeps its space and nothing laid out against it
     * moves. The flag also controls whether the layout callback animates the lock.
     */
    public void showParentalLockIconImpl(boolean isShow) {
        mIsParentalLockVisible = isShow;

        if (mIsParentalLockVisible) {
            mParentalLockButton.setVisibility(View.VISIBLE);
        } else {
            mParentalLockButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Calls super itself, because the gated wrapper does not. A switch to portrait cancels any
     * running animation and resets translationY to 0, so the bar returns to its laid-out position.
     */
    private void onConfigurationChangedImpl(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            clearAnimation();
            setTranslationY(0f);
        }
    }

    // ////////////////////////////////////////////////
    // END OF: Methods Implementation:
    // ////////////////////////////////////////////////

    public void setDorlebexTopBarListener(DorlebexTopBarListener topBarListener) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->setDorlebexTopBarListener(Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar$DorlebexTopBarListener;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->setDorlebexTopBarListener(Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar$DorlebexTopBarListener;)V");
        setDorlebexTopBarListenerImpl(topBarListener);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->setDorlebexTopBarListener(Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar$DorlebexTopBarListener;)V");
    }

    /**
     * Gated wrapper around setTitleImpl. When the SDK is disabled, the title is left unchanged.
     */
    public void setTitle(String title) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->setTitle(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->setTitle(Ljava/lang/String;)V");
        setTitleImpl(title);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->setTitle(Ljava/lang/String;)V");
    }

    /**
     * Gated and timed, but the Impl method it calls leaves the bar unchanged.
     */
    public void setTopBarBackgroundColor(int backColor) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->setTopBarBackgroundColor(I)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->setTopBarBackgroundColor(I)V");
        setTopBarBackgroundColorImpl(backColor);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->setTopBarBackgroundColor(I)V");
    }

    /**
     * Gated wrapper. When the SDK is disabled, neither the flag nor the button visibility changes.
     */
    public void showParentalLockIcon(boolean isShow) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->showParentalLockIcon(Z)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->showParentalLockIcon(Z)V");
        showParentalLockIconImpl(isShow);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->showParentalLockIcon(Z)V");
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        // With the SDK disabled, the platform behavior still runs without the portrait reset.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onConfigurationChanged(newConfig);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex",
                "Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        onConfigurationChangedImpl(newConfig);
        instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexTopBar;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With the SDK disabled, the bar measures as 0 × 0 and takes no space in its parent; this
        // check is not timed.
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0,0);
        }

    }
}
