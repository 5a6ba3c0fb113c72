/*
 * Shows a feed dialog once the SDK is initialised and the feed style has been parsed, and relays
 * the dialog's lifecycle to an optional listener. The constructor builds a content loader and
 * subscribes to the default EventBus. It validates the style at once if the SDK is already
 * initialised; otherwise an INIT_SDK event triggers that. Validation parses the style, loads
 * stored properties, posts INIT_FEED_BUTTON and reports onViewReady. showView opens the dialog
 * when properties exist, or else sets a flag so the parse callback opens it later. Each EventBus
 * call goes through a wrapper that skips the call when the bus library is disabled and times it
 * otherwise.
 */
package com.dorlebex.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dorlebex.sdk.api.general.ContentLogicLoader;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.SdkCookieManager;
import com.dorlebex.sdk.api.general.utils.StorageLife;
import com.dorlebex.sdk.api.interfaces.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.interfaces.DorlebexPlayerEventHelper;
import com.dorlebex.sdk.api.interfaces.DorlebexPlayerListener;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.ui_views.feed_view.FeedFamilyViewDialog;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@Deprecated
public class FeedView {

  public static final String TAG;
  private static final String FEED_VIEW_EVENT_LISTENER_NULL =
      "DorlebexSDK | FeedView | setOnFeedViewEventListener got a null listener. " +
          "Please provide a valid listener.";

  public static final String DORLEBEX_FEED_BUTTON = "feedButton";

  static {
    TAG = "FeedView";
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/FeedView;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.dorlebex")) {
      StartTimeStats startTimeStats = StartTimeStats.getInstance();
      startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/FeedView;-><clinit>()V");
      safedk_FeedView_clinit();
      startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/FeedView;-><clinit>()V");
    }
  }

  protected IOnFeedViewEventListener mOnFeedViewEventListener;
  protected JSONObject mJsonObjectProperties;
  /**
   * Passed to the dialog constructor; showViewInner sets it to true whenever the SDK is
   * initialised, and nothing in this class resets it.
   */
  protected boolean mIsAutomaticInvocation = false;
  protected boolean mIsShowing = false;
  /**
   * Set when showView cannot open the dialog yet. The style-parse callback checks it and calls
   * showView again, and openSimpleDialog clears it.
   */
  protected boolean mShowWhenInitiated = false;
  protected ContentLogicLoader mContentLogicLoader;
  /**
   * Guards entry to validateLayoutAndAssets through tryLock, so a concurrent call returns without
   * parsing instead of waiting. It is released as soon as the async parse has been started, not
   * when the parse finishes.
   */
  private Lock raceConditionLock = new ReentrantLock();
  private ContentData mContentData;
  // This flags used in case the FeedView was not set up yet by the user.
  private boolean mIsViewReadyCalled = false;
  /**
   * Companion of mIsViewReadyCalled for onReadyToShow: it records a callback that fired with no
   * listener, so setOnFeedViewEventListener can replay it.
   */
  private boolean mIsReadyToShowCalled = false;
  private Context mContext;
  private FeedFamilyViewDialog mFamilyViewDialog;
  private DorlebexPlayerListener mDorlebexPlayerListener;
  private DorlebexPlayerEventHelper mDorlebexPlayerEventHelper;
  private DialogInterface.OnDismissListener dismissListener;

  /**
   * The order matters: the content loader must exist before any dialog opens. Subscribing comes
   * before validation, and validation unsubscribes again, so a view built after SDK init ends up
   * unsubscribed.
   */
  public FeedView(Context context) {
    this.mContext = context;
    initContentLogicLoader();
    if (!safedk_EventBus_isRegistered(
        safedk_EventBus_getDefault(), this)) {
      safedk_EventBus_register(
          safedk_EventBus_getDefault(), this);
    }
    // Made after the init, the view hears no INIT_SDK: it validates at once, as PanelView does.
    if (DorlebexSDK.isInitialised()) {
      validateLayoutAndAssets();
    }

    // A player opening pauses the dialog and a player closing resumes it, but only while the
    // dialog is showing; fromUser is passed through unchanged.
    mDorlebexPlayerEventHelper =
        new DorlebexPlayerEventHelper(
            new DorlebexPlayerEventHelper.IPlayerListener() {
              @Override
              public void onOpen(boolean fromUser) {
                if (mDorlebexPlayerListener != null) {
                  mDorlebexPlayerListener.onPlayerOpen();
                }

                if (mFamilyViewDialog != null && mFamilyViewDialog.isShowing()) {
                  mFamilyViewDialog.pauseAction(fromUser);
                }
              }

              @Override
              public void onClose(boolean fromUser) {
                if (mDorlebexPlayerListener != null) {
                  mDorlebexPlayerListener.onPlayerClose();
                }

                if (mFamilyViewDialog != null && mFamilyViewDialog.isShowing()) {
                  mFamilyViewDialog.resumeAction(fromUser);
                }
              }
            },
            WidgetType.WIDGET_TYPE_FEED);

    // Undoes the player-helper registration done by openSimpleDialog, then notifies the listener
    // and clears mIsShowing.
    dismissListener =
        new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            if (mDorlebexPlayerEventHelper != null) {
              mDorlebexPlayerEventHelper.unRegister();
            }
            if (mOnFeedViewEventListener != null) {
              mOnFeedViewEventListener.onDismissView();
            }
            mIsShowing = false;
          }
        };
  }

  /**
   * Only INIT_SDK is acted on; other message types are ignored. Because validation unsubscribes,
   * this fires at most once per subscription.
   */
  @Subscribe
  public void onHandleEvent(EventMessage message) {
    if (message.getMessageType() == EventMessage.MessageType.INIT_SDK) {
      validateLayoutAndAssets();
    }
  }

  private void unregisterEventBus() {
    if (safedk_EventBus_isRegistered(
        safedk_EventBus_getDefault(), this)) {
      safedk_EventBus_unregister(
          safedk_EventBus_getDefault(), this);
    }
  }

  private void validateLayoutAndAssets() {
    // Unsubscribing first stops later INIT_SDK posts from starting another style parse.
    unregisterEventBus();
    if (raceConditionLock.tryLock()) {
      try {
        AssetUtil.parseStyleAsync(
            mContext,
            AssetUtil.ParserAsyncTask.StyleType.FEED_STYLE,
            new AssetUtil.ParserAsyncTask.IOnStyleParseListener() {
              @Override
              public void onParseFinished(boolean isSuccess) {
                // On a failed parse, or when the config table has no properties under TAG, nothing
                // is posted and no listener is called. Any pending show request then stays
                // pending.
                if (isSuccess) {
                  mJsonObjectProperties =
                      DatabaseManager.getInstance(mContext).getConfigTable().loadProperties(TAG);
                  if (mJsonObjectProperties != null) {
                    safedk_EventBus_post(
                        safedk_EventBus_getDefault(),
                        new EventMessage(EventMessage.MessageType.INIT_FEED_BUTTON));
                    if (mOnFeedViewEventListener != null) {
                      mOnFeedViewEventListener.onViewReady();
                    } else {
                      mIsViewReadyCalled = true;
                    }
                    // showView re-enters showViewInner, which now finds mJsonObjectProperties
                    // loaded and opens the dialog.
                    if (mShowWhenInitiated) {
                      showView();
                    }
                  }
                }
              }

              // When the bus library is disabled, the post is dropped silently and
              // INIT_FEED_BUTTON subscribers never hear of it.
              public void safedk_EventBus_post(
                  EventBus bus, Object event) {
                Logger.d(
                    "EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->post(Ljava/lang/Object;)V");
                if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
                  return;
                }
                StartTimeStats startTimeStats = StartTimeStats.getInstance();
                startTimeStats.startMeasure(
                    "de.greenrobot.event",
                    "Lorg/greenrobot/eventbus/EventBus;->post(Ljava/lang/Object;)V");
                bus.post(event);
                startTimeStats.stopMeasure(
                    "Lorg/greenrobot/eventbus/EventBus;->post(Ljava/lang/Object;)V");
              }
            });
      } finally {
        raceConditionLock.unlock();
      }
    }
  }

  /**
   * Has three outcomes. If the SDK is not initialised, the request is deferred. If it is
   * initialised but no properties are stored, it is also deferred. If properties exist, the dialog
   * opens. Properties are loaded lazily and reused once non-null.
   */
  private void showViewInner() {
    if (DorlebexSDK.isInitialised()) {
      mIsAutomaticInvocation = true;
      if (mJsonObjectProperties == null) {
        mJsonObjectProperties =
            DatabaseManager.getInstance(mContext).getConfigTable().loadProperties(TAG);
      }
      if (mJsonObjectProperties != null) {
        openSimpleDialog();
      } else {
        mShowWhenInitiated = true;
      }
    } else {
      mShowWhenInitiated = true;
    }
  }

  /**
   * Synchronized so two callers cannot both create a dialog. The player helper is registered on
   * every call, even when the context check fails and no dialog opens. In that case
   * mShowWhenInitiated also stays set.
   */
  protected synchronized void openSimpleDialog() {

    if (mDorlebexPlayerEventHelper != null) {
      mDorlebexPlayerEventHelper.register();
    }
    if (mJsonObjectProperties != null
        && mContext != null
        && mContext instanceof Activity
        && !((Activity) mContext).isFinishing()) {
      // A new dialog is built only when none exists, or when the previous one is neither showing
      // nor waiting to open. A repeated showView while one is open only clears the deferred flag.
      if (mFamilyViewDialog == null
          || (!mFamilyViewDialog.isShowing() && !mFamilyViewDialog.isWaitingToOpen())) {
        mFamilyViewDialog =
            new FeedFamilyViewDialog(
                mContext, mOnFeedViewEventListener, mIsAutomaticInvocation, mJsonObjectProperties);
        mFamilyViewDialog.setOnDismissListener(this.dismissListener);
        // The close button both closes the dialog and drops the bus subscription, so a closed view
        // no longer reacts to INIT_SDK.
        mFamilyViewDialog.setOnCloseButtonClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                dismissView();
                unregisterEventBus();
              }
            });
        // onReadyToShow fires before the dialog opens. Without a listener, the call is remembered
        // for replay.
        if (mOnFeedViewEventListener != null) mOnFeedViewEventListener.onReadyToShow();
        else {
          mIsReadyToShowCalled = true;
        }

        mFamilyViewDialog.openDialog();
        if (mJsonObjectProperties != null) {
          // Content is requested after the dialog opens, and onDataReady later hands it to this
          // dialog. optString yields an empty string when style_id is absent.
          mContentLogicLoader.loadContent(
              mContext,
              WidgetType.WIDGET_TYPE_FEED.getStringValue(),
              mJsonObjectProperties.optString("style_id"));
        }
      }

      // Cleared whether or not a new dialog was created, as long as the context check passed.
      mShowWhenInitiated = false;
    }
  }

  /**
   * Does nothing if no dialog was ever opened; the dismiss listener then runs only if the dialog
   * actually dismisses.
   */
  public void dismissView() {
    if (mFamilyViewDialog != null) {
      mFamilyViewDialog.closeDialog();
    }
  }

  /**
   * A null argument keeps the previous listener and only logs a warning. Pending events are
   * replayed once each, onViewReady before onReadyToShow, and an existing dialog is switched to
   * the new listener.
   */
  public void setOnFeedViewEventListener(IOnFeedViewEventListener onFeedViewEventListener) {
    if (onFeedViewEventListener == null) {
      SDKLogger.printWarningLog(FEED_VIEW_EVENT_LISTENER_NULL);
      return;
    }
    mOnFeedViewEventListener = onFeedViewEventListener;
    if (mFamilyViewDialog != null) {
      mFamilyViewDialog.setOnInterstitialViewEventListener(mOnFeedViewEventListener);
    }
    if (mIsViewReadyCalled) {
      mIsViewReadyCalled = false;
      if (mOnFeedViewEventListener != null) {
        mOnFeedViewEventListener.onViewReady();
      }
    }
    if (mIsReadyToShowCalled) {
      mIsReadyToShowCalled = false;
      if (mOnFeedViewEventListener != null) {
        mOnFeedViewEventListener.onReadyToShow();
      }
    }
  }

  private void initContentLogicLoader() {
    mContentLogicLoader =
        new ContentLogicLoader(
            new ContentLogicLoader.IOnContentDataReadyCallback() {
              @Override
              public void onDataReady(ContentData contentData) {
                if (DorlebexSDK.isInitialised()) {
                  validateLayoutAndAssets();
                }
                mFamilyViewDialog.setContentData(contentData);
                SdkCookieManager.resetStorage(
                    mContext, WidgetType.WIDGET_TYPE_FEED.getStringValue(), StorageLife.WIDGET);
              }

              @Override
              public void onNoContentOffers() {}

              @Override
              public void onLoadContentFailed() {}
            });
  }

  /**
   * Returns null when the bus library is disabled, so callers receive a null bus in that case.
   */
  public static EventBus safedk_EventBus_getDefault() {
    Logger.d(
        "EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
    if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
      return null;
    }
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure(
        "de.greenrobot.event",
        "Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
    EventBus bus = EventBus.getDefault();
    startTimeStats.stopMeasure(
        "Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
    return bus;
  }

  /**
   * Reports false when the library is disabled, so the constructor goes on to attempt
   * registration, which the register wrapper then skips.
   */
  public static boolean safedk_EventBus_isRegistered(
      EventBus bus, Object subscriber) {
    Logger.d(
        "EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->isRegistered(Ljava/lang/Object;)Z");
    if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
      return false;
    }
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure(
        "de.greenrobot.event",
        "Lorg/greenrobot/eventbus/EventBus;->isRegistered(Ljava/lang/Object;)Z");
    boolean registered = bus.isRegistered(subscriber);
    startTimeStats.stopMeasure(
        "Lorg/greenrobot/eventbus/EventBus;->isRegistered(Ljava/lang/Object;)Z");
    return registered;
  }

  /**
   * Does nothing when the library is disabled, leaving this view without INIT_SDK notifications.
   */
  public static void safedk_EventBus_register(
      EventBus bus, Object subscriber) {
    Logger.d(
        "EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->register(Ljava/lang/Object;)V");
    if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
      return;
    }
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure(
        "de.greenrobot.event",
        "Lorg/greenrobot/eventbus/EventBus;->register(Ljava/lang/Object;)V");
    bus.register(subscriber);
    startTimeStats.stopMeasure(
        "Lorg/greenrobot/eventbus/EventBus;->register(Ljava/lang/Object;)V");
  }

  /**
   * Does nothing when the library is disabled.
   */
  public static void safedk_EventBus_unregister(
      EventBus bus, Object subscriber) {
    Logger.d(
        "EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->unregister(Ljava/lang/Object;)V");
    if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
      return;
    }
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure(
        "de.greenrobot.event",
        "Lorg/greenrobot/eventbus/EventBus;->unregister(Ljava/lang/Object;)V");
    bus.unregister(subscriber);
    startTimeStats.stopMeasure(
        "Lorg/greenrobot/eventbus/EventBus;->unregister(Ljava/lang/Object;)V");
  }

  static void safedk_FeedView_clinit() {}

  /**
   * May be null; both player callbacks check for null before calling it.
   */
  public void setDorlebexPlayerListener(DorlebexPlayerListener listener) {
    this.mDorlebexPlayerListener = listener;
  }

  /** Displays the FeedView */
  public void showView() {
    // May be called before SDK init or before the style is parsed; the request is then held and
    // carried out by the parse callback.
    showViewInner();
  }
}
