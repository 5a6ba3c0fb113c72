/*
 * Shows a square action button sized to a fifth of the screen's shorter side, hidden until its
 * image file is found, loaded and faded in. Each public or lifecycle entry point logs, checks
 * DexBridge.isSDKEnabled for its package key, times the call with StartTimeStats and then
 * delegates to a matching Impl method, so none of the button's own logic runs while that key is
 * disabled. Construction builds the layout and attempts a load; setWidgetType picks the asset and
 * loads again; if no file is available, the view subscribes to the default EventBus and reloads on
 * a VIDEO_UNIT_BUTTON_READY message. The listener hears onButtonReady once, when both a listener
 * is set and a fade-in has ended, and hears onClick after the press animation finishes.
 */
package com.dorlebex.sdk.api.ui_views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.ui_views.custom_drawables.VideoUnitDrawable;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class DorlebexButton extends RelativeLayout {
	@SuppressWarnings("unused")
	public interface DorlebexButtonListener {
		void onButtonReady();

		void onClick();
	}

	public static final String TAG = "DorlebexButton";

	/**
	 * Fraction of the shorter screen side used for both width and height, so a 1080 x 1920 screen
	 * gives 0.2 * 1080 = 216 px.
	 */
	private final float BUTTON_SIZE_RATIO = 0.2f;

	private DorlebexButtonListener mDorlebexButtonListener;
	/**
	 * Null until setWidgetType runs, so the load made during construction can never pick an asset.
	 */
	private WidgetType mWidgetType;
	/**
	 * Set only at the end of a fade-in and never reset, so it stays true even when a later load
	 * hides the view again.
	 */
	private boolean mIsButtonReady;
	/**
	 * Keeps onButtonReady to a single call. Readiness can arrive before a listener is set (sent
	 * from setDorlebexButtonListenerImpl) or after it (sent at the end of the fade-in).
	 */
	private boolean mIsAlreadySentButtonReady;

	/**
	 * Child image view created once during construction and reused by every load.
	 */
	private AssetView mAssetView;

	static {
		// Class loading only logs and, when enabled, records a start and stop measurement back to
		// back; no state is set up here.
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dorlebex")) {
			StartTimeStats.getInstance().startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;-><clinit>()V");
			StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;-><clinit>()V");
		}
	}

	/**
	 * With the key disabled the listener is never stored, so no onButtonReady or onClick callback
	 * can reach it.
	 */
	@SuppressWarnings("unused")
	public void setDorlebexButtonListener(DorlebexButtonListener dorlebexButtonListener) {
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->setDorlebexButtonListener(Lcom/dorlebex/sdk/api/ui_views/DorlebexButton$DorlebexButtonListener;)V");
		if (!DexBridge.isSDKEnabled("com.dorlebex")) return;
		StartTimeStats.getInstance().startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->setDorlebexButtonListener(Lcom/dorlebex/sdk/api/ui_views/DorlebexButton$DorlebexButtonListener;)V");
		setDorlebexButtonListenerImpl(dorlebexButtonListener);
		StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->setDorlebexButtonListener(Lcom/dorlebex/sdk/api/ui_views/DorlebexButton$DorlebexButtonListener;)V");
}
/**
 * Stores the listener (null clears it) and catches up on readiness: if the fade-in finished before
 * any listener existed, onButtonReady is sent here instead of at the animation end.
 */
private void setDorlebexButtonListenerImpl(DorlebexButtonListener dorlebexButtonListener) {
		this.mDorlebexButtonListener = dorlebexButtonListener;

		// if ready then send button ready notification
		if (mDorlebexButtonListener != null && !mIsAlreadySentButtonReady && mIsButtonReady) {
			mIsAlreadySentButtonReady = true;
			mDorlebexButtonListener.onButtonReady();
		}
	}

	@SuppressWarnings("unused")
	public void setWidgetType(WidgetType widgetType) {
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->setWidgetType(Lcom/dorlebex/sdk/api/general/enums/WidgetType;)V");
		if (!DexBridge.isSDKEnabled("com.dorlebex")) return;
		StartTimeStats.getInstance().startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->setWidgetType(Lcom/dorlebex/sdk/api/general/enums/WidgetType;)V");
		setWidgetTypeImpl(widgetType);
		StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->setWidgetType(Lcom/dorlebex/sdk/api/general/enums/WidgetType;)V");
}
/**
 * Storing the type triggers a fresh load, because the constructor's load ran with a null type and
 * could only wait on the bus.
 */
private void setWidgetTypeImpl(WidgetType widgetType) {
		this.mWidgetType = widgetType;

		// load asset view
		loadAssetView();
	}

	/**
	 * Each of the three constructors runs initView only when startMeasureIfSDKEnabled reports the
	 * key enabled, while stopMeasure runs either way; a disabled button is left with no child and
	 * measures as 0 x 0 in onMeasure.
	 */
	@SuppressWarnings("unused")
	public DorlebexButton(Context context) {
		super(context);
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;-><init>(Landroid/content/Context;)V");
		if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;-><init>(Landroid/content/Context;)V")) {
			initView();
		}
		StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;-><init>(Landroid/content/Context;)V");
}

	@SuppressWarnings("unused")
	public DorlebexButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
		if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
			initView();
		}
		StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
}

	@SuppressWarnings("unused")
	public DorlebexButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
		if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
			initView();
		}
		StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
}

	/**
	 * Starts hidden so nothing shows before an image is ready, then sizes, wires and loads the
	 * view in that order.
	 */
	private void initViewImpl() {
		// set visibility to invisible
		setVisibility(INVISIBLE);

		// get screen size
		Point screenSize = Utils.getScreenSize(getContext());

		// For a 720 x 1280 screen: min is 720, 0.2f * 720 = 144.0, cast to 144 px; the cast drops
		// any fraction.
		int buttonSize = (int) (BUTTON_SIZE_RATIO * Math.min(screenSize.x, screenSize.y));

		// create layout params
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

		// init root view
		initRootView(layoutParams);

		// init asset view
		initAssetView(layoutParams);

		// load asset view
		loadAssetView();
	}

	private void initAssetView(LayoutParams layoutParams) {
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->initAssetView(Landroid/widget/RelativeLayout$LayoutParams;)V");
		if (!DexBridge.isSDKEnabled("com.dorlebex")) return;
		StartTimeStats.getInstance().startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->initAssetView(Landroid/widget/RelativeLayout$LayoutParams;)V");
		initAssetViewImpl(layoutParams);
		StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->initAssetView(Landroid/widget/RelativeLayout$LayoutParams;)V");
}
/**
 * FIT_CENTER scales the image to fit inside the square while keeping its aspect ratio.
 */
private void initAssetViewImpl(LayoutParams layoutParams) {
		mAssetView = new AssetView(getContext());
		mAssetView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		if (mAssetView != null) {
			addView(mAssetView, layoutParams);
		}
	}

	private void initRootView(LayoutParams layoutParams) {
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->initRootView(Landroid/widget/RelativeLayout$LayoutParams;)V");
		if (!DexBridge.isSDKEnabled("com.dorlebex")) return;
		StartTimeStats.getInstance().startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->initRootView(Landroid/widget/RelativeLayout$LayoutParams;)V");
		initRootViewImpl(layoutParams);
		StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->initRootView(Landroid/widget/RelativeLayout$LayoutParams;)V");
}
/**
 * The same LayoutParams object sizes this view and its image child, and clicks go through
 * DorlebexButtonClickListener, which animates the press before the host's onClick is reached.
 */
private void initRootViewImpl(LayoutParams layoutParams) {
		setLayoutParams(layoutParams);
		setOnClickListener(new DorlebexButtonClickListener(this));
	}

	/**
	 * Called from construction, from setWidgetType and from the bus event; each call hides the
	 * view again and then either loads an image or waits on the bus.
	 */
	private void loadAssetViewImpl() {
		setVisibility(INVISIBLE);
		// Get correct asset
		File assetFile = null;
		// With a null type, or any type other than WIDGET_TYPE_VIDEO_UNIT, assetFile stays null
		// and control falls through to the bus wait.
		if (mWidgetType != null) {
			switch (mWidgetType) {
				case WIDGET_TYPE_VIDEO_UNIT:
					// get config table
					JSONObject configTable = DatabaseManager.getInstance(getContext()).getConfigTable().loadProperties("VIDEO_UNIT_ACTION_BUTTON_TAG");
					// read property
					if (configTable != null) {
						// Any exception from getString or getAssetFile2, such as a missing key,
						// leaves assetFile null, which sends control to the bus wait below.
						try {
							assetFile = AssetUtil.getAssetFile2(getContext(), configTable.getString("VIDEO_UNIT_ACTION_BUTTON_TAG"));
						} catch (Exception ex) {
							// do nothing
						}
					}
					break;
				default:
					break;
			}
		}

		// check if asset exist
		if (assetFile != null) {
			// load asset
			mAssetView.loadAsset(assetFile, new VideoUnitDrawable(), new ImageLoadIListener() {
				// Readiness is tied to the end of this fade-in, not to the image load itself.
				@Override
				public void onImageReady() {
					// set visibility
					AnimatorSet visibilityAnimatorSet = GenAnimator.getToVisibleAnimation(DorlebexButton.this, null, Constants.DEFAULT_IMAGE_VISIBILITY_ANIMATION_DURATION);
					visibilityAnimatorSet.addListener(new Animator.AnimatorListener() {
						// The view was set INVISIBLE, so it must become VISIBLE as the fade
						// starts; bringToFront raises it above its siblings in the parent.
						@Override
						public void onAnimationStart(Animator animation) {
							// set visibility
							setVisibility(VISIBLE);

							// force view to front
							requestFocus();
							bringToFront();
						}

						// Raises the view again, then marks it ready and sends onButtonReady only
						// if a listener exists and the notice has not already gone out; otherwise
						// setDorlebexButtonListenerImpl sends it later.
						@Override
						public void onAnimationEnd(Animator animation) {
							// force view to front
							requestFocus();
							bringToFront();

							// set is ready
							mIsButtonReady = true;

							// notify user
							if (mDorlebexButtonListener != null && !mIsAlreadySentButtonReady) {
								mIsAlreadySentButtonReady = true;
								mDorlebexButtonListener.onButtonReady();
							}
						}

						// Under Android's Animator contract a cancelled animation still reaches
						// onAnimationEnd, so a cancelled fade still marks the button ready.
						@Override
						public void onAnimationCancel(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}
					});
					visibilityAnimatorSet.start();
				}
			});
		} else {
			// wait for the button asset to be ready
			if (!isBusRegistered(getDefaultBus(), this)) {
				// The check is needed because EventBus throws when an already registered
				// subscriber registers again, and every load without an asset reaches this point.
				registerBus(getDefaultBus(), this);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->onDetachedFromWindow()V");
		// super.onDetachedFromWindow runs on both paths, so the framework's own detach handling is
		// never skipped.
		if (!DexBridge.isSDKEnabled("com.dorlebex")) {  super.onDetachedFromWindow(); return; }
		StartTimeStats.getInstance().startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->onDetachedFromWindow()V");
		onDetachedFromWindowImpl();
		StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->onDetachedFromWindow()V");
}
/**
 * Drops any subscription left by a load that was still waiting, so a detached view receives no
 * more events.
 */
private void onDetachedFromWindowImpl() {
		super.onDetachedFromWindow();

		// unregister to event bus
		if (isBusRegistered(getDefaultBus(), this)) {
			unregisterBus(getDefaultBus(), this);
		}
	}

	/**
	 * Registered only while a load waits for its asset; EventBus delivers every EventMessage here,
	 * but only VIDEO_UNIT_BUTTON_READY triggers any action.
	 */
	@Subscribe
	public void onHandleEvent(EventMessage event) {
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->onHandleEvent(Lcom/dorlebex/sdk/api/general/EventMessage;)V");
		if (!DexBridge.isSDKEnabled("com.dorlebex")) return;
		StartTimeStats.getInstance().startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->onHandleEvent(Lcom/dorlebex/sdk/api/general/EventMessage;)V");
		onHandleEventImpl(event);
		StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->onHandleEvent(Lcom/dorlebex/sdk/api/general/EventMessage;)V");
}
private void onHandleEventImpl(EventMessage event) {
		if (event.getMessageType() == EventMessage.MessageType.VIDEO_UNIT_BUTTON_READY) {
			// The reload runs while the view is still registered, so its own isBusRegistered check
			// skips registering again; the unregister that follows ends the subscription whatever
			// the reload found.
			loadAssetView();

			// unregister from event bus
			if (isBusRegistered(getDefaultBus(), this)) {
				unregisterBus(getDefaultBus(), this);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A disabled button reports 0 x 0 and skips the normal RelativeLayout measurement of its
		// children.
		if (!DexBridge.isSDKEnabled("com.dorlebex")) {setMeasuredDimension(0, 0); return;}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initView() {
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->initView()V");
		if (!DexBridge.isSDKEnabled("com.dorlebex")) return;
		StartTimeStats.getInstance().startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->initView()V");
		initViewImpl();
		StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->initView()V");
}

	/**
	 * Every load path passes through here, so this enabled check also guards the bus registration
	 * inside loadAssetViewImpl.
	 */
	private void loadAssetView() {
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->loadAssetView()V");
		if (!DexBridge.isSDKEnabled("com.dorlebex")) return;
		StartTimeStats.getInstance().startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->loadAssetView()V");
		loadAssetViewImpl();
		StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->loadAssetView()V");
}

	// ########################## Event bus handling ########################## //
	public static EventBus getDefaultBus() {
		// Returns null when the EventBus key is disabled; the three helpers below check the same
		// key first, so they return false or do nothing before touching a null bus.
		Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
		if (!DexBridge.isSDKEnabled("de.greenrobot.event")) return null;
		StartTimeStats.getInstance().startMeasure("de.greenrobot.event","Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
		EventBus eventBus = EventBus.getDefault();
		StartTimeStats.getInstance().stopMeasure("Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
		return eventBus;
	}

	/**
	 * Returning false while the key is disabled makes callers skip unregistering and attempt to
	 * register, which registerBus then ignores.
	 */
	public static boolean isBusRegistered(EventBus eventBus, Object subscriber) {
		Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->isRegistered(Ljava/lang/Object;)Z");
		if (!DexBridge.isSDKEnabled("de.greenrobot.event")) return false;
		StartTimeStats.getInstance().startMeasure("de.greenrobot.event","Lorg/greenrobot/eventbus/EventBus;->isRegistered(Ljava/lang/Object;)Z");
		boolean registered = eventBus.isRegistered(subscriber);
		StartTimeStats.getInstance().stopMeasure("Lorg/greenrobot/eventbus/EventBus;->isRegistered(Ljava/lang/Object;)Z");
		return registered;
	}

	public static void registerBus(EventBus eventBus, Object subscriber) {
		Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->register(Ljava/lang/Object;)V");
		if (!DexBridge.isSDKEnabled("de.greenrobot.event")) return;
		StartTimeStats.getInstance().startMeasure("de.greenrobot.event","Lorg/greenrobot/eventbus/EventBus;->register(Ljava/lang/Object;)V");
		eventBus.register(subscriber);
		StartTimeStats.getInstance().stopMeasure("Lorg/greenrobot/eventbus/EventBus;->register(Ljava/lang/Object;)V");
	}

	public static void unregisterBus(EventBus eventBus, Object subscriber) {
		Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->unregister(Ljava/lang/Object;)V");
		if (!DexBridge.isSDKEnabled("de.greenrobot.event")) return;
		StartTimeStats.getInstance().startMeasure("de.greenrobot.event","Lorg/greenrobot/eventbus/EventBus;->unregister(Ljava/lang/Object;)V");
		eventBus.unregister(subscriber);
		StartTimeStats.getInstance().stopMeasure("Lorg/greenrobot/eventbus/EventBus;->unregister(Ljava/lang/Object;)V");
	}
	// ########################## Event bus handling ########################## //
	static DorlebexButtonListener getClickListener(DorlebexButton button) {
		// Read by the click animation listener; it returns null when the key is disabled or no
		// listener is set, and either case ends the press without an onClick.
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->access$000(Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;)Lcom/dorlebex/sdk/api/ui_views/DorlebexButton$DorlebexButtonListener;");
		if (!DexBridge.isSDKEnabled("com.dorlebex")) return null;
		StartTimeStats.getInstance().startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->access$000(Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;)Lcom/dorlebex/sdk/api/ui_views/DorlebexButton$DorlebexButtonListener;");
		DorlebexButtonListener listener = getClickListenerImpl(button);
		StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;->access$000(Lcom/dorlebex/sdk/api/ui_views/DorlebexButton;)Lcom/dorlebex/sdk/api/ui_views/DorlebexButton$DorlebexButtonListener;");
		return listener;
	}

	private static DorlebexButtonListener getClickListenerImpl(DorlebexButton button) {
		return button.mDorlebexButtonListener;
	}
}
