/*
 * Shows a video in a full-screen dialog, using a web view obtained from VideoManager, with a black
 * curtain, a title bar and a loading spinner layered over it. onCreate restores saved state and
 * builds the view tree, and openDialog then stores the content item, starts loading the video,
 * logs analytics events and posts a PLAYER_OPEN message. Callbacks from the video JavaScript
 * interface drive the spinner and the curtain, and they are posted through a main-looper handler
 * that the dialog shares with the top-bar timers. In landscape the top bar hides itself after a
 * delay, and a tap brings it back. dismiss posts PLAYER_CLOSE, and detaching from the window logs
 * the close and ends the duration event.
 */
package com.dorlebex.sdk.api.players;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.dialogs.WebDialog.VideoEnabledWebView;
import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.WidgetEventMessage;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.players.video_player.VideoJavaScriptInterface;
import com.dorlebex.sdk.api.players.video_player.VideoManager;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.DorlebexTopBar;
import com.dorlebex.sdk.api.ui_views.loading_progress_view.LoadingProgressView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class FullScreenViewDialog extends BaseDialog {

    /**
     * Bundle keys for onSaveInstanceState; onCreate reads back only the content item and the
     * top-bar-hidden flag.
     */
    private static final String CONTENT_ITEM_SAVE_STATE_KEY = "CONTENT_ITEM_SAVE_STATE_KEY_FS";
    private static final String ORIENTATION_STATE_SAVE_STATE_KEY = "ORIENTATION_STATE_SAVE_STATE_KEY_FS";
    private static final String TOP_BAR_HIDDEN_SAVE_STATE_KEY = "TOP_BAR_HIDDEN_SAVE_STATE_KEY_FS";
    private static final String ORIENTATION_MODIFY_SAVE_STATE_KEY = "ORIENTATION_MODIFY_SAVE_STATE_KEY_FS";
    private final String TAG = FullScreenViewDialog.class.getSimpleName();
    /**
     * Times in milliseconds: curtain removal after playback state 1, length of each top-bar slide,
     * and the idle wait before the bar auto-hides.
     */
    private final int BLACK_CURTAIN_HIDE_DELAY = 50;
    private final int TOP_BAR_ANIMATION_DURATION = 500;
    private final int TOP_BAR_ANIMATION_DELAY = 3000;
    private DorlebexTopBar mDorlebexTopBar;
    private FrameLayout mCustomViewContainer;
    private FrameLayout mContentView;
    private VideoEnabledWebView mVideoEnabledWebView;
    private Utils.StaticHandler mStaticHandler;
    private View mBlackCurtain;
    private LoadingProgressView mLoadingProgressView;
    /**
     * Set to true only when a hide animation finishes and to false when a show finishes; enter and
     * exit each act only on the opposite value.
     */
    private boolean mIsTopBarHidden;
    /**
     * Guards animateTopBarEnter and animateTopBarExit so they don't start while a slide is in
     * progress; it is cleared in each animation's onAnimationEnd.
     */
    private boolean mIsAnimationRunning;
    private ContentItem mContentItem;
    private boolean mUseNativeTopBar = true;

    /**
     * Must match between logEventWithDurationStart in openDialog and logEventWithDurationEnd in
     * onDetachedFromWindow so that the two calls pair up.
     */
    private static final int FULL_SCREEN_RESOURCE_ID = 2;

    private String mWidgetType;
    private String mStyleId;

    /**
     * @param context a valid context.
     * @param styleId the ID of the style the widget was loaded with.
     */
    public FullScreenViewDialog(Context context, String widgetType, String styleId,
                                boolean useNativeTopBar) {
        // The full-screen, no-title theme gives the video the whole screen; useNativeTopBar is
        // handed to BaseDialog.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen, useNativeTopBar);

        mWidgetType = widgetType;
        mStyleId = styleId;

        // Cancelable, so the back key dismisses the dialog and runs the dismiss listener and
        // dismiss() below.
        setCancelable(true);

        // getWindow can be null here, hence the check; hardware acceleration is turned on for the
        // window that hosts the video web view.
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the content item and the top-bar flag are restored before initDialog runs;
        // the flag then decides whether enter or exit animations act.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CONTENT_ITEM_SAVE_STATE_KEY)) {
                mContentItem = (ContentItem) savedInstanceState.getSerializable(CONTENT_ITEM_SAVE_STATE_KEY);
            }
            mIsTopBarHidden = savedInstanceState.getBoolean(TOP_BAR_HIDDEN_SAVE_STATE_KEY);
        }
        // initDialog must come first because it creates mCustomViewContainer, which setContentView
        // needs at the end of this method.
        initDialog();

        // Removing the content view's children detaches the video web view when the dialog closes.
        // Clearing the handler drops pending delayed runnables (auto-hide, curtain removal,
        // onViewReady loads) so they don't touch views after dismissal.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mContentView != null) {
                    mContentView.removeAllViews();
                }
                mStaticHandler.removeCallbacksAndMessages(null);
            }
        });

        setContentView(mCustomViewContainer);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Reads mContentItem, so openDialog must have set it (or state restore must have done so)
        // before the window detaches.
        EventManager.getInstance(getContext()).logEvent(getContext(), mWidgetType, mStyleId,
                EventManager.LOG_CRITICAL_LEVEL, "Video Player", "Close Dialog", mContentItem.getName());

        EventManager.getInstance(getContext()).logEventWithDurationEnd(getContext(),
                mWidgetType, mStyleId, FULL_SCREEN_RESOURCE_ID);
    }


    @Override
    public Bundle onSaveInstanceState() {
        // The base class may return null; extra keys are added only when it returns a Bundle.
        Bundle savedInstanceState = super.onSaveInstanceState();

        if (savedInstanceState != null) {
            savedInstanceState.putSerializable(ORIENTATION_STATE_SAVE_STATE_KEY, mCurrentOrientationState);
            savedInstanceState.putSerializable(CONTENT_ITEM_SAVE_STATE_KEY, mContentItem);
            savedInstanceState.putBoolean(TOP_BAR_HIDDEN_SAVE_STATE_KEY, mIsTopBarHidden);
        }

        return savedInstanceState;
    }

    /**
     * Inits the dialog holder
     */
    private void initDialog() {
        // JavaScript-interface callbacks and timers post through this handler so that view changes
        // run on the main thread.
        mStaticHandler = new Utils.StaticHandler(Looper.getMainLooper());

        // The order sets the z-order in the root FrameLayout: content view, video layout, touch
        // overlay, black curtain, top bar, then the spinner on top. The curtain therefore covers
        // the video until playback reports state 1.
        initRootView();

        initVideoWebView();

        initBlackCurtain();

        initTopBar();

        initLoadingView();
    }

    /**
     * Starts visible, hiding the web view until the state-1 callback sets it to GONE; any other
     * state except 2 shows it again.
     */
    private void initBlackCurtain() {
        mBlackCurtain = new View(getContext());
        mBlackCurtain.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams matchParentLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mCustomViewContainer.addView(mBlackCurtain, matchParentLayoutParams);
    }

    private void initLoadingView() {
        mLoadingProgressView = new LoadingProgressView(getContext());
        mLoadingProgressView.setCircleColor(Color.parseColor("#ffffff"));
        // Created stopped; loadVideo starts the animation and an error or state 1 stops it.
        mLoadingProgressView.stopLoadingAnimation();

        // The spinner is a centred square 35% of the shorter screen side, e.g. 1080x1920 gives min
        // 1080 and 1080*0.35 = 378 px.
        Point size = Utils.getScreenSize(getContext());
        int minValue = Math.min(size.x, size.y);

        double verticalSize = minValue * 0.35;
        int verticalScreenSizeInInt = (int) verticalSize;

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(verticalScreenSizeInInt, verticalScreenSizeInInt);
        mLoadingProgressView.setCircleWidthRelativeToSize(verticalScreenSizeInInt);
        layoutParams.gravity = Gravity.CENTER;

        mCustomViewContainer.addView(mLoadingProgressView, layoutParams);
    }

    private void initRootView() {
        mCustomViewContainer = new FrameLayout(getContext());
        mCustomViewContainer.setId(Utils.generateViewId());
        mCustomViewContainer.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mContentView = new FrameLayout(getContext());
        mContentView.setId(Utils.generateViewId());
        mContentView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCustomViewContainer.addView(mContentView);
    }

    private void initTopBar() {
        // The exit button closes the dialog; the title is replaced by the item's name in
        // openDialog.
        mDorlebexTopBar = new DorlebexTopBar(getContext(), true, mWidgetType, null);
        FrameLayout.LayoutParams topBarLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDorlebexTopBar.setDorlebexTopBarListener(new DorlebexTopBar.DorlebexTopBarListener() {
            @Override
            public void onExitClicked(View v) {

                closeDialog();
            }
        });
        mDorlebexTopBar.setTitle("Video Player");
        mDorlebexTopBar.showParentalLockIcon(false);
        mCustomViewContainer.addView(mDorlebexTopBar, topBarLayoutParams);
    }

    private void initVideoWebView() {

        // An empty full-size RelativeLayout added between the content view and the touch overlay.
        RelativeLayout rl = new RelativeLayout(getContext());
        rl.setId(Utils.generateViewId());
        FrameLayout.LayoutParams matchParentLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(matchParentLayoutParams);
        mCustomViewContainer.addView(rl);

        // The web view comes from the VideoManager singleton, and this dialog only sets its layout
        // params and listeners.
        mVideoEnabledWebView = VideoManager.getInstance(getContext()).getIFrameVideo();

        // Both orientations get match-parent, centred params; onDialogOrientationChange reapplies
        // the same params on rotation.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mVideoEnabledWebView.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mVideoEnabledWebView.setLayoutParams(lp);
        }

        VideoManager.getInstance(getContext()).getVideoJavaScriptInterface().setJavascriptListener(
                new VideoJavaScriptInterface.JavascriptListener() {
                    @Override
                    public void onVideoReady() {
                        // Do nothing
                    }

                    @Override
                    public void onError(final int errorCode) {
                        // Called from the JavaScript interface, so the spinner change is posted to
                        // the main thread; the curtain is left as it is.
                        mStaticHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // hide loading animation
                                mLoadingProgressView.stopLoadingAnimation();

                                SDKLogger.printDebugLog(TAG, ">>>>Error loading video, errorCode = " + String.valueOf(errorCode));
                            }
                        });
                    }

                    @Override
                    public void onStateChange(int state) {
                        SDKLogger.printDebugLog(TAG, ">>>State = " + state);
                        // State 1 removes the spinner and curtain after a 50 ms delay, state 2
                        // changes nothing, and every other value puts the curtain back over the
                        // video.
                        switch (state) {
                            case 1:
                                mStaticHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // hide loading animation
                                        mLoadingProgressView.stopLoadingAnimation();

                                        // hide black screen
                                        mBlackCurtain.setVisibility(View.GONE);
                                    }
                                }, BLACK_CURTAIN_HIDE_DELAY);

                                break;
                            case 2:
                                break;
                            default:
                                mStaticHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBlackCurtain.setVisibility(View.VISIBLE);
                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public void onViewReady() {
                        // Pairs with loadVideo: when the page was not loaded, loadVideo only
                        // called reloadHtml, and once the view reports ready this performs the
                        // actual video load. The post runs it on the main thread.
                        if (VideoManager.getInstance(getContext()).isLoaded()) {
                            mStaticHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadVideo();
                                }
                            }, 0);
                        }
                    }
                }
        );

        // Registered with an empty body, so configuration changes in the web view cause no action
        // here.
        mVideoEnabledWebView.setOnConfigurationChangeListener(new VideoEnabledWebView.ConfigurationChangeListener() {
            @Override
            public void onConfigChange() {
            }
        });

        // Clears earlier children so that the web view is the only child of the content view.
        if (mContentView.getChildCount() > 0) {
            mContentView.removeAllViews();
        }

        mContentView.addView(mVideoEnabledWebView);

        // A full-size overlay above the video, used to detect taps that should bring back the
        // hidden top bar.
        View transparentView = new View(getContext());
        FrameLayout.LayoutParams transparentViewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        transparentView.setLayoutParams(transparentViewLayoutParams);

        transparentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN triggers the bar; returning false leaves the touch unconsumed
                // so it can reach the views beneath.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    animateTopBarEnter();
                }

                return false;
            }
        });

        mCustomViewContainer.addView(transparentView);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pauses playback when the dialog stops; onDialogFocusChange resumes it when focus
        // returns.
        if (mVideoEnabledWebView != null) {
            mVideoEnabledWebView.pauseVideo();
        }
    }

    /**
     * Open the dialog
     *
     * @param contentItem the desired content item to be played
     */
    public void openDialog(ContentItem contentItem) {
        // contentItem must be non-null. mDorlebexTopBar and the loading view are created in onCreate,
        // so the dialog must have been created by this point.
        super.openDialog();

        mContentItem = contentItem;

        // A GONE top bar is skipped by every enter, exit and reset check, so it never animates for
        // such items.
        if (!mContentItem.getIsUseNativeTopBar()) {
            mDorlebexTopBar.setVisibility(View.GONE);
        }
        // Starts the spinner and the load, and schedules the first auto-hide 3 s later.
        loadVideo();
        mDorlebexTopBar.setTitle(mContentItem.getName());

        EventManager.getInstance(getContext()).logEvent(getContext(), mWidgetType, mStyleId,
                EventManager.LOG_CRITICAL_LEVEL, "Video Player", "Open Dialog", mContentItem.getName());


        // Starts a timed event under FULL_SCREEN_RESOURCE_ID; onDetachedFromWindow ends it.
        EventManager.getInstance(getContext()).logEventWithDurationStart(mWidgetType, mStyleId,
                EventManager.LOG_NORMAL_LEVEL, FULL_SCREEN_RESOURCE_ID, "Video Player",
                "Video Player View", mContentItem.getName(), mContentItem.getId());

        // Listeners on the default EventBus receive PLAYER_OPEN through the wrapper; nothing is
        // posted when the wrapper finds the bus disabled.
        WidgetEventMessage eventMessage = new WidgetEventMessage(
                EventMessage.MessageType.PLAYER_OPEN,
                WidgetType.createFromString(mWidgetType));

        safedk_EventBus_post(safedk_EventBus_getDefault(), eventMessage);
    }

    /**
     * Loads the content item's video into the web view.
     */
    private void loadVideo() {
        // The spinner starts even when the web view is null, and only onError or playback state 1
        // stops it.
        mLoadingProgressView.startLoadingAnimation();
        if (mVideoEnabledWebView != null) {
            // The index string depends on content type: "5" for STREAMING_VIDEO, and "0" for
            // YOUTUBE_VIDEO and every other type.
            String domainIndex = "0";

            if (mContentItem.getContentType() == ContentType.YOUTUBE_VIDEO) {
                domainIndex = "0";
            } else if (mContentItem.getContentType() == ContentType.STREAMING_VIDEO) {
                domainIndex = "5";
            }
            SDKLogger.printDebugLog(TAG, ">>>>loadVideo: Domain = " + mContentItem.getContentType().name() + "\n" +
                    "URL = " + mContentItem.getData() + "\n" +
                    "Type = " + domainIndex);
            String videoId = mContentItem.getData();

            // When the page is not loaded yet, only reloadHtml runs and the video is loaded later
            // from onViewReady; otherwise the item's data is passed as the video id.
            if (!VideoManager.getInstance(getContext()).isLoaded()) {
                VideoManager.getInstance(getContext()).reloadHtml();
            } else {
                mVideoEnabledWebView.loadVideo(domainIndex, videoId);
            }
        }
        // Each load schedules an auto-hide; animateTopBarExit rechecks its own conditions when it
        // runs.
        mStaticHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTopBarExit();

            }
        }, TOP_BAR_ANIMATION_DELAY);
    }

    /**
     * Acts only when no slide is running, the bar is hidden, not GONE, and the device is in
     * landscape. When the show finishes it schedules a hide, so a tap keeps the bar visible for
     * 500 ms of sliding plus 3000 ms before it slides out.
     */
    private void animateTopBarEnter() {
        if (!mIsAnimationRunning) {
            if (mIsTopBarHidden && mDorlebexTopBar.getVisibility() != View.GONE) {
                if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mIsAnimationRunning = true;

                    mStaticHandler.removeCallbacks(null);

                    // The bar's current height is the slide distance.
                    GenAnimator.showTopBar(mDorlebexTopBar, mDorlebexTopBar.getHeight(), TOP_BAR_ANIMATION_DURATION,
                            new DecelerateInterpolator(), new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mIsAnimationRunning = false;
                                    mIsTopBarHidden = false;

                                    mStaticHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            animateTopBarExit();

                                        }
                                    }, TOP_BAR_ANIMATION_DELAY);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                }
            }
        }
    }

    /**
     * Mirror of animateTopBarEnter: acts only when the bar is shown, not GONE, idle and in
     * landscape, so in portrait the bar stays put. mIsTopBarHidden becomes true only at the end of
     * the animation.
     */
    private void animateTopBarExit() {
        if (!mIsAnimationRunning) {
            if (!mIsTopBarHidden && mDorlebexTopBar.getVisibility() != View.GONE) {
                if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mIsAnimationRunning = true;

                    mStaticHandler.removeCallbacks(null);

                    // Passes the negated height to GenAnimator, the opposite sign to the show
                    // animation.
                    GenAnimator.hideTopBar(mDorlebexTopBar, -mDorlebexTopBar.getHeight(), TOP_BAR_ANIMATION_DURATION,
                            new AccelerateInterpolator(), new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mIsAnimationRunning = false;
                                    mIsTopBarHidden = true;
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                }
            }
        }
    }

    /**
     * Shows the bar at once (duration 0) when it is hidden and not GONE, without checking
     * orientation or mIsAnimationRunning. It is used when rotating to landscape.
     */
    private void resetTopBarAnimation() {
        if (mIsTopBarHidden && mDorlebexTopBar.getVisibility() != View.GONE) {
            mStaticHandler.removeCallbacks(null);

            GenAnimator.showTopBar(mDorlebexTopBar, mDorlebexTopBar.getHeight(), 0, new DecelerateInterpolator(),
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Do nothing
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mIsTopBarHidden = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // Do nothing
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            // Do nothing
                        }
                    });
        }
    }

    /**
     * Landscape restores the bar through resetTopBarAnimation. Portrait schedules an exit that
     * rechecks orientation when it runs, so it hides the bar only if the device is landscape after
     * the 3 s wait.
     */
    @Override
    protected void onDialogOrientationChange(boolean isLandscape) {
        if (isLandscape) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mVideoEnabledWebView.setLayoutParams(lp);

            resetTopBarAnimation();
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mVideoEnabledWebView.setLayoutParams(lp);

            mStaticHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTopBarExit();

                }
            }, TOP_BAR_ANIMATION_DELAY);
        }

        // Requests a redraw of the web view after its layout params were replaced.
        mVideoEnabledWebView.invalidate();
    }

    @Override
    protected void onDialogFocusChange(boolean hasFocus) {
        // Gaining window focus resumes playback and losing it pauses it.
        if (hasFocus) {
            mVideoEnabledWebView.resumeVideo();
        } else {
            mVideoEnabledWebView.pauseVideo();
        }
    }

    @Override
    public void dismiss() {
        // PLAYER_CLOSE is posted after the base dismissal, through the same wrapper as
        // PLAYER_OPEN.
        super.dismiss();

        WidgetEventMessage eventMessage = new WidgetEventMessage(
                EventMessage.MessageType.PLAYER_CLOSE,
                WidgetType.createFromString(mWidgetType));

        safedk_EventBus_post(safedk_EventBus_getDefault(), eventMessage);
    }

    /**
     * Logs a debug line, then returns null if DexBridge reports the event-bus SDK disabled;
     * otherwise it returns EventBus.getDefault() with start-time measurement around the call.
     */
    public static EventBus safedk_EventBus_getDefault() {
        Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
        if (!DexBridge.isSDKEnabled("de.greenrobot.event")) return null;
        StartTimeStats.getInstance().startMeasure("de.greenrobot.event","Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");EventBus result = EventBus.getDefault();StartTimeStats.getInstance().stopMeasure("Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");return result;
    }

    /**
     * Does nothing when DexBridge reports the SDK disabled, so a null bus from the getter is never
     * used in that case. Otherwise it posts obj, timing the call with StartTimeStats.
     */
    public static void safedk_EventBus_post(EventBus eventBus, Object obj) {
        Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->post(Ljava/lang/Object;)V");
        if (!DexBridge.isSDKEnabled("de.greenrobot.event")) return;
        StartTimeStats.getInstance().startMeasure("de.greenrobot.event","Lorg/greenrobot/eventbus/EventBus;->post(Ljava/lang/Object;)V");eventBus.post(obj);StartTimeStats.getInstance().stopMeasure("Lorg/greenrobot/eventbus/EventBus;->post(Ljava/lang/Object;)V");
    }
}
