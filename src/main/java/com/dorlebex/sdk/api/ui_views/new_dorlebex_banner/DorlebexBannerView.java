package com.dorlebex.sdk.api.ui_views.new_dorlebex_banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.dorlebex_banner.DorlebexBannerListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DorlebexBannerView extends RelativeLayout {

  // ----------------------------------------
  // Constants
  // ----------------------------------------

  private static final String TAG = DorlebexBannerView.class.getSimpleName();

  // Width-to-height ratio: height = width / 6.4, so 1080 px wide gives 168 px high.
  private static final float BANNER_RATIO = 6.4f;

  // Color int 0 has zero alpha, so the web view background is fully transparent.
  private static final int BANNER_BACKGROUND_COLOR = 0;


  private static final String ERROR_REQUESTED_LOAD_EMPTY_URL = "DorlebexBanner | Dorlebex banner requested to load empty url.";
  private static final String ACTIVITY_CONTEXT_REQUIRED = "DorlebexBanner | Dorlebex requires Activity context to show a banner.";
  // This is logged when addContentView() fails because this view already has a parent.
  private static final String VIEW_HIERARCHY_MODE_WITHOUT_FLAG = "Unable to " +
          "add overlay banner. If you're trying to add this banner to your view hierarchy," +
          " please call setLayoutWithoutShowing() first.";

  // ----------------------------------------
  // Fields
  // ----------------------------------------

  private DorlebexBannerPresenter mDorlebexBannerPresenter;

  // This is null unless the view was built with an Activity context. The presenter and the web
  // view are created only in that case.
  private Activity mActivity;

  private HtmlViewWrapper mHtmlViewWrapper;

  // True means the publisher places this view, and addToActivity() and removeFromParent() then
  // leave the hierarchy untouched.
  private boolean mLayoutWithoutShowing;

  // Until this is set, the banner is only centered horizontally.
  private BANNER_POSITION mBannerPosition;

  static {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.dorlebex")) {
      StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><clinit>()V");
      // This runs only when DexBridge reports the SDK enabled, and the method it calls is empty.
      staticInitInternal();
      StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><clinit>()V");
    }
  }

  // ----------------------------------------
  // Constructors
  // ----------------------------------------

  public DorlebexBannerView(Context context) {

    // Call constructor
    this(context, startConstructorStats("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;)V"));
    // The chained private constructor, including init(), has fully finished before this stop mark.
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;)V");
  }

  public DorlebexBannerView(final Context context, @Nullable AttributeSet attrs) {

    // Call constructor
    this(context, attrs, startConstructorStats("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
  }

  public DorlebexBannerView(final Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {

    // Call constructor
    this(context, attrs, defStyleAttr, startConstructorStats("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
  }

  // The four-argument RelativeLayout constructor exists only from API level 21.
  @SuppressLint("NewApi")
  public DorlebexBannerView(final Context context, final AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {

    // Call constructor
    this(context, attrs, defStyleAttr, defStyleRes, startConstructorStats("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"));
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
  }

  /**
   * Logs the constructor execution and returns the measuring instance.
   *
   * @param signature constructor signature
   * @return the {@link StartTimeStats} instance
   */
  private static StartTimeStats startConstructorStats(String signature) {
    // This is static because it runs as an argument to this(...), before the superclass
    // constructor, where Java allows no instance calls. It only logs and returns the shared
    // instance. Measuring itself starts in the private constructor.
    Logger.d("DORLEBEX|SafeDK: Execution> " + signature);
    return StartTimeStats.getInstance();
  }

  // ----------------------------------------
  // Private
  // ----------------------------------------

  /**
   * Base method for initialization logic.
   *
   * @param context the context, expected to be an {@link Activity}
   */
  private void initInternal(Context context) {

    // Dorlebex banner is available only from an Activity context
    if (context instanceof Activity) {

      // Save instance of activity
      mActivity = (Activity) context;

      // The view starts in overlay mode. setLayoutWithoutShowing() must be called after
      // construction and before show() to switch modes.
      mLayoutWithoutShowing = false;

      // Create presenter
      createBannerPresenter();

      // Create webview
      createBannerWebView();

      // This runs only after both the presenter and the web view exist.
      mDorlebexBannerPresenter.init();
    } else {

      // Print error
      SDKLogger.printErrorLog(ACTIVITY_CONTEXT_REQUIRED);
    }
  }

  /**
   * Internal load of the banner.
   */
  public void loadInternal() {

    // Sync operation
    synchronized (this) {

      // Load, show, hide, listener and position calls all lock on this view, so they run one at a
      // time.
      mDorlebexBannerPresenter.load(mHtmlViewWrapper);
    }
  }

  /**
   * Internal show of the banner.
   */
  public void showInternal() {

    // Sync the operation
    synchronized (this) {

      // Show banner in webview
      mDorlebexBannerPresenter.show(mHtmlViewWrapper);
    }
  }

  /**
   * Internal hide of the banner called by the developer.
   */
  public void hideFromDeveloper() {

    // Sync the operation
    synchronized (this) {

      // Hide
      hideInternal();

      // Notify event
      mDorlebexBannerPresenter.developerCalledHide(mHtmlViewWrapper);
    }
  }


  /**
   * Method for setting the banner listener.
   *
   * @param dorlebexBannerListener DorlebexBannerListener
   */
  public void setListenerInternal(DorlebexBannerListener dorlebexBannerListener) {

    // Sync the operation
    synchronized (this) {

      // Set listener
      mDorlebexBannerPresenter.setBannerListener(dorlebexBannerListener);
    }
  }

  /**
   * The position of the banner in relation to the View.
   *
   * @param position the banner position
   */
  public void setBannerPositionInternal(BANNER_POSITION position) {
    synchronized (this) {
      mBannerPosition = position;
      // Reapplying right away lets a position set after creation take effect. Only the rules
      // change here, not the size.
      setHtmlViewWrapperLPs();
    }
  }

  protected void removeFromParent() {
    SDKLogger.printDebugLog("DorlebexBannerPresenter | hideInternal() 0");
    // In layout-without-showing mode the publisher owns this view's placement, so hiding leaves it
    // in their hierarchy.
    if (!mLayoutWithoutShowing) {
      SDKLogger.printDebugLog("DorlebexBannerPresenter | hideInternal() 1");
      ViewParent parent = this.getParent();
      if (parent != null) {
        SDKLogger.printDebugLog("DorlebexBannerPresenter | hideInternal() 2");
        ((ViewGroup) parent).removeView(this);
      }
    }
  }

  protected void addToActivity() {
    SDKLogger.printDebugLog("DorlebexBannerPresenter | nativeShow() 0");
    if (!mLayoutWithoutShowing) {
      SDKLogger.printDebugLog("DorlebexBannerPresenter | nativeShow() 1");
      try {
        SDKLogger.printDebugLog("DorlebexBannerPresenter | nativeShow() 2");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT makes this view cover the activity content, and the web view is positioned
        // inside it by its layout rules. addContentView throws IllegalStateException when this
        // view already has a parent, for example when it was put in a layout without
        // setLayoutWithoutShowing().
        mActivity.addContentView(this, params);
      } catch (IllegalStateException e) {
        SDKLogger.printDebugLog("DorlebexBannerPresenter | nativeShow() 3");
        SDKLogger.printErrorLog(TAG, VIEW_HIERARCHY_MODE_WITHOUT_FLAG);
      }
    }
    // This runs in both modes, so the web view is re-attached and the presenter notified even when
    // the publisher owns the placement.
    layout();
  }

  private void rebuildLayout() {
    // Clearing first keeps repeated calls (each show and each configuration change) from adding
    // the web view twice, which would throw because it already has a parent.
    removeAllViews();

    if (mHtmlViewWrapper != null) {
      addView(mHtmlViewWrapper);
    }

    // The presenter is notified after the web view is attached, and also when there is no web
    // view.
    mDorlebexBannerPresenter.notifyViewAdded();
  }

  private void createWebView() {
    // The presenter must already exist because its HTML listener is attached below. That is why
    // initInternal() creates the presenter before the web view.
    mHtmlViewWrapper = new HtmlViewWrapper(mActivity, true);
    mHtmlViewWrapper.setInFocusActivityContext(mActivity);
    mHtmlViewWrapper.setAllowJSResize(true);
    // This is applied before any position is set, so at this point the banner is only centered
    // horizontally at its computed size.
    setHtmlViewWrapperLPs();
    mHtmlViewWrapper.setHtmlWebViewListener(mDorlebexBannerPresenter.getHtmlWebViewInterface());
    setBannerBackground();
  }

  private void applyWebViewLayoutParams() {

    // Get the size of the banner
    Point bannerSize = getBannerDimensions();

    int width = bannerSize.x;
    int height = bannerSize.y;

    RelativeLayout.LayoutParams lp;

    // Existing params are reused, so their width and height stay as they were when first created.
    // Only the rules are replaced below, and the size computed above applies only when new params
    // are made.
    if (mHtmlViewWrapper.getLayoutParams() != null) {

      lp = (RelativeLayout.LayoutParams) mHtmlViewWrapper.getLayoutParams();

      // Reset rules
      lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
      // Passing 0 removes a rule. Switching from TOP to BOTTOM therefore does not leave both
      // ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM set. CENTER_HORIZONTAL is not cleared because
      // every call adds it again.
      lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
      lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
      lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
      lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
    } else {

      lp = new RelativeLayout.LayoutParams(width, height);
    }

    // Always apply center horizontal
    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

    // If we have a banner position...
    if (mBannerPosition != null) {

      // Apply it to the layout
      switch (mBannerPosition) {

        // A switch on a null enum throws NullPointerException, hence the null check above. With no
        // position set, the banner is only centered horizontally.
        case TOP:
          lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          break;

        case BOTTOM:
          lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          break;

        case CENTER:
          lp.addRule(RelativeLayout.CENTER_VERTICAL);
          break;

        // These are the same rules as TOP, since CENTER_HORIZONTAL is already applied to every
        // position.
        case TOP_CENTER:
          lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          break;

        // These are the same rules as BOTTOM, for the same reason.
        case BOTTOM_CENTER:
          lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          break;

        case TOP_LEFT:
          lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
          break;

        case TOP_RIGHT:
          lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          break;

        case BOTTOM_LEFT:
          lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
          break;

        case BOTTOM_RIGHT:
          lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          break;
      }
    }

    // Apply the layout params
    mHtmlViewWrapper.setLayoutParams(lp);
  }

  // Calculates the banner size from the shorter screen side and the banner ratio
  private Point computeBannerDimensions() {

    Point screenSize = Utils.getScreenSizeTemp(mActivity, true);

    // The shorter side keeps the banner the same size in portrait and landscape. For example,
    // 1080x1920 gives width 1080 and height (int)(1080 / 6.4) = 168, with the fraction truncated.
    int width = Math.min(screenSize.x, screenSize.y);
    int height = (int) (width / BANNER_RATIO);

    return new Point(width, height);
  }

  // ----------------------------------------
  // Private - Internal
  // ----------------------------------------

  /**
   * Method for starting the ad process.
   *
   * @param url String
   */
  public void startWebLogicInternal(String url) {

    // TextUtils.isEmpty is true for null as well as empty, so both are logged and ignored without
    // touching the web view.
    if (TextUtils.isEmpty(url)) {

      SDKLogger.printErrorLog(ERROR_REQUESTED_LOAD_EMPTY_URL);

      return;
    }

    mHtmlViewWrapper.setWidgetType(WidgetType.WIDGET_TYPE_BANNER.getStringValue());
    mHtmlViewWrapper.loadHtml(url);
  }

  protected void onConfigurationChangedInternal(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // This re-attaches the children after a configuration change such as rotation.
    layout();
  }
  // ----------------------------------------
  // Constructors
  // ----------------------------------------

  /**
   * Creates the view and initializes it when measuring is enabled for the SDK.
   *
   * @param context  {@link Context}
   * @param instance measuring instance
   */
  private DorlebexBannerView(final Context context, StartTimeStats instance) {

    // Call contructor
    super(context);

    // The StartTimeStats parameter is never read. It gives the private overloads signatures
    // distinct from the public ones, so the public constructors can chain into them through
    // startConstructorStats().
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;)V");

    // Perform initialization
    if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;)V")) {
      // init() runs only when startMeasureIfSDKEnabled returns true. Otherwise the view keeps no
      // presenter, no web view and a null activity, and onMeasure reports it as 0x0.
      init(context);
    }
  }

  /**
   * Creates the view and initializes it when measuring is enabled for the SDK.
   *
   * @param context  {@link Context}
   * @param attrs    {@link AttributeSet} attribute set
   * @param instance measuring instance
   */
  private DorlebexBannerView(final Context context, final AttributeSet attrs,
                          StartTimeStats instance) {

    // Call contructor
    super(context, attrs);

    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");

    // Perform initialization
    if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
      init(context);
    }
  }

  /**
   * Creates the view and initializes it when measuring is enabled for the SDK.
   *
   * @param context      {@link Context}
   * @param attrs        {@link AttributeSet} attribute set
   * @param defStyleAttr definition style {@link android.util.StyleRes}
   * @param instance     measuring instance
   */
  private DorlebexBannerView(final Context context, final AttributeSet attrs, int defStyleAttr,
                          StartTimeStats instance) {

    // Call contructor
    super(context, attrs, defStyleAttr);

    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");

    // Perform initialization
    if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
      init(context);
    }
  }

  /**
   * Creates the view and initializes it when measuring is enabled for the SDK.
   *
   * @param context      {@link Context}
   * @param attrs        {@link AttributeSet} attribute set
   * @param defStyleAttr definition style {@link android.util.StyleRes}
   * @param defStyleRes  style resource
   * @param instance     measuring instance
   */
  @SuppressLint("NewApi")
  private DorlebexBannerView(final Context context, final AttributeSet attrs, int defStyleAttr, int
          defStyleRes, StartTimeStats instance) {

    // Call contructor
    super(context, attrs, defStyleAttr, defStyleRes);

    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");

    // Perform initialization
    if (DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V")) {
      init(context);
    }
  }

  // ----------------------------------------
  // Private
  // ----------------------------------------

  /**
   * Static initialization of the class.
   */
  static void staticInitInternal() {
  }

  /**
   * Create the banner presenter responsible for event handling..
   */
  private void createBannerPresenter() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->createBannerPresenter()V");
    // Every wrapper from here on has this shape. It logs, skips the real work when the SDK is
    // disabled, and otherwise times the internal method between startMeasure and stopMeasure.
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->createBannerPresenter()V");
    createPresenter();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->createBannerPresenter()V");
  }

  /**
   * Create the web view in which the banner ad will load.
   */
  private void createBannerWebView() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->createBannerWebView()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->createBannerWebView()V");
    createWebView();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->createBannerWebView()V");
  }

  /**
   * Internal method for getting the banner dimensions.
   *
   * @return a {@link Point} representing width and height of banner.
   */
  private Point getBannerDimensions() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->getBannerDimensions()Landroid/graphics/Point;");
    // When the SDK is disabled, this returns what DexBridge.generateEmptyObject builds for Point
    // instead of computing a size.
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return (Point)DexBridge.generateEmptyObject("Landroid/graphics/Point;");
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->getBannerDimensions()Landroid/graphics/Point;");
    Point returnPoint = computeBannerDimensions();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->getBannerDimensions()Landroid/graphics/Point;");
    return returnPoint;
  }

  /**
   * Perform initialization of the view object.
   *
   * @param context {@link Context}
   */
  private void init(Context context) {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->init(Landroid/content/Context;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->init(Landroid/content/Context;)V");
    initInternal(context);
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->init(Landroid/content/Context;)V");
  }

  /**
   * Perform layout of components.
   */
  private void layout() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->layout()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->layout()V");
    rebuildLayout();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->layout()V");
  }

  /**
   * Create banner presenter.
   */
  private void createPresenter() {

    mDorlebexBannerPresenter = new DorlebexBannerPresenter(this);
  }

  /**
   * Set the background color of the banner web view.
   */
  private void applyBackground() {

    mHtmlViewWrapper.setBackgroundColor(BANNER_BACKGROUND_COLOR);
  }

  /**
   * Set a transparent background for the banner web view.
   */
  private void setBannerBackground() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setBannerBackground()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setBannerBackground()V");
    applyBackground();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setBannerBackground()V");
  }

  /**
   * Apply the size and position layout params to the banner web view.
   */
  private void setHtmlViewWrapperLPs() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setHtmlViewWrapperLPs()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setHtmlViewWrapperLPs()V");
    applyWebViewLayoutParams();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setHtmlViewWrapperLPs()V");
  }

  // ----------------------------------------
  // Public
  // ----------------------------------------

  /**
   * Public method for getting the current activity context.
   *
   * @return the current associated activity.
   */
  public Activity getActivity() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->getActivity()Landroid/app/Activity;");
    // When the SDK is disabled, this returns what DexBridge.generateEmptyObject builds for
    // Activity instead of the stored activity.
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return (Activity)DexBridge.generateEmptyObject("Landroid/app/Activity;");
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->getActivity()Landroid/app/Activity;");
    Activity returnActivity = getActivityInternal();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->getActivity()Landroid/app/Activity;");
    return returnActivity;
  }

  /**
   * Hides the banner.
   */
  public void hide() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->hide()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->hide()V");
    // The view is detached before the presenter is told of the hide, both under the view's lock.
    hideFromDeveloper();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->hide()V");
  }

  /**
   * Internal method called to hide the banner.
   */
  protected void hideInternal() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->hideInternal()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->hideInternal()V");
    removeFromParent();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->hideInternal()V");
  }

  /**
   * Invokes the given url in the banner web view.
   *
   * @param url                 url that will be forwarded to the interface
   * @param invokeUrlInterface  {@link com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper.BannerInvokeUrlInterface}
   */
  public void invokeUrlInWebView(String url, HtmlViewWrapper.BannerInvokeUrlInterface invokeUrlInterface) {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->invokeUrlInWebView(Ljava/lang/String;Lcom/dorlebex/sdk/api/ui_views/html_view/HtmlViewWrapper$BannerInvokeUrlInterface;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->invokeUrlInWebView(Ljava/lang/String;Lcom/dorlebex/sdk/api/ui_views/html_view/HtmlViewWrapper$BannerInvokeUrlInterface;)V");
    invokeUrlInternal(url, invokeUrlInterface);
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->invokeUrlInWebView(Ljava/lang/String;Lcom/dorlebex/sdk/api/ui_views/html_view/HtmlViewWrapper$BannerInvokeUrlInterface;)V");
  }

  /**
   * Loads the banner.
   */
  public void load() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->load()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->load()V");
    loadInternal();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->load()V");
  }

  /**
   * Internal representation of show method, to call when want to show the banner.
   */
  protected void nativeShow() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->nativeShow()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->nativeShow()V");
    addToActivity();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->nativeShow()V");
  }

  /**
   * Processes changes in configuration resulting from change of orientation.
   *
   * @param newConfig {@link Configuration}
   */
  @Override
  protected void onConfigurationChanged(Configuration newConfig) {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
    // super.onConfigurationChanged runs exactly once on either path. On the enabled path,
    // onConfigurationChangedInternal() calls it before rebuilding.
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
      super.onConfigurationChanged(newConfig);
      return;
    }
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
    onConfigurationChangedInternal(newConfig);
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
  }

  /**
   * Measures the view with zero size when the SDK is disabled, otherwise as a regular
   * {@link RelativeLayout}.
   *
   * @param widthMeasureSpec  int
   * @param heightMeasureSpec int
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // If the SDK is disabled, measure the view as empty
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
      // onMeasure must call setMeasuredDimension or the framework throws IllegalStateException.
      // 0x0 keeps a disabled banner from taking space.
      setMeasuredDimension(0, 0);
      return;
    }

    // Call parent onMeasure
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public Activity getActivityInternal() {
    // This is null when the view was not built with an Activity context or when the SDK was
    // disabled at construction.
    return mActivity;
  }

  /**
   * Internal method for invoking url in WebView
   *
   * @param url                 String
   * @param invokeUrlInterface  {@link HtmlViewWrapper.BannerInvokeUrlInterface}
   */
  public void invokeUrlInternal(String url, final HtmlViewWrapper.BannerInvokeUrlInterface
          invokeUrlInterface) {

    mHtmlViewWrapper.invokeUrl(url, invokeUrlInterface);
  }

  /**
   * Marks the banner as placed in the publisher's own view hierarchy, so it is not added to or
   * removed from the activity content.
   */
  public void setLayoutWithoutShowingInternal() {

    // Only construction resets this to false. Call it before show(), because addToActivity() reads
    // it there.
    mLayoutWithoutShowing = true;
  }

  /**
   * Set the position of the banner in the view.
   *
   * @param bannerPosition {@link com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.BANNER_POSITION}
   */
  public void setBannerPosition(com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.BANNER_POSITION
                                        bannerPosition) {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setBannerPosition(Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/BANNER_POSITION;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setBannerPosition(Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/BANNER_POSITION;)V");
    setBannerPositionInternal(bannerPosition);
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setBannerPosition(Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/BANNER_POSITION;)V");
  }

  /**
   * Set a listener to listen on banner events.
   *
   * @param dorlebexBannerListener {@link com.dorlebex.sdk.api.ui_views.dorlebex_banner.DorlebexBannerListener}
   */
  public void setDorlebexBannerListener(DorlebexBannerListener dorlebexBannerListener) {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setDorlebexBannerListener(Lcom/dorlebex/sdk/api/ui_views/dorlebex_banner/DorlebexBannerListener;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setDorlebexBannerListener(Lcom/dorlebex/sdk/api/ui_views/dorlebex_banner/DorlebexBannerListener;)V");
    setListenerInternal(dorlebexBannerListener);
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setDorlebexBannerListener(Lcom/dorlebex/sdk/api/ui_views/dorlebex_banner/DorlebexBannerListener;)V");
  }

  /**
   * Marks the banner as placed in the publisher's own view hierarchy, so it is not added to or
   * removed from the activity content.
   */
  public void setLayoutWithoutShowing() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setLayoutWithoutShowing()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setLayoutWithoutShowing()V");
    setLayoutWithoutShowingInternal();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->setLayoutWithoutShowing()V");
  }

  /**
   * Shows the banner.
   */
  public void show() {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->show()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->show()V");
    showInternal();
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->show()V");
  }

  /**
   * Method for starting the ad process.
   *
   * @param url String
   */
  public void startBannerWebLogic(String url) {

    // Log debug
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->startBannerWebLogic(Ljava/lang/String;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex"))
      return;
    StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->startBannerWebLogic(Ljava/lang/String;)V");
    startWebLogicInternal(url);
    StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/DorlebexBannerView;->startBannerWebLogic(Ljava/lang/String;)V");
  }

}
