/*
 * Builds an interstitial promo layout: a header with an icon, a bold one-line title and a category
 * line, then a description, then a horizontal card carousel, with a close button laid over the
 * content. The constructor reads the display metrics to size the text and the icon, and picks a
 * card scale that setLayoutOrientation later applies in portrait. Most public overrides log the
 * call, check DexBridge.isSDKEnabled, and wrap the matching *Internal method in StartTimeStats
 * start and stop calls; when the SDK is disabled they return a default or defer to the parent
 * instead. Clicks reach clickListener either from the whole view or through onTouch, which looks
 * up each touched view in a map of per-view flags.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.InterstitialPromoBanner;
import com.my.target.core.models.banners.PromoCard;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * The view also serves as its own touch listener, so the same onTouch handles touches on the
 * header children, the description and the view itself.
 */
public final class PromoBannerView extends PromoView implements View.OnTouchListener {

  /**
   * Icon width in dp. The constructor overwrites the default with 96 scaled by screen size, so a
   * screen whose smaller side is 900dp gets 144 and one of 300dp gets 48.
   */
  private int iconSize = 96;
  /**
   * Card scale used in portrait. The card layout manager makes each card the carousel width
   * divided by this value, so 2.5 gives narrower cards than 1.5.
   */
  private float scaleFactor = 1.5f;

  @NonNull
  private PaddedImageView closeButton;
  @NonNull
  private PaddedImageView soundButton;
  @NonNull
  private TextView titleText;
  @NonNull
  private TextView categoryText;
  @NonNull
  private CacheImageView iconView;
  @NonNull
  private TextView descriptionText;
  @NonNull
  private CarouselView cardsView;

  /**
   * Maps each view that has this as its touch listener to whether a touch on it fires a click. It
   * is filled only when the click area is not the full view.
   */
  @NonNull
  private HashMap<View, Boolean> touchEnabledViews;
  /**
   * Converts the dp values used throughout the layout to pixels for this context.
   */
  @NonNull
  private ViewHelper dimens;

  /**
   * The RelativeLayout rules refer to siblings by these ids, for example the description below the
   * header and the category below the title. They stay 0 when the static initializer skips
   * initViewIds.
   */
  private static int closeButtonId;
  private static int iconViewId;
  private static int titleViewId;
  private static int descriptionViewId;
  private static int contentLayoutId;
  private static int categoryViewId;
  private static int cardsViewId;

  /**
   * Static, so every constructor call overwrites the values seen by all instances; lastTextSize is
   * set to the same value as textSize.
   */
  static int lastTextSize;
  static int textSize;

  static {
    closeButtonId = 0;
    iconViewId = 0;
    titleViewId = 0;
    descriptionViewId = 0;
    contentLayoutId = 0;
    categoryViewId = 0;
    cardsViewId = 0;
    lastTextSize = 18;
    textSize = 18;
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;-><clinit>()V");
    // View ids are only generated while the SDK is enabled
    if (DexBridge.isSDKEnabled("com.my.target")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.my.target", "Lcom/my/target/eo;-><clinit>()V");
      initViewIds();
      instance.stopMeasure("Lcom/my/target/eo;-><clinit>()V");
    }
  }

  /**
   * Each call assigns seven fresh ids in a fixed order, replacing any earlier ones shared by all
   * instances.
   */
  static void initViewIds() {
    closeButtonId = ViewHelper.generateViewId();
    iconViewId = ViewHelper.generateViewId();
    titleViewId = ViewHelper.generateViewId();
    descriptionViewId = ViewHelper.generateViewId();
    contentLayoutId = ViewHelper.generateViewId();
    categoryViewId = ViewHelper.generateViewId();
    cardsViewId = ViewHelper.generateViewId();
  }

  /**
   * When the DexBridge check reports the SDK as disabled, construction stops right after the
   * parent constructor, and none of the child views, the helper or the touch map are created.
   */
  private PromoBannerView(Context context, StartTimeStats startTimeStats) {
    super(context, 0);
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;-><init>(Landroid/content/Context;)V");
    if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/eo;-><init>(Landroid/content/Context;)V")) {
      return;
    }
    // White background with the light blue colour used again for pressed feedback in
    // onTouchInternal and setClickAreaInternal.
    ViewHelper.setSelectorBackground(this, -1, 0xffc5eaf8);

    // If no window manager is returned, the metrics keep their default zero values.
    final DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    if (wm != null) {
      wm.getDefaultDisplay().getMetrics(displayMetrics);
    }

    final float scale = displayMetrics.density;
    final int widthPixels = displayMetrics.widthPixels;
    final int heightPixels = displayMetrics.heightPixels;
    // The long side divided by the short side: 1920x1080 gives about 1.78, and 2048x1536 gives
    // about 1.33.
    final float maxAspect = (float) Math.max(widthPixels, heightPixels) / (float) Math.min(widthPixels, heightPixels);

    // Squarer screens get the larger scale and so narrower cards: 1.33 selects 2.5, and 1.78
    // selects 1.5.
    if (maxAspect < 1.5) {
      scaleFactor = 2.5f;
    } else {
      scaleFactor = 1.5f;
    }

    // The smaller screen side in dp minus 600, so a 600dp side is the baseline where every size
    // keeps its default.
    float offset = Math.min(widthPixels / scale, heightPixels / scale) - 600;

    // Sizes scale linearly with the offset. A 900dp side gives offset 300 and factor 1.5, so title
    // 45, text 27 and icon 144; a 300dp side gives factor 0.5, so 15, 9 and 48.
    final int titleFontSize = (int) (30 * (1 + offset * 1 / 600));
    textSize = (int) (18 * (1 + offset * 1 / 600));

    iconSize = (int) (96 * (1 + offset * 1 / 600));

    lastTextSize = textSize;

    closeButton = new PaddedImageView(context);
    dimens = ViewHelper.from(context);
    soundButton = new PaddedImageView(context);
    titleText = new TextView(context);
    categoryText = new TextView(context);
    iconView = new CacheImageView(context);

    // Holds the header, the description and the carousel, and is centred vertically in this view.
    RelativeLayout contentLayout = new RelativeLayout(context);
    {
      // The header carries contentLayoutId, so the description's BELOW rule places it under the
      // whole header.
      RelativeLayout headerLayout = new RelativeLayout(context);
      headerLayout.setId(contentLayoutId);
      headerLayout.setPadding(dimens.dpToPx(20), dimens.dpToPx(0), dimens.dpToPx(20), dimens.dpToPx(0));
      {
        closeButton.setId(closeButtonId);
        closeButton.setContentDescription("close");
        // Aligned to the parent's right edge with a 10dp margin all round.
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.setMargins(dimens.dpToPx(10), dimens.dpToPx(10), dimens.dpToPx(10), dimens.dpToPx(10));
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Kept hidden until resetState makes it visible.
        closeButton.setVisibility(View.GONE);
        closeButton.setLayoutParams(buttonLayoutParams);
      }

      descriptionText = new TextView(context);
      {
        descriptionText.setId(descriptionViewId);
        descriptionText.setTextColor(0xff000000);
        descriptionText.setTextSize(textSize);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        {
          // The 20dp side margins line the description up with the header's 20dp side padding.
          RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
          textLayoutParams.setMargins(dimens.dpToPx(20), 0, dimens.dpToPx(20), 0);
          textLayoutParams.addRule(RelativeLayout.BELOW, contentLayoutId);
          descriptionText.setLayoutParams(textLayoutParams);
        }
      }

      {
        iconView.setId(iconViewId);
        iconView.setContentDescription("icon");
      }

      titleText.setId(titleViewId);

      // The title sits to the right of the icon, is limited to one line, and is ellipsized at the
      // end.
      RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      titleLayoutParams.setMargins(dimens.dpToPx(4), 0, dimens.dpToPx(4), 0);
      titleText.setLines(1);
      titleText.setEllipsize(TextUtils.TruncateAt.END);
      titleText.setTypeface(null, Typeface.BOLD);
      titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconViewId);
      titleText.setTextSize(titleFontSize);
      {
        titleText.setLayoutParams(titleLayoutParams);
      }

      // These params belong to the category line, which sits right of the icon and below the
      // title.
      RelativeLayout.LayoutParams descriptionLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      descriptionLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconViewId);
      descriptionLayoutParams.addRule(RelativeLayout.BELOW, titleViewId);
      descriptionLayoutParams.setMargins(dimens.dpToPx(4), 0, dimens.dpToPx(4), 0);
      {
        categoryText.setId(categoryViewId);
        categoryText.setTextSize(textSize);
        categoryText.setLines(1);
        categoryText.setEllipsize(TextUtils.TruncateAt.END);
        categoryText.setLayoutParams(descriptionLayoutParams);
      }


      cardsView = new CarouselView(context);
      {
        cardsView.setId(cardsViewId);
        // 16dp above and 12dp below the cards, with 20dp kept for the side slides.
        cardsView.setPadding(0, dimens.dpToPx(16), 0, dimens.dpToPx(12));
        cardsView.setSideSlidesMargins(dimens.dpToPx(20));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, descriptionViewId);
        cardsView.setLayoutParams(layoutParams);
      }


      {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Passing -1 is RelativeLayout's TRUE value, which turns the vertical-centre rule on.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        contentLayout.setLayoutParams(layoutParams);
      }

      if (iconView != null) headerLayout.addView(iconView);
      if (titleText != null) headerLayout.addView(titleText);
      if (categoryText != null) headerLayout.addView(categoryText);

      {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dimens.dpToPx(20), 0, 0);
        headerLayout.setLayoutParams(layoutParams);
      }

      if (headerLayout != null) contentLayout.addView(headerLayout);

      if (descriptionText != null) contentLayout.addView(descriptionText);

      // The content layout is added before the close button, so the button is drawn above the
      // content where they overlap.
      if (cardsView != null) {
        contentLayout.addView(cardsView);
        if (contentLayout != null) {
          addView(contentLayout);
        }

      } else addView(contentLayout);

      if (closeButton != null) addView(closeButton);
    }
    // Created last; setClickAreaInternal and onTouchInternal both rely on it.
    touchEnabledViews = new HashMap<>();
  }

  /**
   * logConstruction runs as the argument of this(...), so its log line comes before the private
   * constructor does its work; the stopMeasure call closes the timing once that constructor
   * returns.
   */
  public PromoBannerView(@NonNull Context context) {
    this(context, logConstruction());
    StartTimeStats.getInstance().stopMeasure("Lcom/my/target/eo;-><init>(Landroid/content/Context;)V");
  }

  // Logs the construction before delegating to the measuring constructor
  private static StartTimeStats logConstruction() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;-><init>(Landroid/content/Context;)V");
    return StartTimeStats.getInstance();
  }

  /**
   * Calls the parent setBanner first, then fills every child from the banner. The close button
   * uses the banner's own close image when its bitmap is loaded, passing true as the second
   * argument; otherwise it draws a 28dp close bitmap and passes false.
   */
  public void setBannerInternal(InterstitialPromoBanner banner) {
    super.setBanner(banner);
    final ImageData closeIcon = banner.getCloseIcon();
    Bitmap closeBitmap = null;
    boolean isClosePng = false;
    if (closeIcon != null && closeIcon.getData() != null) {
      closeBitmap = closeIcon.getData();
      isClosePng = true;
    } else {
      closeBitmap = BitmapHelper.createCloseBitmap(dimens.dpToPx(28));
    }
    if (closeBitmap != null) {
      closeButton.setBitmap(closeBitmap, isClosePng);
    }
    // Without a known icon size the icon keeps WRAP_CONTENT. Otherwise its width is iconSize dp
    // and its height follows the icon's ratio, so a 200x100 icon at iconSize 96 becomes 96dp wide
    // and 48dp high, in pixels.
    RelativeLayout.LayoutParams iconViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    final ImageData icon = banner.getIcon();
    int width = 0;
    int height = 0;
    if (icon != null) {
      width = icon.getWidth();
      height = icon.getHeight();
    }
    if (width != 0 && height != 0) {
      float ratio = (float) height / (float) width;
      int newWidth = dimens.dpToPx(iconSize);
      int newHeight = (int) ((float) dimens.dpToPx(iconSize) * ratio);
      iconViewLayoutParams.width = newWidth;
      iconViewLayoutParams.height = newHeight;

    }
    iconView.setLayoutParams(iconViewLayoutParams);
    if (icon != null) {
      iconView.setImageBitmap(icon.getData());
    }

    titleText.setTextColor(0xff000000);
    String titleTextValue = banner.getTitle();
    titleText.setText(titleTextValue);

    // Joins the category and the subcategory: "Games" and "Puzzle" give "Games, Puzzle", either
    // one alone is shown as is, and with neither the line is hidden.
    String category = banner.getCategory();
    String subCategory = banner.getSubCategory();
    String categoryText = "";

    if (!TextUtils.isEmpty(category)) {
      categoryText = categoryText + category;
    }
    // The separator is added only when something is already in the string and a subcategory will
    // follow, so no leading or trailing comma appears.
    if (!TextUtils.isEmpty(categoryText) && !TextUtils.isEmpty(subCategory)) {
      categoryText = categoryText + ", ";
    }
    if (!TextUtils.isEmpty(subCategory)) {
      categoryText = categoryText + subCategory;
    }
    if (!TextUtils.isEmpty(categoryText)) {
      this.categoryText.setText(categoryText);
      this.categoryText.setVisibility(View.VISIBLE);
    } else {
      this.categoryText.setVisibility(View.GONE);
    }

    String descriptionValue = banner.getDescription();
    descriptionText.setText(descriptionValue);
    // The carousel receives the banner's card list unchanged.
    List<PromoCard> promoCards = banner.getInterstitialAdCards();
    cardsView.setBanners(promoCards);
  }

  /**
   * With fullArea, the whole view becomes one clickable target with pressed feedback. Otherwise
   * the title, category, icon, description and the view itself all send touches to onTouch, and
   * the map records which of them may fire a click. The carousel gets the card listener in both
   * cases.
   */
  @SuppressLint("ClickableViewAccessibility")
  public void setClickAreaInternal(ClickArea clickArea) {

    if (clickArea.fullArea) {

      setOnClickListener(clickListener);
      ViewHelper.setSelectorBackground(this, -1, 0xffc5eaf8);
      setClickable(true);
    } else {
      titleText.setOnTouchListener(this);
      categoryText.setOnTouchListener(this);
      iconView.setOnTouchListener(this);
      descriptionText.setOnTouchListener(this);
      this.setOnTouchListener(this);

      touchEnabledViews.put(titleText, clickArea.title);
      touchEnabledViews.put(categoryText, clickArea.category);
      touchEnabledViews.put(iconView, clickArea.icon);
      touchEnabledViews.put(descriptionText, clickArea.description);
      touchEnabledViews.put(this, clickArea.banner);
    }
    cardsView.setOnPromoCardListener(promoListener);
  }

  /**
   * Returns the adapter positions from the first visible card, which may be only partly shown, to
   * the last fully visible one. For example, first 2 and last 4 give {2, 3, 4}. If either lookup
   * reports -1, the result is an empty array.
   */
  @NonNull
  public int[] getNumbersOfCurrentShowingCardsInternal() {
    int start = cardsView.getPeekCardLayoutManager().findFirstVisibleItemPosition();
    int end = cardsView.getPeekCardLayoutManager().findLastCompletelyVisibleItemPosition();
    if (start == -1 || end == -1) {
      return new int[0];
    }
    int[] numbers = new int[end - start + 1];
    for (int i = 0; i < numbers.length; i++) {
      numbers[i] = start++;
    }
    return numbers;
  }

  /**
   * Views not in the map return false, so their touch goes on to normal handling. A mapped view
   * whose flag is false has its touch consumed with no effect. For an enabled view, DOWN shows the
   * pressed colour, CANCEL and UP restore white, and only UP fires the click with the touched
   * view; other actions such as MOVE are consumed unchanged.
   */
  public boolean onTouchInternal(View v, MotionEvent event) {
    if (!touchEnabledViews.containsKey(v)) {
      return false;
    }

    boolean enabled = touchEnabledViews.get(v);
    if (!enabled) {
      return true;
    }

    int motionEventType = event.getAction();
    switch (motionEventType) {
      case MotionEvent.ACTION_DOWN:
        setBackgroundColor(0xffc5eaf8);
        break;

      case MotionEvent.ACTION_CANCEL:
        setBackgroundColor(0xffffffff);
        break;

      case MotionEvent.ACTION_UP:
        setBackgroundColor(0xffffffff);
        clickListener.onClick(v);
        break;
    }
    return true;
  }

  /**
   * Portrait uses the scale picked from the aspect ratio, and any other orientation uses 3.8. On a
   * 1000px-wide carousel, for example, cards are 666px wide at 1.5 and 263px wide at 3.8.
   */
  protected void setLayoutOrientationInternal(int orientation) {
    super.setLayoutOrientation(orientation);
    PeekCardLayoutManager layoutManager = cardsView.getPeekCardLayoutManager();
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      ((PromoBannerView.CardLayoutManager) layoutManager).setSlideScale(scaleFactor);
    } else {
      ((PromoBannerView.CardLayoutManager) layoutManager).setSlideScale(3.8f);
    }
  }

  /**
   * With the SDK enabled, this makes the close button visible, since it starts out GONE.
   */
  @Override
  public final void resetState() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->G()V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->G()V");
    showCloseButtonInternal();
    instance.stopMeasure("Lcom/my/target/eo;->G()V");
  }

  /**
   * Same wrapper shape as the other overrides: log, return early when the SDK is disabled,
   * otherwise time the *Internal call. The internal method here has an empty body, so an enabled
   * call only records timing.
   */
  @Override
  public final void loadBanner(@NonNull InterstitialPromoBanner banner) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->b(Lcom/my/target/core/models/banners/h;)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->b(Lcom/my/target/core/models/banners/h;)V");
    loadBannerInternal(banner);
    instance.stopMeasure("Lcom/my/target/eo;->b(Lcom/my/target/core/models/banners/h;)V");
  }

  @Override
  public final void seekTo(int millis) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->e(I)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->e(I)V");
    seekToInternal(millis);
    instance.stopMeasure("Lcom/my/target/eo;->e(I)V");
  }

  @Override
  public final void setMuted(boolean muted) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->f(Z)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->f(Z)V");
    setMutedInternal(muted);
    instance.stopMeasure("Lcom/my/target/eo;->f(Z)V");
  }

  @Override
  public final void finish() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->finish()V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->finish()V");
    finishInternal();
    instance.stopMeasure("Lcom/my/target/eo;->finish()V");
  }

  @Override
  public final View getCloseButton() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->getCloseButton()Landroid/view/View;");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      // When disabled, callers still get a non-null View: a new empty one on the application
      // context instead of the real close button.
      return new View(SafeDK.getInstance().getApplicationContext());
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->getCloseButton()Landroid/view/View;");
    View view = getCloseButtonInternal();
    instance.stopMeasure("Lcom/my/target/eo;->getCloseButton()Landroid/view/View;");
    return view;
  }

  @Override
  @NonNull
  public final int[] getNumbersOfCurrentShowingCards() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->getNumbersOfCurrentShowingCards()[I");
    // When disabled, the parent method is still called, but its result is dropped in favour of the
    // object built by DexBridge.generateEmptyObject.
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      super.getNumbersOfCurrentShowingCards();
      return (int[]) DexBridge.generateEmptyObject("[I");
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->getNumbersOfCurrentShowingCards()[I");
    int[] numbers = getNumbersOfCurrentShowingCardsInternal();
    instance.stopMeasure("Lcom/my/target/eo;->getNumbersOfCurrentShowingCards()[I");
    return numbers;
  }

  @Override
  @NonNull
  public final PaddedImageView getSoundButton() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->getSoundButton()Lcom/my/target/by;");
    // When disabled, the returned button is the object built by DexBridge instead of the one
    // created in the constructor.
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return (PaddedImageView) DexBridge.generateEmptyObject("Lcom/my/target/by;");
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->getSoundButton()Lcom/my/target/by;");
    PaddedImageView button = getSoundButtonInternal();
    instance.stopMeasure("Lcom/my/target/eo;->getSoundButton()Lcom/my/target/by;");
    return button;
  }

  @Override
  public final boolean isPaused() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->isPaused()Z");
    // When disabled, reports not paused; when enabled, isPausedInternal also reports false.
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return false;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->isPaused()Z");
    boolean paused = isPausedInternal();
    instance.stopMeasure("Lcom/my/target/eo;->isPaused()Z");
    return paused;
  }

  @Override
  public final boolean isPlaying() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->isPlaying()Z");
    // When disabled, reports not playing; when enabled, isPlayingInternal also reports false.
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return false;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->isPlaying()Z");
    boolean playing = isPlayingInternal();
    instance.stopMeasure("Lcom/my/target/eo;->isPlaying()Z");
    return playing;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // When disabled, the view measures as zero by zero and takes no space in its parent.
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      setMeasuredDimension(0, 0);
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
    // When disabled, returning false leaves the event unconsumed, so it goes on to normal
    // handling.
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return false;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target",
      "Lcom/my/target/eo;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
    boolean handled = onTouchInternal(v, event);
    instance.stopMeasure("Lcom/my/target/eo;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
    return handled;
  }

  @Override
  public final void pause() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->pause()V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->pause()V");
    pauseInternal();
    instance.stopMeasure("Lcom/my/target/eo;->pause()V");
  }

  @Override
  public final void play() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->play()V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->play()V");
    playInternal();
    instance.stopMeasure("Lcom/my/target/eo;->play()V");
  }

  @Override
  public final void resume() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->resume()V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->resume()V");
    resumeInternal();
    instance.stopMeasure("Lcom/my/target/eo;->resume()V");
  }

  /**
   * Called from resetState; only visibility changes, and the bitmap set in setBannerInternal stays
   * as it is.
   */
  public void showCloseButtonInternal() {
    closeButton.setVisibility(View.VISIBLE);
  }

  /**
   * The load, seek, mute, finish, pause, play, resume and time hooks in this class have empty
   * bodies, so their wrappers only log and time the call.
   */
  public void loadBannerInternal(InterstitialPromoBanner banner) {
  }

  public void seekToInternal(int millis) {
  }

  public void setMutedInternal(boolean muted) {
  }

  public void finishInternal() {
  }

  /**
   * Returns the close button created in the constructor, the same instance each time.
   */
  public View getCloseButtonInternal() {
    return closeButton;
  }

  @NonNull
  public PaddedImageView getSoundButtonInternal() {
    return soundButton;
  }

  /**
   * This layout always reports not paused and not playing.
   */
  public boolean isPausedInternal() {
    return false;
  }

  public boolean isPlayingInternal() {
    return false;
  }

  public void pauseInternal() {
  }

  public void playInternal() {
  }

  public void resumeInternal() {
  }

  public void setTimeChangedInternal(float v) {
  }

  @Override
  public final void setBanner(@NonNull final InterstitialPromoBanner banner) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->setBanner(Lcom/my/target/core/models/banners/h;)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      super.setBanner(banner);
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->setBanner(Lcom/my/target/core/models/banners/h;)V");
    setBannerInternal(banner);
    instance.stopMeasure("Lcom/my/target/eo;->setBanner(Lcom/my/target/core/models/banners/h;)V");
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public final void setClickArea(@NonNull ClickArea clickArea) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->setClickArea(Lcom/my/target/af;)V");
    // When disabled, no click or card listeners are attached.
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->setClickArea(Lcom/my/target/af;)V");
    setClickAreaInternal(clickArea);
    instance.stopMeasure("Lcom/my/target/eo;->setClickArea(Lcom/my/target/af;)V");
  }

  @Override
  public final void setTimeChanged(float v) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->setTimeChanged(F)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->setTimeChanged(F)V");
    setTimeChangedInternal(v);
    instance.stopMeasure("Lcom/my/target/eo;->setTimeChanged(F)V");
  }

  @Override
  protected final void setLayoutOrientation(int orientation) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eo;->setLayoutOrientation(I)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      super.setLayoutOrientation(orientation);
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.my.target", "Lcom/my/target/eo;->setLayoutOrientation(I)V");
    setLayoutOrientationInternal(orientation);
    instance.stopMeasure("Lcom/my/target/eo;->setLayoutOrientation(I)V");
  }

  /**
   * Measures each card at a fixed width equal to the manager width divided by slideScale. Views of
   * item type 1 get sideSlidesMargin on the left and type 2 on the right, and every other side
   * gets fixedMargin.
   */
  static final class CardLayoutManager extends PeekCardLayoutManager {

    /**
     * Used until setLayoutOrientationInternal sets the scale.
     */
    private float slideScale = 2.5f;

    CardLayoutManager(Context context) {
      super(context);
    }

    @Override
    public final void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
      final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

      // For example, a 1000px-wide manager at scale 2.5 gives cards 400px wide.
      int maskWidth = (int) (getWidth() / slideScale);
      int sideMargin = fixedMargin;
      // A zero side margin falls back to fixedMargin, and the fallback is written back to the
      // field, so later calls also see it.
      if (sideSlidesMargin == 0) {
        sideSlidesMargin = fixedMargin;
      }

      if (getItemViewType(child) == 1) {
        lp.leftMargin = sideSlidesMargin;
        lp.rightMargin = sideMargin;
      } else if (getItemViewType(child) == 2) {
        lp.rightMargin = sideSlidesMargin;
        lp.leftMargin = sideMargin;
      } else {
        lp.leftMargin = sideMargin;
        lp.rightMargin = sideMargin;
      }

      // maskWidth is a non-negative size, so getChildMeasureSpec returns an EXACTLY spec of that
      // width. Padding and margins change only the spacing between cards, not their width, while
      // the height follows the child's own layout height.
      final int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, maskWidth, canScrollHorizontally());
      final int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
        getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height, canScrollVertically());
      child.measure(widthSpec, heightSpec);
    }

    /**
     * The new scale takes effect the next time the cards are measured.
     */
    final void setSlideScale(float slideScale) {
      this.slideScale = slideScale;
    }

  }

}
