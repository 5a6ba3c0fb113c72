/*
 * Builds a fixed tree: mContainer holds an inner container, with the subclass's content and the
 * bottom bar, and the handle, and the open and close slides move mContainer through GenAnimator.
 * mIsAnimationRunning and mPanelState turn every open or close into a no-op while a slide runs or
 * the panel already has that state. The handle appears through animatePanelButtonIn, which
 * prepares its assets and hands it a PanelPreparedListener. showPanelDynamicContent posts the
 * first-launch opening on the panel's one main-looper handler, whose pending work a requested
 * opening clears.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.DorlebexInterstitial;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.ContentLogicLoader;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.interfaces.IOnPanelViewEventListener;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.custom_drawables.ShadowView;
import com.dorlebex.sdk.api.ui_views.interstitial.LocalIntrst;
import com.dorlebex.sdk.api.ui_views.one_item_view.OneItemFamilyView;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * A panel that slides in from the top or bottom edge of the screen, with a handle to open and
 * close it; the subclass builds the content part. The panel overlays the game, so only its body
 * and its handle take touches.
 *
 * Style keys read here, besides the subclass's: "style_id"; "lounchInterstitialOnOpen" (1 loads
 * an interstitial, which shows itself, each time the handle opens the panel); the handle's asset
 * addresses "openBtnBgUrl", "openBtnFrgUrl", "closeBtnBgUrl", "closeBtnFrgUrl" or the legacy
 * "legacyBtnOpenUrl", "legacyBtnCloseUrl", "legacyBtnDefaultOpenSponsoredUrl"; and, to open the
 * panel by itself once it is ready, "firstLaunchOpenRepeatTimeFrame" (hours between two such
 * openings, -1 for every launch) with "firstLaunchOpenPeriod" (seconds it stays open, 0 for good).
 */
public abstract class AbstractPanelView extends RelativeLayout {

    public enum PanelViewState {
        OPEN, CLOSED
    }

    /**
     * Length of each open and close slide passed to GenAnimator.
     */
    private static final long PANEL_ANIMATION_MILLIS = 300;
    /**
     * Its mere presence in the style is what lets showPanelDynamicContent post the first-launch
     * opening.
     */
    private static final String FIRST_LAUNCH_REPEAT_KEY = "firstLaunchOpenRepeatTimeFrame";

    public OneItemFamilyView mOneItemFamilyView;
    public View mAboutDorlebexButton;
    public View mParentalLockButton;
    public PanelHandle mPanelHandle;

    /**
     * The style object every key is read from; the constructor reads it at once, so it must not be
     * null.
     */
    protected JSONObject mWidgetProperties;
    protected String mStyleId;
    protected RelativeLayout mContainer;
    protected RelativeLayout mInnerContainer;
    protected RelativeLayout mBottomBarContainer;
    protected ShadowView mShadowView;
    protected TextView mPoweredByTextView;
    /**
     * Read by open, collapse and switch so that a move into the state already held does nothing.
     */
    protected PanelViewState mPanelState = PanelViewState.CLOSED;
    protected PANEL_TYPE mPanelType = PANEL_TYPE.BOTTOM;
    protected HANDLE_POSITION mHandlePosition = HANDLE_POSITION.START;
    protected int mPanelBgColor = Color.WHITE;
    protected boolean mAllowClickHandling = true;
    boolean mIsClicksBlocked;
    /**
     * Read by setPanelConfiguration: until it is true the handle stays invisible whatever the
     * configuration.
     */
    boolean mIsPanelPrepared;
    /**
     * Set when a slide starts; open and collapse return early while it is true, so taps during a
     * slide are dropped.
     */
    boolean mIsAnimationRunning;
    protected ArrayList<ContentItem> mContentItems = new ArrayList<>();
    protected ContentLogicLoader mContentLogicLoader;
    protected IOnPanelViewEventListener mIOnPanelViewEventListener;
    /**
     * optDouble falls back to -1 and 0 when the key is missing or not a number.
     */
    float mFirstLaunchOpenRepeatTimeFarme;
    float mFirstLaunchOpenPeriod;
    /**
     * Private preferences read in showPanelDynamicContent for the long passed to
     * FirstLaunchRunnable, -1 when never stored.
     */
    SharedPreferences mSharedPreferences;
    // Loaded when the panel opens, where the style asks for it
    LocalIntrst mInterstitial;

    /**
     * Carries the first-launch timers; openPanelView(true) removes everything pending on it.
     */
    private final Utils.StaticHandler mStaticHandler = new Utils.StaticHandler(Looper.getMainLooper());

    public AbstractPanelView(Context context, JSONObject widgetProperties) {
        super(context);
        mWidgetProperties = widgetProperties;
        mSharedPreferences = context.getSharedPreferences("DorlebexPanelView", Context.MODE_PRIVATE);
        // prepareProperties is overridable and runs inside this constructor, so an override sees
        // the widget properties but no views, and its own class's field initialisers have not run
        // yet.
        prepareProperties();

        mContainer = new RelativeLayout(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initShadowView();
        mInnerContainer = new RelativeLayout(context);
        mInnerContainer.setId(Utils.generateViewId());
        // taps on the panel's body stay in the panel; the rest of the overlay lets them through
        mInnerContainer.setOnClickListener(new NoOpClickListener());
        // The inner container wraps its content, so the panel body takes only the size of its
        // children.
        mContainer.addView(mInnerContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        initInnerPanelView();
        initBottomBar();
        mPanelHandle = new PanelHandle(context);
        // The handle stays invisible until animatePanelButtonIn or setPanelConfiguration shows it.
        mPanelHandle.setVisibility(View.INVISIBLE);
        mPanelHandle.setOnPanelHandleClickListener(new HandleClickListener(this));
        mContainer.addView(mPanelHandle);

        // Without an Activity context no interstitial is made, even when the style asks for one.
        if (mWidgetProperties.optInt("lounchInterstitialOnOpen", 0) == 1 && context instanceof Activity) {
            mInterstitial = new LocalIntrst((Activity) context, DorlebexInterstitial.AD_TYPE.INTERSTITIAL);
        }
        mContentLogicLoader = new ContentLogicLoader(new ContentDataCallback(this));
        // once laid out the panel closes, and then loads its content
        Utils.setOnGlobalLayoutFinishListener(this, new LayoutFinishedListener(this));
    }

    protected void prepareProperties() {
        // A missing style_id gives null rather than an empty string.
        mStyleId = mWidgetProperties.optString("style_id", null);
        mFirstLaunchOpenRepeatTimeFarme = (float) mWidgetProperties.optDouble(FIRST_LAUNCH_REPEAT_KEY, -1);
        mFirstLaunchOpenPeriod = (float) mWidgetProperties.optDouble("firstLaunchOpenPeriod", 0);
    }

    /**
     * A bar below the items with a text line and the about and parental lock buttons.
     */
    protected void initBottomBar() {
        Context context = getContext();
        mBottomBarContainer = new RelativeLayout(context);
        mPoweredByTextView = new TextView(context);
        mPoweredByTextView.setTextColor(Color.DKGRAY);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_VERTICAL);
        mBottomBarContainer.addView(mPoweredByTextView, textParams);

        mParentalLockButton = newBarButton(context);
        mParentalLockButton.setOnClickListener(new ClickBlockingListener(this));
        LayoutParams lockParams = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dpTOpx(context, 24));
        lockParams.addRule(ALIGN_PARENT_RIGHT);
        mBottomBarContainer.addView(mParentalLockButton, lockParams);
        // Sets the lock button's text and colour from the lock state at build time.
        revertPanelAnimation(ParentalLockDialog.isParentalLockActive(context));

        mAboutDorlebexButton = newBarButton(context);
        ((TextView) mAboutDorlebexButton).setText("About");
        mAboutDorlebexButton.setBackgroundColor(Color.parseColor("#1E88E5"));
        mAboutDorlebexButton.setOnClickListener(new AboutClickListener(this));
        LayoutParams aboutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dpTOpx(context, 24));
        // LEFT_OF uses the id newBarButton gave the lock button, putting About just left of it
        // with a 6 dp gap.
        aboutParams.addRule(LEFT_OF, mParentalLockButton.getId());
        aboutParams.rightMargin = Utils.dpTOpx(context, 6);
        mBottomBarContainer.addView(mAboutDorlebexButton, aboutParams);

        mBottomBarContainer.setPadding(Utils.dpTOpx(context, 6), Utils.dpTOpx(context, 4), Utils.dpTOpx(context, 6), 0);
        mInnerContainer.addView(mBottomBarContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newBarButton(Context context) {
        TextView button = new TextView(context);
        // The generated id lets RelativeLayout rules position other views against this button.
        button.setId(Utils.generateViewId());
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        int padding = Utils.dpTOpx(context, 8);
        // Horizontal padding only; the 24 dp height comes from the layout params given in
        // initBottomBar.
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    public void setPanelColor(int color) {
        mPanelBgColor = color;
    }

    /**
     * Lays the panel out for its edge and handle position; NONE hides the handle.
     */
    public void setPanelConfiguration(PANEL_TYPE panelType, HANDLE_POSITION handlePosition) {
        mPanelType = panelType;
        mHandlePosition = handlePosition;
        mPanelHandle.setPanelType(panelType);
        initPanelViewsRules();
        // Re-applies the stored colour after the rules are rebuilt, so an overriding setPanelColor
        // runs again.
        setPanelColor(mPanelBgColor);
        // The handle shows only once the panel is prepared and when its position is not NONE.
        mPanelHandle.setVisibility(mIsPanelPrepared && handlePosition != HANDLE_POSITION.NONE ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnPanelViewEventListener(IOnPanelViewEventListener listener) {
        mIOnPanelViewEventListener = listener;
    }

    public PanelViewState getPanelViewState() {
        return mPanelState;
    }

    Utils.StaticHandler getStaticHandler() {
        return mStaticHandler;
    }

    public void expandPanelView() {
        openPanelView(true);
    }

    /**
     * Slides the panel open. An opening asked for by the user or the game also cancels the
     * first-launch opening and its closing.
     */
    void openPanelView(boolean isRequested) {
        if (isRequested) {
            // This runs before the early return, so the timers are cleared even when the panel is
            // already open or sliding.
            mStaticHandler.removeCallbacksAndMessages(null);
        }
        // An opening during a slide is dropped, not queued; the caller has to ask again.
        if (mIsAnimationRunning || mPanelState == PanelViewState.OPEN) {
            return;
        }
        mIsAnimationRunning = true;
        GenAnimator.openPanelView(mContainer, PANEL_ANIMATION_MILLIS, new PanelExpandAnimatorListener(this));
    }

    public void collapsePanelView() {
        if (mIsAnimationRunning || mPanelState == PanelViewState.CLOSED) {
            return;
        }
        mIsAnimationRunning = true;
        // Closing also gets the inner container and the panel type, while opening needs only
        // mContainer.
        GenAnimator.closePanelView(mContainer, PANEL_ANIMATION_MILLIS, mInnerContainer, mPanelType, new PanelCollapseAnimatorListener(this));
    }

    void switchPanelState() {
        if (mPanelState == PanelViewState.OPEN) {
            collapsePanelView();
        } else {
            // expandPanelView is a requested opening, so toggling from the handle also clears the
            // first-launch timers.
            expandPanelView();
        }
    }

    /**
     * The first content has arrived: the handle loads its assets, then grows in.
     */
    void animatePanelButtonIn(Object unused) {
        // With NONE the handle stays hidden, yet its assets are still prepared below.
        if (mHandlePosition != HANDLE_POSITION.NONE) {
            mPanelHandle.setVisibility(View.VISIBLE);
        }
        LocalAssetHelper helper = new LocalAssetHelper();
        // Each asset comes from a style key; a missing key passes null to AssetUtil.getAssetFile.
        helper.openBtnAssetBg = styleAsset("openBtnBgUrl");
        helper.openBtnAssetFrg = styleAsset("openBtnFrgUrl");
        helper.closeBtnAssetBg = styleAsset("closeBtnBgUrl");
        helper.closeBtnAssetFrg = styleAsset("closeBtnFrgUrl");
        helper.legacyBtnOpenAsset = styleAsset("legacyBtnOpenUrl");
        helper.legacyBtnCloseAsset = styleAsset("legacyBtnCloseUrl");
        helper.legacyBtnDefaultOpenSponsoredAsset = styleAsset("legacyBtnDefaultOpenSponsoredUrl");
        // Preparation finishes through PanelPreparedListener, which receives this panel.
        mPanelHandle.prepareHandle(helper, new PanelPreparedListener(this));
    }

    private File styleAsset(String key) {
        return AssetUtil.getAssetFile(getContext(), mWidgetProperties.optString(key, null));
    }

    /**
     * The panel is ready and shows: where the style asks for it, it opens by itself.
     */
    void showPanelDynamicContent() {
        if (mWidgetProperties.has(FIRST_LAUNCH_REPEAT_KEY)) {
            // The stored time defaults to -1 when never written; the runnable is posted, so it
            // runs after the current message.
            mStaticHandler.post(new FirstLaunchRunnable(this, mSharedPreferences.getLong("fistTimeLastLounch", -1)));
        }
    }

    /**
     * Shows the parental lock's state on its button once the parental dialog is done.
     */
    void revertPanelAnimation(boolean isLockActive) {
        ((TextView) mParentalLockButton).setText(isLockActive ? "Locked" : "Unlocked");
        mParentalLockButton.setBackgroundColor(isLockActive ? Color.parseColor("#C62828") : Color.parseColor("#2E7D32"));
    }

    /**
     * initShadowView and initInnerPanelView run inside this class's constructor, before the
     * subclass constructor body, so they must not rely on subclass fields being initialised.
     */
    protected abstract void initInnerPanelView();

    /**
     * Called by setPanelConfiguration after the new type and handle position are stored, so it
     * lays out for the new values.
     */
    protected abstract void initPanelViewsRules();

    protected abstract void initShadowView();

    protected abstract void setContentAndRefresh(ArrayList<ContentItem> content);

    protected abstract void clearPanelContent();

    protected abstract void onExpandPanelAnimationStarted();

    protected abstract void onCollapsePanelAnimationEnded();

    protected abstract void onContentDataLoadStarted();

    protected abstract void onContentDataLoadEnded();

    protected abstract void onContentDataLoadFailed();

    protected abstract void onNoOffers();

    public abstract void setPanelEnabled(boolean isEnabled);
}
