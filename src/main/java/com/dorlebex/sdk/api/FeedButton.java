/*
 * Shows a square, initially hidden image button that opens a feed dialog when tapped. The button
 * registers on the default EventBus, and when an INIT_FEED_BUTTON message arrives it reads the
 * stored FeedView config. That config sets the button's size, loads its image and then plays a
 * grow animation to reveal it. A tap plays a short click animation, then shows an ExtendedFeedView
 * and loads an interstitial if the config created one. Nearly every method is a guard that returns
 * early when DexBridge reports the package disabled, plus a Body method doing the work.
 * mIsAutoShowFeedButton and mIsFeedButtonReady tie visibility changes to the reveal and to view
 * logging.
 */
package com.dorlebex.sdk.api;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.ui_views.custom_drawables.DorlebexLogoDrawable;
import com.dorlebex.sdk.api.ui_views.interstitial.LocalIntrst;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;
import com.safedk.android.internal.DexBridge;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * FeedButton is a button for opening the FeedView. Behaves like an ordinary
 * View and can be added to a ViewGroup programmatically or via layout.
 */
@Deprecated
public class FeedButton extends RelativeLayout {

	private static final String TAG = "FeedButton";
	/**
	 * Fraction of the shorter screen side used for the square button when the config gives no
	 * scale.
	 */
	private static final float BUTTON_SIZE_AS_SCREEN_PORTION = 0.2f;
	private View mRootView;
	private ExtendedFeedView mFeedView;
	private AssetView mAssetView;
	private LayoutParams mContainerParams;
	private LayoutParams mAssetViewParams;
	protected LocalIntrst mInterstitial;
	/**
	 * Set at the end of the grow animation; after that, each setVisibility(VISIBLE) logs a view
	 * event.
	 */
	private boolean mIsFeedButtonReady = false;
	/**
	 * Cleared by any non-visible setVisibility call, which stops the reveal animation and asset
	 * callback from showing the button.
	 */
	private boolean mIsAutoShowFeedButton = true;
	/**
	 * Keeps onAttachedToWindow from registering again once the init message has been consumed.
	 */
	private boolean mIsInitEventHandled = false;

	public FeedButton(Context context, AttributeSet attrs,
					   int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public FeedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FeedButton(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
		initViewBody(context);
	}

	private void initViewBody(Context context) {
		setVisibility(View.GONE);
		// Must follow setVisibility(GONE), because the override clears this flag for any
		// non-visible value.
		mIsAutoShowFeedButton = true;

		// Registration happens at construction so the init message can arrive before the view is
		// attached.
		if (!eventBusIsRegistered(eventBusGetDefault(), this)) {
			eventBusRegister(eventBusGetDefault(), this);
		}
		mRootView = this;

		Point screenSize = Utils.getScreenSize(context);

		// Example: a 1080x1920 screen gives min 1080 times 0.2, so 216 pixels per side.
		int buttonSize = (int) (Math.min(screenSize.x, screenSize.y)
				* BUTTON_SIZE_AS_SCREEN_PORTION);

		mAssetView = new AssetView(context);
		mAssetView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mAssetViewParams = new LayoutParams(buttonSize, buttonSize);

		if (mAssetView != null) {
			addView(mAssetView, mAssetViewParams);
		}

		mContainerParams = new LayoutParams(buttonSize, buttonSize);

		// loadButtonStyleBody later resizes through this same params object rather than creating a
		// new one.
		setLayoutParams(mContainerParams);

		// In the layout editor no feed view or click handler is made; a placeholder drawable is
		// shown instead.
		if (!isInEditMode()) {
			initFeedView(getContext());
		} else {
			mAssetView.loadAsset(new File(""), new DorlebexLogoDrawable(), null);
		}
	}

	@Subscribe
	public void onHandleEvent(final EventMessage eventMessage) {
		if (!DexBridge.isSDKEnabled("com.dorlebex")) {
			return;
		}
		onHandleEventBody(eventMessage);
	}

	public void onHandleEventBody(final EventMessage eventMessage) {
		// Other message types are ignored. Unregistering here means only the first
		// INIT_FEED_BUTTON is handled.
		if (eventMessage.getMessageType() == EventMessage.MessageType.INIT_FEED_BUTTON) {
			mIsInitEventHandled = true;
			loadExistingAssetsIfExists();

			if (eventBusIsRegistered(eventBusGetDefault(), FeedButton.this)) {
				eventBusUnregister(eventBusGetDefault(), FeedButton.this);
			}
		}
	}

	private void loadButtonStyle(JSONObject dataJSONObject) {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
		loadButtonStyleBody(dataJSONObject);
	}

	private void loadButtonStyleBody(JSONObject dataJSONObject) {
		// optDouble returns the 0.2 default when the key is absent or not numeric. Example: 0.3 on
		// a 720x1280 screen gives 216 pixels.
		float buttonScakeFromConfig = (float) dataJSONObject.optDouble(
				"feedButtonScale", BUTTON_SIZE_AS_SCREEN_PORTION);

		Point screenSize = Utils.getScreenSize(getContext());

		int buttonSize = (int) (Math.min(screenSize.x, screenSize.y) * buttonScakeFromConfig);

		// Both the image and the container param objects are changed in place so they stay the
		// same square size.
		mAssetViewParams.width = buttonSize;
		mAssetViewParams.height = buttonSize;

		mContainerParams.width = buttonSize;
		mContainerParams.height = buttonSize;

		// optString yields an empty string when the key is absent.
		String feedButtonAssetId = dataJSONObject.optString("feedButton");

		mAssetView.loadAsset(
				AssetUtil.getAssetFile(getContext(), feedButtonAssetId),
				new DorlebexLogoDrawable(), new AssetView.IOnAssetLoadedListener() {

					@Override
					public void onAssetLoaded(boolean pIsSuccess) {
						// pIsSuccess is not checked, so the button is revealed after any load
						// attempt unless it was hidden meanwhile.
						if (mIsAutoShowFeedButton) {
							showFeedButton();
						}
					}
				});

	}

	private void showFeedButton() {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
		showFeedButtonBody();
	}

	private void showFeedButtonBody() {
		// The guard keeps repeated calls from replaying the animation once the button is visible.
		if (getVisibility() != View.VISIBLE) {
			GenAnimator.playGrowAnimation(FeedButton.this, 300, 0,
					new AccelerateDecelerateInterpolator(),
					new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator pAnim) {
							// The visibility change goes through the override while
							// mIsFeedButtonReady is still false, so no view event is logged here.
							if (mIsAutoShowFeedButton) {
								setVisibility(View.VISIBLE);
							}

							requestFocus();
							bringToFront();
						}

						@Override
						public void onAnimationRepeat(Animator pAnim) {
						}

						@Override
						public void onAnimationEnd(Animator pAnim) {
							requestFocus();
							bringToFront();

                            // The reveal logs one view event here, before the ready flag turns on
                            // later logging in setVisibilityBody.
                            EventManager.getInstance(getContext())
                                    .logEvent(
                                            getContext(),
                                            WidgetType.WIDGET_TYPE_FEED.getStringValue(),
                                            null,
                                            EventManager.LOG_CRITICAL_LEVEL,
                                            "SDK",
                                            "Button View",
                                            "Feed Button View");
							mIsFeedButtonReady = true;
						}

						@Override
						public void onAnimationCancel(Animator pAnim) {
						}
					});
		}
	}

	@Override
	public void setVisibility(int visibility) {
        // When disabled, visibility changes pass straight through without touching either flag.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.setVisibility(visibility);
            return;
        }
		setVisibilityBody(visibility);
	}

	public void setVisibilityBody(int visibility) {
		super.setVisibility(visibility);

		// Any GONE or INVISIBLE value, including the one set during construction, cancels
		// auto-show.
		if (visibility != View.VISIBLE) {
			mIsAutoShowFeedButton = false;
		} else {
			if (mIsFeedButtonReady) {

                EventManager.getInstance(getContext())
                        .logEvent(
                                getContext(),
                                WidgetType.WIDGET_TYPE_FEED.getStringValue(),
                                null,
                                EventManager.LOG_CRITICAL_LEVEL,
                                "SDK",
                                "Button View",
                                "Feed Button View");
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (!DexBridge.isSDKEnabled("com.dorlebex")) {
			// A disabled SDK makes the button take no space in its parent.
			setMeasuredDimension(0, 0);
			return;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-registration after reattach is needed because onDetachedFromWindow unregisters, but
		// only while the init message is still pending.
		if (!mIsInitEventHandled && !eventBusIsRegistered(eventBusGetDefault(), this)) {
			eventBusRegister(eventBusGetDefault(), this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (eventBusIsRegistered(eventBusGetDefault(), this)) {
			eventBusUnregister(eventBusGetDefault(), this);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Sets the button to auto appear if it has the required assets
	 */
	private void loadExistingAssetsIfExists() {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
		loadExistingAssetsIfExistsBody();
	}

	private void loadExistingAssetsIfExistsBody() {
		// If the SDK is not initialised, nothing loads. The caller has already unregistered, so no
		// later init message reaches this view.
		if (DorlebexSDK.isInitialised()) {
			DatabaseManager dbManager = DatabaseManager
					.getInstance(getContext());
			JSONObject configData = dbManager.getConfigTable()
					.loadProperties(FeedView.TAG);

			if (configData != null) {

				// Only the value 1 enables the interstitial; a missing key defaults to 0.
				int launchInterstitialOnOpen = configData.optInt(
						"lounchInterstitialOnOpen", 0);

				if (launchInterstitialOnOpen == 1) {
					if (mInterstitial == null) {
						Context activityContext = getContext();

						// A non-Activity context returns before loadButtonStyle, so the button is
						// never styled or revealed.
						if ((activityContext != null)
								&& (activityContext instanceof Activity)) {
							mInterstitial = new LocalIntrst(
									(Activity) activityContext,
									DorlebexInterstitial.AD_TYPE.INTERSTITIAL);
						} else {
							SDKLogger
									.printErrorLog("Context is null or not an Activity");
							return;
						}
					}
				}

				loadButtonStyle(configData);
			}

		}
	}

	private void initFeedView(Context context) {

        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
		initFeedViewBody(context);
	}

	private void initFeedViewBody(Context context) {
		// Each call builds a new ExtendedFeedView and re-binds the click listener. getFeedViewBody
		// only calls this when none exists.
		mFeedView = new ExtendedFeedView(context);

		initClickListener();
	}

	private void initClickListener() {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
		initClickListenerBody();
	}

	private void initClickListenerBody() {
		OnClickListener onclickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mFeedView can be null in edit mode, where initFeedView is never called.
				if (mFeedView != null) {

					GenAnimator.clickItemAnimation(mRootView, 70, new GenAnimator.ViewAnimationListener() {

						@Override
						public void onAnimationStart() {

						}

						@Override
						public void onAnimationEnd() {
							// The feed opens only after the 70 ms click animation ends, and the
							// interstitial loads right after.
							mFeedView.showView();

							if (mInterstitial != null) {
								mInterstitial.loadAd();
							}

						}
					});

				}
			}
		};

		FeedButton.this.setOnClickListener(onclickListener);
	}

	/**
	 * No longer supported.
	 * 
	 * @return always 0
	 */
	@Deprecated
	public int getButtonSize() {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return 0;
        }
		return getButtonSizeBody();
	}

	@Deprecated
	public int getButtonSizeBody() {
		return 0;
	}

	/**
	 * No longer supported; does nothing.
	 * 
	 * @param buttonSize
	 *            ignored
	 */
	@Deprecated
	public void setFeedButtonSize(int buttonSize) {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
		setFeedButtonSizeBody(buttonSize);
	}

	@Deprecated
	public void setFeedButtonSizeBody(int buttonSize) {

	}

	/**
	 * No longer supported; does nothing.
	 * 
	 * @param buttonSize
	 *            ignored
	 */
	@Deprecated
	public void setFeedButtonSizeDp(int buttonSize) {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
		setFeedButtonSizeDpBody(buttonSize);
	}

	@Deprecated
	public void setFeedButtonSizeDpBody(int buttonSize) {

	}

	/**
	 * Gets the feed view instance used by this button, creating it if it
	 * does not exist yet.
	 * 
	 * @return the feed view, or null when the SDK is disabled
	 */
	public FeedView getFeedView() {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return null;
        }
		return getFeedViewBody();
	}

	public FeedView getFeedViewBody() {
		// Lazily creates the feed view for callers who ask before construction made one.
		if (mFeedView == null) {
			initFeedView(getContext());
		}

		return mFeedView;
	}

	@Deprecated
	private static int getDefaultButtonSize(Context context) {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return 0;
        }

		return getDefaultButtonSizeBody(context);
	}

	@Deprecated
	private static int getDefaultButtonSizeBody(Context context) {

		Point screenSize = Utils.getScreenSize(context);
		// Same formula as the constructor, so a 1080x1920 screen again gives 216.
		return (int) (Math.min(screenSize.x, screenSize.y) * BUTTON_SIZE_AS_SCREEN_PORTION);
	}

	// EventBus access is skipped (null / false) when the EventBus SDK is disabled
	public static EventBus eventBusGetDefault() {
		// Callers pass this result straight into the other wrappers. Those check the same flag
		// before using the bus, so the null return is not used while the flag stays disabled.
		if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
			return null;
		}
		return EventBus.getDefault();
	}

	public static boolean eventBusIsRegistered(EventBus bus, Object subscriber) {
		if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
			return false;
		}
		// EventBus throws if asked about a null bus, so this relies on the flag check above.
		return bus.isRegistered(subscriber);
	}

	public static void eventBusRegister(EventBus bus, Object subscriber) {
		if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
			return;
		}
		bus.register(subscriber);
	}

	public static void eventBusUnregister(EventBus bus, Object subscriber) {
		if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
			return;
		}
		bus.unregister(subscriber);
	}

	/**
	 * FeedView that opens its dialog directly when shown, or defers showing
	 * until the SDK is initialised.
	 */
	class ExtendedFeedView extends FeedView {

		public ExtendedFeedView(Context context) {
			super(context);
		}

		@Override
		public void showView() {
			// Showing by a tap counts as a manual invocation. The pending-show flag is reset
			// before deciding whether to open now or defer.
			mIsAutomaticInvocation = false;
			mShowWhenInitiated = false;
			if (DorlebexSDK.isInitialised()) {
				openSimpleDialog();
			} else {
				// When the SDK is not yet initialised, the dialog is not opened here; the flag is
				// left set instead.
				mShowWhenInitiated = true;
			}
		}
	}
}
