/*
 * Turns integer-coded requests from a platform layer into calls on the Dorlebex ad views, and
 * forwards each view's events to abstract onClbk hooks that a subclass implements. The constructor
 * keeps the Activity, builds one FrameLayout overlay and routes SDK init results to
 * onSDKInitSuccess and onSDKInitError. The add methods and loadBannerAd first queue
 * addContainerIfNeeded and then queue their own work with runOnUiThread, so the overlay is
 * attached before any view is placed in it. Views and ads are created lazily once, cached in
 * fields and reused by later calls. The getter methods read those fields directly and return false
 * while nothing has been created.
 */
package com.dorlebex.sdk.api.platforms;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorlebex.sdk.api.FeedButton;
import com.dorlebex.sdk.api.FeedView;
import com.dorlebex.sdk.api.FlexiView;
import com.dorlebex.sdk.api.DorlebexInterstitial;
import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.PanelView;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.interfaces.FlexiViewListener;
import com.dorlebex.sdk.api.interfaces.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.interfaces.IOnPanelViewEventListener;
import com.dorlebex.sdk.api.interfaces.DorlebexPlayerListener;
import com.dorlebex.sdk.api.interfaces.SDKEventListener;
import com.dorlebex.sdk.api.ui_views.flexi_view.FLEXI_POSITION;
import com.dorlebex.sdk.api.ui_views.interstitial.BaseInterstitial;
import com.dorlebex.sdk.api.ui_views.dorlebex_banner.DorlebexBannerListener;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.BANNER_POSITION;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.DorlebexBannerView;
import com.dorlebex.sdk.api.ui_views.panel_view.HANDLE_POSITION;
import com.dorlebex.sdk.api.ui_views.panel_view.PANEL_TYPE;
import com.dorlebex.sdk.api.ui_views.video_unit.VideoUnit;

/**
 * The base of all the platform bridge.
 * New bridges need to inherit on this class, and implement the abstract methods.
 */
public abstract class BasePlatformsBridge {

    /**
     * Log tag passed with each SDKLogger.printDebugLog call in the banner methods.
     */
    private static final String TAG = "BasePlatformsBridge";
    /**
     * Logged by the constructor when it is given a Context that is not an Activity; protected so
     * subclasses can report the same message.
     */
    protected static final String DORLEBEX_ERROR_ACTIVITY_REQUIRED = "Dorlebex requires an Activity context in order to function properly.";

    /**
     * Set only by the constructor, and only when the Context is an Activity. Most methods post
     * their work through it with runOnUiThread, so they need the Activity branch of the
     * constructor to have run.
     */
    protected Activity mActivity;
    /**
     * Full-screen overlay that holds the flexi view, feed button, panel and in-container banner;
     * addContainerIfNeeded attaches it to the Activity once.
     */
    private FrameLayout mContainer;

    /**
     * Lets addContainerIfNeeded add the overlay to the content view a single time; read and
     * written only inside Runnables posted to the UI thread.
     */
    private boolean isContainerAdded = false;

    /**
     * Public codes for addFlexiView's flexiPosition, counted row by row from top to bottom and
     * start to end: row times 3 plus column, so 7 is the bottom row, center column.
     */
    public static final int FLEXI_VIEW_POSITION_TOP_START = 0;
    public static final int FLEXI_VIEW_POSITION_TOP_CENTER = 1;
    public static final int FLEXI_VIEW_POSITION_TOP_END = 2;
    public static final int FLEXI_VIEW_POSITION_MID_START = 3;
    public static final int FLEXI_VIEW_POSITION_MID_CENTER = 4;
    public static final int FLEXI_VIEW_POSITION_MID_END = 5;
    public static final int FLEXI_VIEW_POSITION_BOTTOM_START = 6;
    public static final int FLEXI_VIEW_POSITION_BOTTOM_CENTER = 7;
    public static final int FLEXI_VIEW_POSITION_BOTTOM_END = 8;

    /**
     * Codes for addPanelToView's panelType; a value outside 0 to 3 leaves the default
     * PANEL_TYPE.BOTTOM.
     */
    public static final int PANEL_TYPE_BOTTOM = 0;
    public static final int PANEL_TYPE_TOP = 1;
    public static final int PANEL_TYPE_LEFT = 2;
    public static final int PANEL_TYPE_RIGHT = 3;

    /**
     * Codes for addPanelToView's handlePosition; a value outside 0 to 3 leaves the default
     * HANDLE_POSITION.START.
     */
    public static final int HANDLE_POSITION_START = 0;
    public static final int HANDLE_POSITION_CENTER = 1;
    public static final int HANDLE_POSITION_END = 2;
    public static final int HANDLE_POSITION_NONE = 3;

    /**
     * Private codes shared by bannerPositionConverter and getGravityForPosition for the raw
     * bannerPosition int that callers pass, 0 to 5.
     */
    private static final int BANNER_POSITION_TOP = 0;
    private static final int BANNER_POSITION_BOTTOM = 1;
    private static final int BANNER_POSITION_TOP_LEFT = 2;
    private static final int BANNER_POSITION_TOP_RIGHT = 3;
    private static final int BANNER_POSITION_BOTTOM_LEFT = 4;
    private static final int BANNER_POSITION_BOTTOM_RIGHT = 5;
    /**
     * Aliases, not new codes: TOP_CENTER is 0 and BOTTOM_CENTER is 1. Plain TOP and BOTTOM
     * therefore map to the same results as the centered positions.
     */
    private static final int BANNER_POSITION_TOP_CENTER = BANNER_POSITION_TOP;
    private static final int BANNER_POSITION_BOTTOM_CENTER = BANNER_POSITION_BOTTOM;

    /**
     * Gravity that getGravityForPosition returns for any code outside 0 to 5.
     */
    private static final int BANNER_DEFAULT_GRAVITY = Gravity.BOTTOM;

    /**
     * Each of these views is created once by its add or show method and reused afterwards; null
     * means that method's Runnable has not run yet.
     */
    private FeedButton mFeedButton;
    private FlexiView mFlexiView;
    private PanelView mPanelView;
    private FeedView mFeedView;
    private VideoUnit mVideoUnit;

    /**
     * Separate cached ads for the two types; createInterstitialAd fills whichever one
     * mInterstitialAdType selects.
     */
    private DorlebexInterstitial mInterstitialAd;
    /**
     * Type chosen by the latest defineAdType call. createInterstitialAd and
     * loadInterstitialMixedType switch on it, so it must be set before either runs.
     */
    private DorlebexInterstitial.AD_TYPE mInterstitialAdType;
    private DorlebexInterstitial mRewardedAd;

    /**
     * One banner view shared by both banner paths: loadBannerAd places it in mContainer, and
     * loadBannerAd_2 places it in the popup window.
     */
    private DorlebexBannerView mDorlebexBannerView;
    /**
     * Created only by loadBannerAd_2; showBannerAd_1 and hideBannerAd_1 do nothing while it is
     * null.
     */
    private DorlebexPopupWindow mDorlebexBannerPopupWindow;

    /**
     * With an Activity, stores it, builds the overlay without attaching it yet, and installs an
     * SDK listener that forwards init results to the abstract hooks. Any other Context leaves
     * mActivity and mContainer null and only logs DORLEBEX_ERROR_ACTIVITY_REQUIRED.
     */
    public BasePlatformsBridge(Context context) {
        if (context instanceof Activity) {
            mActivity = (Activity) context;
            mContainer = new FrameLayout(mActivity);

            // The anonymous listener keeps a reference to this bridge and passes each init result
            // straight to the subclass hooks.
            DorlebexSDK.setSDKListener(new SDKEventListener() {
                @Override
                public void onInitError(String errorMessage) {
                    BasePlatformsBridge.this.onSDKInitError(errorMessage);
                }

                @Override
                public void onInitSuccess() {
                    BasePlatformsBridge.this.onSDKInitSuccess();
                }
            });
        } else {
            //Failed to init
            SDKLogger.printErrorLog(DORLEBEX_ERROR_ACTIVITY_REQUIRED);
        }
    }

    /**
     * Initialise the platform.
     * @param context Android context. This must be a reference to your {@link Activity}.
     * @param dorlebexAppId A valid Dorlebex App ID
     * @param dorlebexPublisherId A valid Dorlebex Publisher ID
     */
    protected abstract void initialize(Activity context,
                                       final String dorlebexAppId,
                                       final String dorlebexPublisherId);

    protected abstract boolean isInitialised();

    /**
     *  * 0 - TOP_START
     *  * 1 - TOP_CENTER
     *  * 2 - TOP_END
     *  * 3 - MID_START
     *  * 4 - MID_CENTER
     *  * 5 - MID_END
     *  * 6 - BOTTOM_START
     *  * 7 - BOTTOM_CENTER
     *  * 8 - BOTTOM_END
     * @param flexiPosition The position
     */
    public void addFlexiView(boolean autoShow, final int flexiPosition){

        // Queued before this method's own Runnable, so the overlay is attached before the flexi
        // view is added to it.
        addContainerIfNeeded();

        // The null check runs inside the Runnable, so each call after the first creates nothing,
        // and its autoShow and flexiPosition have no effect.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFlexiView == null) {
                    mFlexiView = new FlexiView(mActivity);
                    mFlexiView.setAutoShow(autoShow);
                    // Each callback runs the listener's own default behaviour first, then forwards
                    // to the subclass hook.
                    mFlexiView.setOnFlexiViewEventListener(new FlexiViewListener() {
                        @Override
                        public void onViewHidden() {
                            super.onViewHidden();
                            onClbkFlexiViewHidden();
                        }

                        @Override
                        public void onViewReady() {
                            super.onViewReady();
                            onClbkFlexiViewReady();
                        }

                        @Override
                        public void onViewVisible() {
                            super.onViewVisible();
                            onClbkFlexiViewVisible();
                        }
                    });
                    // Player open and close from the flexi view go to the same two hooks used by
                    // the feed button, panel and feed view.
                    mFlexiView.setDorlebexPlayerListener(new DorlebexPlayerListener() {
                        @Override
                        public void onPlayerOpen() {
                            super.onPlayerOpen();
                            onClbkPlayerOpened();
                        }

                        @Override
                        public void onPlayerClose() {
                            super.onPlayerClose();
                            onClbkPlayerClosed();
                        }
                    });

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                    // Maps the public code to FLEXI_POSITION; for example, 4 gives MIDDLE_CENTER.
                    // An unknown code such as 9 hits default and sets no initial position.
                    switch (flexiPosition) {
                        case FLEXI_VIEW_POSITION_BOTTOM_CENTER:
                            mFlexiView.setFlexiViewInitialPosition(FLEXI_POSITION.BOTTOM_CENTER);
                            break;
                        case FLEXI_VIEW_POSITION_BOTTOM_END:
                            mFlexiView.setFlexiViewInitialPosition(FLEXI_POSITION.BOTTOM_END);
                            break;
                        case FLEXI_VIEW_POSITION_BOTTOM_START:
                            mFlexiView.setFlexiViewInitialPosition(FLEXI_POSITION.BOTTOM_START);
                            break;
                        case FLEXI_VIEW_POSITION_MID_CENTER:
                            mFlexiView.setFlexiViewInitialPosition(FLEXI_POSITION.MIDDLE_CENTER);
                            break;
                        case FLEXI_VIEW_POSITION_MID_END:
                            mFlexiView.setFlexiViewInitialPosition(FLEXI_POSITION.MIDDLE_END);
                            break;
                        case FLEXI_VIEW_POSITION_MID_START:
                            mFlexiView.setFlexiViewInitialPosition(FLEXI_POSITION.MIDDLE_START);
                            break;
                        case FLEXI_VIEW_POSITION_TOP_CENTER:
                            mFlexiView.setFlexiViewInitialPosition(FLEXI_POSITION.TOP_CENTER);
                            break;
                        case FLEXI_VIEW_POSITION_TOP_END:
                            mFlexiView.setFlexiViewInitialPosition(FLEXI_POSITION.TOP_END);
                            break;
                        case FLEXI_VIEW_POSITION_TOP_START:
                            mFlexiView.setFlexiViewInitialPosition(FLEXI_POSITION.TOP_START);
                            break;
                        default:
                            break;
                    }

                    // The view is added at wrap-content size. Raising the container and then the
                    // view keeps it above the Activity's content and above sibling ad views.
                    if (mFlexiView != null) {
                        mContainer.addView(mFlexiView, lp);
                    }
                    mContainer.bringToFront();
                    mFlexiView.bringToFront();
                }
            }
        });
    }


    /**
     * Returns false until the Runnable queued by addFlexiView has created the view. A call made
     * from another thread right after addFlexiView can still see false.
     */
    public boolean getIsFlexiViewVisible() {
        if (mFlexiView != null) {
            return mFlexiView.getIsFlexiViewVisible();
        } else {
            return false;
        }
    }

    /**
     *
     * @param feedButtonX The X position of the view
     * @param feedButtonY The Y position of the view
     */
    public void addFeedButton(int feedButtonX, int feedButtonY, int size){
        // Shows the button as soon as it is added.
        addFeedButton(feedButtonX, feedButtonY, size, true);
    }

    /**
     * Places the button by giving it left and top margins of feedButtonX and feedButtonY inside
     * the full-screen container; for example, (40, 120) puts its top-left corner 40 pixels right
     * of and 120 pixels below the container's corner.
     */
    public void addFeedButton(final int feedButtonX, final int feedButtonY, final int size, boolean autoShow) {

        addContainerIfNeeded();

        if (mFeedButton == null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFeedButton = new FeedButton(mActivity);
                    // The listeners go on the button's inner feed view, so its feed events reach
                    // the same hooks as the stand-alone feed view in showFeedView.
                    mFeedButton.getFeedView().setOnFeedViewEventListener(new IOnFeedViewEventListener() {
                        @Override
                        public void onDismissView() {
                            onClbkFeedDismissView();
                        }

                        @Override
                        public void onReadyToShow() {
                            onClbkFeedReadyToShow();
                        }

                        @Override
                        public void onViewReady() {
                            onClbkFeedViewReady();
                        }
                    });
                    mFeedButton.getFeedView().setDorlebexPlayerListener(new DorlebexPlayerListener() {
                        @Override
                        public void onPlayerOpen() {
                            super.onPlayerOpen();
                            onClbkPlayerOpened();
                        }

                        @Override
                        public void onPlayerClose() {
                            super.onPlayerClose();
                            onClbkPlayerClosed();
                        }
                    });

                    // Stops before the add when this exact instance is already a child of the
                    // container.
                    if (isChildViewExistsInContainer(mFeedButton)) {
                        return;
                    }

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(feedButtonX, feedButtonY, 0, 0);

                    if (mFeedButton != null) {
                        mContainer.addView(mFeedButton, lp);
                    }
                    mContainer.bringToFront();
                    mFeedButton.bringToFront();

                    // With autoShow false the button is added INVISIBLE, which keeps its layout
                    // space; changeFeedButtonVisibility reveals it later.
                    if (!autoShow) {
                        mFeedButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Does nothing until addFeedButton has created the button. INVISIBLE rather than GONE keeps
     * its place in the layout, and the button is raised to the front on every call.
     */
    public void changeFeedButtonVisibility(final boolean isVisible) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFeedButton != null) {
                    if (isVisible)
                        mFeedButton.setVisibility(View.VISIBLE);
                    else
                        mFeedButton.setVisibility(View.INVISIBLE);
                    mFeedButton.bringToFront();
                }
            }
        });
    }

    /**
     * Add Panel to View
     * @param panelType The panel type
     *                  PANEL_TYPE_BOTTOM = 0;
     *                  PANEL_TYPE_TOP = 1;
     *                  PANEL_TYPE_LEFT = 2;
     *                  PANEL_TYPE_RIGHT = 3;
     * @param handlePosition The Handle Position
     *                       HANDLE_POSITION_START = 0;
     *                       HANDLE_POSITION_CENTER = 1;
     *                       HANDLE_POSITION_END = 2;
     *                       HANDLE_POSITION_NONE = 3;
     */
    public void addPanelToView(final int panelType, final int handlePosition) {
        // Shows the panel as soon as it is added.
        addPanelToView(panelType, handlePosition, true);
    }

    /**
     * Passes margin1 and margin2 to the five-argument overload, with autoShow true.
     */
    public void addPanelToView(final int panelType, final int handlePosition, float margin1, float margin2) {
        addPanelToView(panelType, handlePosition, true, margin1, margin2);
    }

    public void addPanelToView(final int panelType, final int handlePosition, boolean autoShow) {
        // Passes -1 for both margins.
        addPanelToView(panelType, handlePosition, autoShow, -1, -1);
    }

    /**
     * Builds the panel once: converts the two integer codes to enums, attaches listeners, adds the
     * panel to the container and optionally hides it. Later calls find mPanelView set and change
     * nothing.
     */
    public void addPanelToView(final int panelType, final int handlePosition, final boolean autoShow, final float margin1, final float margin2) {

        addContainerIfNeeded();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPanelView == null) {

                    // These defaults remain when a code matches no case. For example, panelType 9
                    // with handlePosition 1 gives a BOTTOM panel with a CENTER handle.
                    PANEL_TYPE panel = PANEL_TYPE.BOTTOM;
                    HANDLE_POSITION handle = HANDLE_POSITION.START;

                    switch (panelType) {
                        case PANEL_TYPE_BOTTOM:
                            panel = PANEL_TYPE.BOTTOM;
                            break;
                        case PANEL_TYPE_LEFT:
                            panel = PANEL_TYPE.LEFT;
                            break;
                        case PANEL_TYPE_RIGHT:
                            panel = PANEL_TYPE.RIGHT;

                            break;
                        case PANEL_TYPE_TOP:
                            panel = PANEL_TYPE.TOP;

                            break;
                    }

                    switch (handlePosition) {
                        case HANDLE_POSITION_CENTER:
                            handle = HANDLE_POSITION.CENTER;
                            break;
                        case HANDLE_POSITION_END:
                            handle = HANDLE_POSITION.END;
                            break;
                        case HANDLE_POSITION_NONE:
                            handle = HANDLE_POSITION.NONE;
                            break;
                        case HANDLE_POSITION_START:
                            handle = HANDLE_POSITION.START;
                            break;
                    }

                    mPanelView = new PanelView(mActivity);

                    // The configuration is applied before the panel is added to the container.
                    mPanelView.setPanelConfiguration(panel, handle);
                    mPanelView.setOnPanelViewEventListener(new IOnPanelViewEventListener() {
                        @Override
                        public void onPanelViewCollapsed() {
                            onClbkPanelViewCollapsed();
                        }

                        @Override
                        public void onPanelViewExpanded() {
                            onClbkPanelViewExpanded();
                        }

                        @Override
                        public void onPanelReady() {
                            onClbkPanelViewReady();
                        }
                    });

                    mPanelView.setDorlebexPlayerListener(new DorlebexPlayerListener() {
                        @Override
                        public void onPlayerOpen() {
                            super.onPlayerOpen();
                            onClbkPlayerOpened();
                        }

                        @Override
                        public void onPlayerClose() {
                            super.onPlayerClose();
                            onClbkPlayerClosed();
                        }


                    });

                    // The panel is sized wrap-content. Unlike the feed button and flexi view, the
                    // container itself is not raised here.
                    if (!isChildViewExistsInContainer(mPanelView)) {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                        if (mPanelView != null) {
                            mContainer.addView(mPanelView, lp);
                        }
                        mPanelView.bringToFront();
                    }

                    // The panel is hidden after it is added, so it already sits in the layout when
                    // changePanelVisibility later shows it.
                    if (!autoShow) {
                        mPanelView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Does nothing until addPanelToView's Runnable has created the panel. Raises the container
     * first and then the panel, so the panel sits above the Activity content and the other ad
     * views.
     */
    public void changePanelVisibility(final boolean isVisible) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPanelView != null) {
                    if (isVisible)
                        mPanelView.setVisibility(View.VISIBLE);
                    else
                        mPanelView.setVisibility(View.INVISIBLE);

                    mContainer.bringToFront();
                    mPanelView.bringToFront();
                }
            }
        });
    }


    /**
     * Reads the panel state on the calling thread; returns false when no panel exists.
     */
    public boolean getIsPanelExpanded() {
        if (mPanelView != null) {
            return mPanelView.getIsPanelViewExpanded();
        } else {
            return false;
        }
    }

    /**
     * Passes the enum's getValue as the index that defineAdType looks up in AD_TYPE.values().
     */
    public void loadInterstitialAd(boolean isAutoShowOnServedAd){
        loadInterstitialMixedType(isAutoShowOnServedAd, DorlebexInterstitial.AD_TYPE.INTERSTITIAL.getValue());
    }

    public void loadRewardedAd(boolean isAutoShowOnServedAd){
        loadInterstitialMixedType(isAutoShowOnServedAd, DorlebexInterstitial.AD_TYPE.REWARDED_VIDEO.getValue());
    }

    /**
     * Sets mInterstitialAdType, makes sure the matching ad object exists, then queues a load with
     * listeners for that type. Type selection and object creation run on the calling thread;
     * listener setup and loadAd run on the UI thread.
     */
    private void loadInterstitialMixedType(boolean isAutoShowOnServedAd,
                                           int interstitialAdTypeOrdinal) {
        defineAdType(interstitialAdTypeOrdinal);
        switch (mInterstitialAdType) {
            case INTERSTITIAL:
                createInterstitialAd(mActivity);
                loadInterstitialInternal(isAutoShowOnServedAd);
                break;
            case REWARDED_VIDEO:
                createInterstitialAd(mActivity);
                loadRewardedInternal(isAutoShowOnServedAd);
                break;
            default:
                break;
        }

    }

    /**
     * Creates the ad lazily. An existing instance is kept, so repeated loads reuse the same
     * DorlebexInterstitial.
     */
    private void createInterstitialAd(Activity context){
        switch (mInterstitialAdType) {
            case INTERSTITIAL:
                if(mInterstitialAd == null)
                    mInterstitialAd = new DorlebexInterstitial(context, DorlebexInterstitial.AD_TYPE.INTERSTITIAL);
                break;
            case REWARDED_VIDEO:
                if(mRewardedAd == null)
                    mRewardedAd = new DorlebexInterstitial(context, DorlebexInterstitial.AD_TYPE.REWARDED_VIDEO);
                break;
            default:
                break;
        }
    }

    /**
     * Starts from INTERSTITIAL and replaces it only when the index falls within AD_TYPE.values().
     * An index equal to or above the length fails the check. A negative index throws
     * ArrayIndexOutOfBoundsException, which the catch absorbs, so -1 also yields INTERSTITIAL.
     */
    private void defineAdType(int interstitialAdTypeOrdinal){
        mInterstitialAdType = DorlebexInterstitial.AD_TYPE.INTERSTITIAL;
        try{
            if(DorlebexInterstitial.AD_TYPE.values().length > interstitialAdTypeOrdinal){
                mInterstitialAdType = DorlebexInterstitial.AD_TYPE.values()[interstitialAdTypeOrdinal];
            }
        }catch (Exception e){
        }


    }

    /**
     * Returns false when the ad object has not been created yet; otherwise returns the ad's own
     * isLoaded result.
     */
    private boolean getInterstitialLoadedMixed(DorlebexInterstitial dorlebexInterstitialAd){
        if(dorlebexInterstitialAd == null)
            return false;

        return dorlebexInterstitialAd.isLoaded();
    }

    /**
     * Needs mInterstitialAd already created by createInterstitialAd. A fresh listener is set on
     * every load, so the latest call's isAutoShowOnServedAd decides auto show.
     */
    private void loadInterstitialInternal(final boolean isAutoShowOnServedAd){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.setOnInterstitialEventListener(new BaseInterstitial.IOnInterstitialEventListener() {
                    @Override
                    public void onReady() {
                        onClbkInterstitialReady();
                        // Auto show happens after the ready hook has run, and showInterstitial
                        // posts the show as one more Runnable.
                        if (isAutoShowOnServedAd) {
                            showInterstitial();
                        }
                    }

                    @Override
                    public void onClosed() {
                        onClbkInterstitialClosed();
                    }

                    @Override
                    public void onLoadFailed() {
                        onClbkInterstitialLoadFailed();
                    }

                    @Override
                    public void onNoOffers() {
                        onClbkInterstitialNoOffers();
                    }

                    @Override
                    public void onOpened() {
                        onClbkInterstitialOpened();
                    }
                });
                mInterstitialAd.loadAd();
            }
        });

    }

    /**
     * Same pattern as the interstitial load, plus a second listener for reward events; requires
     * mRewardedAd from createInterstitialAd.
     */
    private void loadRewardedInternal(final boolean isAutoShowOnServedAd) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardedAd.setOnInterstitialEventListener(new BaseInterstitial.IOnInterstitialEventListener() {
                    @Override
                    public void onClosed() {
                        onClbkRewardedClosed();
                    }

                    @Override
                    public void onOpened() {
                        onClbkRewardedOpened();
                    }

                    @Override
                    public void onReady() {
                        onClbkRewardedReady();
                        if (isAutoShowOnServedAd) {
                            showRewarded();
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        onClbkRewardedLoadFailed();
                    }

                    @Override
                    public void onNoOffers() {
                        onClbkRewardedNoOffers();
                    }
                });

                // Reward events are kept apart from open and close: onRewardReceived maps to
                // onClbkRewarded, and onRewardedStarted maps to onClbkRewardedVideoStarted.
                mRewardedAd.setOnInterstitialRewardedEventListener(new BaseInterstitial.IOnInterstitialRewardedEventListener() {
                    @Override
                    public void onRewardReceived() {
                        onClbkRewarded();
                    }

                    @Override
                    public void onRewardedStarted() {
                        onClbkRewardedVideoStarted();
                    }
                });
                mRewardedAd.loadAd();
            }
        });
    }


    /**
     * Returns false until loadInterstitialAd has created the ad object, then whatever isLoaded
     * reports.
     */
    public boolean getIsInterstitialLoaded() {
        return getInterstitialLoadedMixed(mInterstitialAd);
    }

    public boolean getIsRewardedLoaded() {
        return getInterstitialLoadedMixed(mRewardedAd);
    }

    /**
     * Queued on the UI thread; does nothing if no interstitial has been created.
     */
    public void showInterstitial() {
        showInterstitialMixed(mInterstitialAd);
    }

    public void showRewarded(){
        showInterstitialMixed(mRewardedAd);
    }

    /**
     * The ad reference is taken when this method is called, not when the Runnable runs.
     */
    private void showInterstitialMixed(final DorlebexInterstitial dorlebexInterstitialAd){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dorlebexInterstitialAd != null) {
                    dorlebexInterstitialAd.show();
                }
            }
        });
    }

    /**
     * Banner variant that lives inside the shared container. loadBannerAd_2 instead hosts the same
     * banner view in a DorlebexPopupWindow.
     */
    public void loadBannerAd(final boolean isAutoShowOnServedAd, final int bannerPosition) {
        // Queued first, so the container is attached before the banner is added to it.
        addContainerIfNeeded();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On the first call the banner is fetched from DorlebexSDK, wired to the hooks and
                // added to the container. If loadBannerAd_2 created the view earlier, none of this
                // runs.
                if(mDorlebexBannerView == null) {
                    mDorlebexBannerView = DorlebexSDK.getDorlebexBanner(mActivity);

                    mDorlebexBannerView.setDorlebexBannerListener(new DorlebexBannerListener() {
                        @Override
                        public void onBannerReady() {
                            onClbkBannerReady();

                            SDKLogger.printDebugLog(TAG, "BasePlatformBridge | onBannerReady()");
                            // The flag comes from the call that created the view; later
                            // loadBannerAd calls keep this listener and its captured flag.
                            if (isAutoShowOnServedAd) {
                                showBannerAd();
                            }
                        }

                        @Override
                        public void onBannerError(String errorMessage) {
                            onClbkBannerError(errorMessage);

                            SDKLogger.printDebugLog(TAG, "BasePlatformBridge | onBannerError: " + errorMessage);
                        }

                        @Override
                        public void onBannerClose() {
                            onClbkBannerClose();

                            SDKLogger.printDebugLog(TAG, "BasePlatformBridge | onBannerClose()");
                        }

                        @Override
                        public void onBannerViewAdded() {
                            SDKLogger.printDebugLog(TAG, "BasePlatformBridge | onBannerViewAdded()");
                        }
                    });

                    // Full width with wrap-content height; the other container views wrap both
                    // dimensions.
                    if (!isChildViewExistsInContainer(mDorlebexBannerView)) {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                        if (mDorlebexBannerView != null) {
                            mContainer.addView(mDorlebexBannerView, lp);
                        }
                        mDorlebexBannerView.bringToFront();
                    }
                }

                // Runs on every call, even when the view already existed, so each call can move
                // the banner and reload it.
                mDorlebexBannerView.setBannerPosition(bannerPositionConverter(bannerPosition));
                mDorlebexBannerView.load();
            }
        });

    }

    /**
     * Maps the private codes 0 to 5 to BANNER_POSITION; for example, 3 gives TOP_RIGHT. Any other
     * value, such as 6 or -1, falls back to BOTTOM_CENTER.
     */
    private 	BANNER_POSITION bannerPositionConverter(int bannerPosition){
            switch (bannerPosition){
                case BANNER_POSITION_BOTTOM_CENTER:
                    return BANNER_POSITION.BOTTOM_CENTER;
                case BANNER_POSITION_BOTTOM_LEFT:
                    return BANNER_POSITION.BOTTOM_LEFT;
                case BANNER_POSITION_BOTTOM_RIGHT:
                    return BANNER_POSITION.BOTTOM_RIGHT;
                case BANNER_POSITION_TOP_LEFT:
                    return BANNER_POSITION.TOP_LEFT;
                case BANNER_POSITION_TOP_RIGHT:
                    return BANNER_POSITION.TOP_RIGHT;
                case BANNER_POSITION_TOP_CENTER:
                    return BANNER_POSITION.TOP_CENTER;
                default:
                    return BANNER_POSITION.BOTTOM_CENTER;
            }
    }

    /**
     * Raises the banner above its siblings in the container, then asks it to show; does nothing
     * before a banner exists.
     */
    public void showBannerAd(){
        SDKLogger.printDebugLog(TAG, "BasePlatformBridge | showBannerAd()");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mDorlebexBannerView != null) {
                    mDorlebexBannerView.bringToFront();
                    SDKLogger.printDebugLog(TAG, "BasePlatformBridge | showBannerAd() | showing..");
                    mDorlebexBannerView.show();
                }
            }
        });

    }

    /**
     * Only hides the view; it stays in the container and showBannerAd can show it again.
     */
    public void hideBannerAd(){
        SDKLogger.printDebugLog(TAG, "BasePlatformBridge | hideBannerAd()");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mDorlebexBannerView != null) {
                    SDKLogger.printDebugLog(TAG, "BasePlatformBridge | hideBannerAd() | hiding..");
                    mDorlebexBannerView.hide();
                }
            }
        });

    }

    /**
     * Moves an existing banner with the same conversion as loadBannerAd. Without a banner the
     * position is dropped rather than stored.
     */
    public void setBannerPosition(final int bannerPosition){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mDorlebexBannerView != null) {
                    mDorlebexBannerView.setBannerPosition(bannerPositionConverter(bannerPosition));
                }

            }
        });

    }

    /**
     * Popup-window banner path. The popup is built once at wrap-content size, with gravity from
     * getGravityForPosition and dragging turned off; later calls reuse it and ignore their
     * bannerPosition. This path never attaches mContainer.
     */
    public void loadBannerAd_2(final boolean isAutoShowOnServedAd, final int bannerPosition) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mDorlebexBannerPopupWindow == null) {
                    mDorlebexBannerPopupWindow = new DorlebexPopupWindow(mActivity,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mDorlebexBannerPopupWindow.setGravity(getGravityForPosition(bannerPosition));
                    mDorlebexBannerPopupWindow.setDraggable(false);
                }

                // Shares mDorlebexBannerView with loadBannerAd, so whichever method runs first
                // creates the view and registers its listener.
                if (mDorlebexBannerView == null) {
                    mDorlebexBannerView = DorlebexSDK.getDorlebexBanner(mActivity);
                    mDorlebexBannerView.setDorlebexBannerListener(new DorlebexBannerListener() {
                        @Override
                        public void onBannerReady() {
                            onClbkBannerReady();

                            SDKLogger.printDebugLog(TAG, "BasePlatformBridge | onBannerReady()");
                            // Auto show shows the view and then the popup, in the same order as
                            // showBannerAd_1.
                            if (isAutoShowOnServedAd) {
                                mDorlebexBannerView.show();
                                mDorlebexBannerPopupWindow.show();
                            }
                        }

                        @Override
                        public void onBannerError(String errorMessage) {
                            onClbkBannerError(errorMessage);

                            SDKLogger.printDebugLog(TAG, "BasePlatformBridge | onBannerError: " + errorMessage);
                        }

                        @Override
                        public void onBannerClose() {
                            onClbkBannerClose();

                            SDKLogger.printDebugLog(TAG, "BasePlatformBridge | onBannerClose()");
                        }

                        @Override
                        public void onBannerViewAdded() {
                            SDKLogger.printDebugLog(TAG, "BasePlatformBridge | onBannerViewAdded()");
                        }
                    });

                }
                // Runs on every call once both objects exist, then starts a load.
                mDorlebexBannerPopupWindow.addView(mDorlebexBannerView);
                mDorlebexBannerView.load();
            }
        });
    }

    /**
     * Runs on the UI thread, like showBannerAd. It needs both the view and the popup window
     * created by loadBannerAd_2.
     */
    public void showBannerAd_1(){
        SDKLogger.printDebugLog(TAG, "BasePlatformBridge | showBannerAd()");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mDorlebexBannerView != null && mDorlebexBannerPopupWindow != null) {
                    SDKLogger.printDebugLog(TAG, "BasePlatformBridge | showBannerAd() | showing..");
                    mDorlebexBannerView.show();
                    mDorlebexBannerPopupWindow.show();
                }
            }
        });
    }

    /**
     * Hides the window before the view, the reverse of the order in showBannerAd_1. Runs on the
     * UI thread.
     */
    public void hideBannerAd_1() {
        SDKLogger.printDebugLog(TAG, "BasePlatformBridge | hideBannerAd()");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDorlebexBannerView != null && mDorlebexBannerPopupWindow != null) {
                    SDKLogger.printDebugLog(TAG, "BasePlatformBridge | hideBannerAd() | hiding..");
                    mDorlebexBannerPopupWindow.hide();
                    mDorlebexBannerView.hide();
                }
            }
        });
    }

    /**
     * Acts only while the panel is expanded, so calling it on a collapsed panel changes nothing.
     */
    public void collapsePanelView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPanelView != null && mPanelView.getIsPanelViewExpanded() == true)
                    mPanelView.collapsePanelView();
            }
        });
    }

    /**
     * Acts only while the panel is collapsed; the state check and the change both run on the UI
     * thread.
     */
    public void expandPanelView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPanelView != null && mPanelView.getIsPanelViewExpanded() == false)
                    mPanelView.expandPanelView();
            }
        });
    }

    /**
     * Show Dorlebex Feed
     */
    public void showFeedView() {
        // Creates the full feed view once, wired to the same hooks as the feed button's feed, then
        // shows it on every call. It is not placed in mContainer here.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFeedView == null) {
                    mFeedView = new FeedView(mActivity);
                    mFeedView.setOnFeedViewEventListener(new IOnFeedViewEventListener() {
                        @Override
                        public void onDismissView() {
                            onClbkFeedDismissView();
                        }

                        @Override
                        public void onReadyToShow() {
                            onClbkFeedReadyToShow();
                        }

                        @Override
                        public void onViewReady() {
                            onClbkFeedViewReady();
                        }
                    });

                    mFeedView.setDorlebexPlayerListener(new DorlebexPlayerListener() {
                        @Override
                        public void onPlayerOpen() {
                            super.onPlayerOpen();
                            onClbkPlayerOpened();
                        }

                        @Override
                        public void onPlayerClose() {
                            super.onPlayerClose();
                            onClbkPlayerClosed();
                        }
                    });
                }

                if (mFeedView != null) {
                    mFeedView.showView();
                }
            }
        });
    }

    /**
     * Dismiss the Dorlebex Feed
     */
    public void dismissFeedView() {
        // Does nothing until showFeedView has created the view.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFeedView != null)
                    mFeedView.dismissView();
            }
        });

    }


    /**
     * Show Flexi View
     */
    public void showFlexiView() {
        // Has an effect only after addFlexiView's Runnable has created the view.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFlexiView != null)
                    mFlexiView.showFlexiView();
            }
        });


    }

    /**
     * Hide Flexi View
     */
    public void hideFlexiView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing until addFlexiView has created the view.
                if (mFlexiView != null)
                    mFlexiView.hideFlexiView();
            }
        });
    }

    /**
     * Print Toast Message
     * @param toastMsg The message to toast
     */
    public void printToastLog(final String toastMsg){
        // Shows a short toast on the UI thread, so it can be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {Toast.makeText(mActivity, toastMsg, Toast.LENGTH_SHORT).show();}
        });
    }

    /**
     * Gravity for the popup banner, from the same private codes. For example, 4 gives BOTTOM |
     * LEFT and 0 gives TOP; unknown codes give BANNER_DEFAULT_GRAVITY.
     */
    private int getGravityForPosition(int bannerPosition) {
        switch (bannerPosition) {
            case BasePlatformsBridge.BANNER_POSITION_BOTTOM_CENTER:
                return Gravity.BOTTOM;
            case BasePlatformsBridge.BANNER_POSITION_TOP_CENTER:
                return Gravity.TOP;
            case BasePlatformsBridge.BANNER_POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case BasePlatformsBridge.BANNER_POSITION_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case BasePlatformsBridge.BANNER_POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case BasePlatformsBridge.BANNER_POSITION_TOP_RIGHT:
                return Gravity.TOP | Gravity.RIGHT;
            default:
                return BANNER_DEFAULT_GRAVITY;
        }
    }

    /**
     * Creates the unit once and hooks up its events, then shows it only when getIsReady is true. A
     * call made while it is not ready does nothing further, so showing it takes another call, for
     * instance after onClbkVideoUnitReady.
     */
    public void showVideoUnit() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mVideoUnit == null) {
                    mVideoUnit = new VideoUnit(mActivity);
                    mVideoUnit.setVideoUnitListener(new VideoUnit.VideoUnitListener() {
                        @Override
                        public void onReady() {
                            onClbkVideoUnitReady();
                        }

                        @Override
                        public void onClose() {
                            onClbkVideoUnitClose();
                        }

                        @Override
                        public void onOpen() {
                            onClbkVideoUnitOpen();
                        }
                    });

                }

                if (mVideoUnit.getIsReady()) {
                    mVideoUnit.show();
                }

            }
        });
    }

    /**
     * Posted rather than run inline, so addContentView runs on the UI thread. The flag is checked
     * inside the Runnable, so the overlay is added only once even when several calls are queued.
     */
    private void addContainerIfNeeded() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isContainerAdded) {
                    mActivity.addContentView(mContainer,new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    isContainerAdded = true;
                    mContainer.bringToFront();
                }
            }
        });

    }

    /**
     * Scans the container's direct children and compares by identity; returns false for a null or
     * empty container.
     */
    private boolean isChildViewExistsInContainer(View view) {
        if (mContainer != null && mContainer.getChildCount() > 0) {
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                if (mContainer.getChildAt(i) == view) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Called through the listener set in the constructor when DorlebexSDK reports a successful
     * init.
     */
    protected abstract void onSDKInitSuccess();

    /**
     * Receives the SDK's init error text through the same listener.
     */
    protected abstract void onSDKInitError(String errorMessage);

    // FlexiView Callbacks
    public abstract void onClbkFlexiViewHidden();

    /**
     * Forwarded from the flexi view listener set in addFlexiView.
     */
    public abstract void onClbkFlexiViewReady();

    public abstract void onClbkFlexiViewVisible();

    // Player Callbacks
    public abstract void onClbkPlayerClosed();

    /**
     * Forwarded from every view that installs a DorlebexPlayerListener: the flexi view, the feed
     * button's feed, the panel and the feed view.
     */
    public abstract void onClbkPlayerOpened();

    // Feed Callbacks
    public abstract void onClbkFeedDismissView();

    public abstract void onClbkFeedReadyToShow();

    /**
     * Fired by both the feed button's feed view and the stand-alone feed view, through identical
     * forwarding.
     */
    public abstract void onClbkFeedViewReady();

    // Panel View Callbacks
    public abstract void onClbkPanelViewCollapsed();

    public abstract void onClbkPanelViewExpanded();

    /**
     * Forwarded from the panel's onPanelReady.
     */
    public abstract void onClbkPanelViewReady();

    // Video Unit Callbacks
    public abstract void onClbkVideoUnitClose();

    public abstract void onClbkVideoUnitOpen();

    /**
     * Forwarded from the VideoUnit listener's onReady.
     */
    public abstract void onClbkVideoUnitReady();

    // Interstitial Callbacks
    public abstract void onClbkRewardedLoadFailed();

    /**
     * The rewarded hooks are fed only by the listeners set in loadRewardedInternal.
     */
    public abstract void onClbkRewardedNoOffers();

    public abstract void onClbkInterstitialClosed();

    public abstract void onClbkInterstitialLoadFailed();

    public abstract void onClbkInterstitialNoOffers();

    public abstract void onClbkInterstitialOpened();

    /**
     * Runs before any automatic show requested through loadInterstitialAd.
     */
    public abstract void onClbkInterstitialReady();

    public abstract void onClbkRewarded();

    public abstract void onClbkRewardedVideoStarted();

    public abstract void onClbkRewardedClosed();

    public abstract void onClbkRewardedOpened();

    /**
     * Runs before any automatic show requested through loadRewardedAd.
     */
    public abstract void onClbkRewardedReady();

    // Banner Callbacks
    public abstract void onClbkBannerReady();

    /**
     * Receives the banner's error text from either banner path.
     */
    public abstract void onClbkBannerError(String errorMessage);

    public abstract void onClbkBannerClose();


}
