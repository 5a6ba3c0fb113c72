/*
 * Builds a promo layout with a header row (icon, title, category), a description and a horizontal
 * card carousel, and fills it from an InterstitialPromoBanner. Control enters through the public
 * overrides near the end of the class. Each of them checks DexBridge.isSDKEnabled for
 * "com.my.target" and, when it is enabled, calls its Impl counterpart between StartTimeStats start
 * and stop calls. The static block assigns the shared view IDs, the constructor lays out the
 * children, and setBanner fills them. setClickArea then chooses between one whole-view click
 * listener and per-view touch routing through onTouch and the clickableViews map. The carousel
 * gets promoListener and touched views call clickListener, both inherited from the superclass, and
 * resetState is the call that reveals the close button.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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
 * Banner view with icon, title, category, description and a carousel of promo cards.
 */
public final class CarouselPromoView extends PromoView implements View.OnTouchListener {

    /**
     * These are static, so every instance uses the same IDs. That works because each
     * RelativeLayout rule names a sibling in one parent: title and category point at the icon and
     * title inside layoutView, while layoutView, the description and the carousel point at the
     * close button, layoutView and the description inside this view.
     */
    private static int closeId;
    private static int iconId;
    private static int titleId;
    private static int descriptionId;
    private static int categoryId;
    private static int layoutId;
    private static int cardsId;

    /**
     * Keys are the title, category, icon and description views plus this view itself, each mapped
     * to the ClickArea flag for that part.
     */
    @NonNull
    private HashMap<View, Boolean> clickableViews;

    /**
     * Added last so it draws on top of the other children, and returned by getCloseButton; this
     * class sets no listener on it.
     */
    @NonNull
    private PaddedImageView closeButton;

    @NonNull
    private PaddedImageView soundButton;

    @NonNull
    private TextView titleView;

    @NonNull
    private TextView categoryView;

    @NonNull
    private TextView descriptionView;

    /**
     * Sized per banner in setBannerImpl, which replaces its LayoutParams on every call.
     */
    @NonNull
    private CacheImageView iconView;

    /**
     * Receives the banner's card list and promoListener, and its layout manager supplies the card
     * positions that getNumbersOfCurrentShowingCardsImpl reports.
     */
    @NonNull
    private SnapCarouselView cardsView;

    /**
     * Converts dp to pixels for the padding, margins and icon width; it is built from the
     * constructor's context, so it stays null when the constructor returns early.
     */
    @NonNull
    private ViewHelper viewUtils;

    static {
        // Logs on every class load, while the ID generation and its timing run only when the SDK
        // is enabled.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;-><clinit>()V");
            initIds();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;-><clinit>()V");
        }
    }

    /**
     * IDs are generated only when the static block finds the SDK enabled; otherwise they stay 0.
     * The constructor builds views only in that same case, so the addRule calls never run with
     * unassigned IDs.
     */
    static void initIds() {
        closeId = ViewHelper.generateViewId();
        iconId = ViewHelper.generateViewId();
        titleId = ViewHelper.generateViewId();
        layoutId = ViewHelper.generateViewId();
        cardsId = ViewHelper.generateViewId();
        descriptionId = ViewHelper.generateViewId();
        categoryId = ViewHelper.generateViewId();
    }

    /**
     * Static because the arguments of this(...) may not call instance methods; the object is not
     * yet constructed at that point.
     */
    private static StartTimeStats startConstruction() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    public CarouselPromoView(@NonNull Context context) {
        // Arguments to this(...) are evaluated before the delegated constructor runs, so
        // startConstruction logs before the superclass constructor. The StartTimeStats it returns
        // only selects the private overload and is not read.
        this(context, startConstruction());
        // Runs after the private constructor returns, including its early return, and is paired
        // with the startMeasureIfSDKEnabled call there.
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Layout: layoutView (icon, title, category) sits below the close button, the description
     * below layoutView, and the carousel below the description, filling the remaining space. Rule
     * 3 is BELOW, 1 is RIGHT_OF and 11 is ALIGN_PARENT_RIGHT; -1 is MATCH_PARENT and -2 is
     * WRAP_CONTENT.
     */
    private CarouselPromoView(Context context, StartTimeStats stats) {
        super(context, 0);
        // Logs the same key a second time, now after the superclass constructor has run.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;-><init>(Landroid/content/Context;)V");
        // The view hierarchy is only built when the SDK is enabled
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/ep;-><init>(Landroid/content/Context;)V")) {
            // Returning here leaves every view field, viewUtils and clickableViews null; the
            // public overrides test isSDKEnabled before any Impl method reads them.
            return;
        }

        // The same background call is repeated in setClickAreaImpl when the full area becomes
        // clickable.
        ViewHelper.setSelectorBackground(this,-1,-3806472);

        closeButton = new PaddedImageView(context);
        // viewUtils must exist before the dpToPx calls below, starting with layoutView's padding.
        viewUtils = ViewHelper.from(context);
        soundButton = new PaddedImageView(context);
        titleView = new TextView(context);
        categoryView = new TextView(context);
        descriptionView = new TextView(context);
        iconView = new CacheImageView(context);
        RelativeLayout layoutView = new RelativeLayout(context);


        // Full width and content height, placed under the close button through closeId.
        RelativeLayout.LayoutParams layoutViewLayoutParams = new RelativeLayout.LayoutParams(-1, -2);

        layoutViewLayoutParams.addRule(3, closeId);

        layoutView.setLayoutParams(layoutViewLayoutParams);
        layoutView.setId(layoutId);

        // 10dp on the left and right and none at the top and bottom; the carousel's side margin
        // further down uses the same 10dp.
        layoutView.setPadding(viewUtils.dpToPx(10), viewUtils.dpToPx(0), viewUtils.dpToPx(10), viewUtils.dpToPx(0));


        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(-2, -2);

        // Pins the button to the parent's right edge; with no vertical rule it stays at the top.
        closeButtonLayoutParams.addRule(11);

        // INVISIBLE rather than GONE keeps the close button's space in the layout, so layoutView,
        // which sits below it, does not shift when resetState later makes the button VISIBLE.
        closeButton.setVisibility(INVISIBLE);
        closeButton.setLayoutParams(closeButtonLayoutParams);
        // layoutView's BELOW rule finds this sibling through closeId, so the ID set here and the
        // rule must use the same field.
        closeButton.setId(closeId);
        // Content descriptions give accessibility services a label for these image views.
        closeButton.setContentDescription("close");

        iconView.setContentDescription("icon");
        iconView.setId(iconId);




        // The title sits to the right of the icon; with no vertical rule it takes the top of
        // layoutView.
        RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(-2, -2);

        // One line with a trailing ellipsis keeps long titles from pushing the category row down.
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        titleViewLayoutParams.addRule(1, iconId);
        // TextView.setTextSize(float) takes scaled pixels, so 22 follows the user's font scale;
        // the category and description use 18.
        titleView.setTextSize(22);
        titleView.setLayoutParams(titleViewLayoutParams);
        titleView.setId(titleId);

        RelativeLayout.LayoutParams categoryViewLayoutParams = new RelativeLayout.LayoutParams(-2, -2);

        categoryViewLayoutParams.addRule(1, iconId);
        // The category sits right of the icon and under the title, tied to the title's bottom
        // rather than the icon's.
        categoryViewLayoutParams.addRule(3, titleId);
        categoryView.setTextSize(18);


        categoryView.setLines(1);
        categoryView.setEllipsize(TextUtils.TruncateAt.END);
        categoryView.setLayoutParams(categoryViewLayoutParams);
        categoryView.setId(categoryId);

        descriptionView.setId(descriptionId);

        // 10dp at the sides matches layoutView's padding, with 4dp above and below the text.
        descriptionView.setPadding(viewUtils.dpToPx(10), viewUtils.dpToPx(4), viewUtils.dpToPx(10), viewUtils.dpToPx(4));

        RelativeLayout.LayoutParams descriptionViewLayoutParams = new RelativeLayout.LayoutParams(-2, -2);

        // BELOW layoutId puts the description under the whole header row, whichever of its
        // children is tallest.
        descriptionViewLayoutParams.addRule(3, layoutId);

        // 12dp of margin separates the description from the carousel beneath it.
        descriptionViewLayoutParams.bottomMargin = viewUtils.dpToPx(12);
        descriptionView.setTextSize(18);

        descriptionView.setLayoutParams(descriptionViewLayoutParams);
        // The description color is set once here, while the title's black is set again on every
        // setBanner call.
        descriptionView.setTextColor(Color.BLACK);

        cardsView = new SnapCarouselView(context);
        cardsView.setId(cardsId);
        RelativeLayout.LayoutParams cardsViewLayoutParams = new RelativeLayout.LayoutParams(-1, -1);

        cardsViewLayoutParams.addRule(3, descriptionId);
        // 8dp at the bottom keeps the cards off the lower edge; top and sides stay 0, and the side
        // spacing is passed to setSideSlidesMargins instead.
        cardsView.setPadding(0, 0, 0, viewUtils.dpToPx(8));
        cardsView.setSideSlidesMargins(viewUtils.dpToPx(10));
        cardsView.setLayoutParams(cardsViewLayoutParams);

        // RelativeLayout draws children in the order they are added. The carousel goes in first,
        // at the bottom of the stack, and the close button goes in last, so it is drawn above
        // everything else.
        if (cardsView != null) {
            addView(cardsView);
        }

        if (iconView != null) {
            // Icon, title and category go into layoutView in this order, but their positions come
            // from the rules set above, not from this order.
            layoutView.addView(iconView);
        }

        if (titleView != null) {
            layoutView.addView(titleView);
        }

        if (categoryView != null) {
            layoutView.addView(categoryView);
            if (layoutView != null) {
                addView(layoutView);
            }
        } else {
            addView(layoutView);
        }



        if (descriptionView != null) {
            addView(descriptionView);
        }

        if (closeButton != null) {
            addView(closeButton);
        }


        // Filled by setClickAreaImpl only when the full area is not clickable; until then onTouch
        // finds no entries and consumes nothing.
        clickableViews = new HashMap<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the SDK is disabled the constructor created no children, so the view reports a zero
        // size instead of measuring.
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * newBanner must not be null, since its getters are called without a check. A second call
     * overwrites every text, the close bitmap and the card list, and gives the icon a fresh
     * LayoutParams.
     */
    public void setBannerImpl(InterstitialPromoBanner newBanner) {
        // Runs the base class's setBanner first, so its banner state is updated before these views
        // are filled.
        super.setBanner(newBanner);

        // Uses the banner's close bitmap when it has data. Otherwise a 28dp placeholder is drawn,
        // and nothing is set if that returns null.
        ImageData closeIcon = newBanner.getCloseIcon();
        if (closeIcon != null && closeIcon.getData() != null) {
            closeButton.setBitmap(closeIcon.getData(), true);
        } else {
            // Asks for a placeholder sized 28dp in pixels, for example 56 px at 2x density.
            Bitmap placeholderBitmap = BitmapHelper.createCloseIcon(viewUtils.dpToPx(28));
            if (placeholderBitmap != null) {
                closeButton.setBitmap(placeholderBitmap, false);
            }
        }

        ImageData iconImage = newBanner.getIcon();
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-2, -2);
        int heightIcon = 0;
        int widthIcon = 0;
        if (iconImage != null) {
            heightIcon = iconImage.getHeight();
            widthIcon = iconImage.getWidth();
        }
        // A missing icon or a zero dimension leaves the params at WRAP_CONTENT, which also avoids
        // dividing by a zero width.
        if (heightIcon != 0 && widthIcon != 0) {


            int deviceIconWidth = viewUtils.dpToPx(64);
            // Width is fixed at 64dp and height keeps the image's aspect ratio, truncated to int.
            // Example: a 128x96 image at 2x density gives width 128 px and height 128 * (96/128) =
            // 96 px.
            int deviceIconHeight = (int) (deviceIconWidth * ((float) heightIcon / widthIcon));


            iconParams.width = deviceIconWidth;
            iconParams.height = deviceIconHeight;
        }
        // A new LayoutParams with no rules is set on every call, so the icon always sits at
        // layoutView's top-left corner.
        iconView.setLayoutParams(iconParams);

        // The bitmap is set only when the banner has an icon, so with no icon the view keeps
        // whatever bitmap the previous banner left.
        if (iconImage != null) {
            iconView.setImageBitmap(iconImage.getData());
        }

        titleView.setTextColor(Color.BLACK);
        titleView.setText(newBanner.getTitle());


        // Either value may be null or empty; TextUtils.isEmpty treats both the same in the join
        // below.
        String categoryText = newBanner.getCategory();
        String subcategoryText = newBanner.getSubCategory();


        // Joins category and subcategory with ", " only when both are non-empty. "Games" +
        // "Puzzle" gives "Games, Puzzle"; only "Puzzle" gives "Puzzle"; if both are empty the view
        // becomes GONE.
        String categoryResultString = "";

        if (!TextUtils.isEmpty(categoryText)) {
            categoryResultString += categoryText;
        }

        if (!TextUtils.isEmpty(categoryResultString) && !TextUtils.isEmpty(subcategoryText)) {
            categoryResultString += ", ";
        }

        if (!TextUtils.isEmpty(subcategoryText)) {
            categoryResultString += subcategoryText;
        }

        if (!TextUtils.isEmpty(categoryResultString)) {

            categoryView.setText(categoryResultString);
            categoryView.setVisibility(VISIBLE);
        } else {
            categoryView.setVisibility(GONE);
        }

        // The description is set with no emptiness check, so unlike the category it stays visible
        // even when its text is empty.
        descriptionView.setText(newBanner.getDescription());

        List<PromoCard> bannerList = newBanner.getInterstitialAdCards();

        // Hands the banner's whole card list to the carousel on every call.
        cardsView.setBanners(bannerList);
    }

    /**
     * Example: ClickArea.fromMask(TITLE | BANNER) is not full-area, so touches on the title or the
     * bare background call clickListener, while touches on the icon, category and description are
     * consumed with no click. Only a mask with all 11 bits set takes the single-listener path.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setClickAreaImpl(ClickArea clickArea) {
        // Full-area mode uses one click listener on the whole view. Otherwise touches are routed
        // through onTouch, and the clickableViews map decides per view whether a touch counts as a
        // click. The carousel listener is set in both modes.
        if (clickArea.fullAreaClickable) {
            // clickListener comes from the superclass; on this path it receives this view as the
            // clicked view.
            setOnClickListener(clickListener);
            ViewHelper.setSelectorBackground(this,-1,-3806472);
            setClickable(true);
        } else {
            // A child whose touch is consumed keeps that event from this view's own listener, so
            // each part is decided by its own map entry.
            titleView.setOnTouchListener(this);
            categoryView.setOnTouchListener(this);
            iconView.setOnTouchListener(this);
            descriptionView.setOnTouchListener(this);
            // Registering this view as well routes touches that land outside the four children to
            // onTouch with v equal to this.
            setOnTouchListener(this);

            // put overwrites earlier entries, so calling this again replaces the flags rather than
            // adding duplicates.
            clickableViews.put(titleView, clickArea.titleClickable);
            clickableViews.put(categoryView, clickArea.categoryClickable);
            clickableViews.put(iconView, clickArea.iconClickable);
            clickableViews.put(descriptionView, clickArea.descriptionClickable);
            clickableViews.put(this, clickArea.bannerClickable);
        }

        cardsView.setOnPromoCardListener(promoListener);

    }

    /**
     * Only the close button changes, and calling this again just keeps it visible.
     */
    public void resetStateImpl() {
        closeButton.setVisibility(VISIBLE);
    }

    /**
     * Any view registered in clickableViews consumes the touch (returns true), even when its flag
     * is false. Unregistered views return false so the event continues to other handlers.
     */
    public boolean onTouchImpl(View v, MotionEvent event) {
        // v is the view whose listener fired: one of the four children or this view.
        if (clickableViews.containsKey(v)) {
            // The value is unboxed here; setClickAreaImpl stores only primitive booleans, so a
            // present key never maps to null.
            if (clickableViews.get(v)) {
                // getAction is compared whole, so MOVE and pointer actions match no case; they
                // change nothing but still return true below.
                int action = event.getAction();
                switch (action) {
                    // Press feedback: the background changes on DOWN and goes back to -1 on UP or
                    // CANCEL. Only UP fires the click, so a cancelled gesture never clicks.
                    case MotionEvent.ACTION_DOWN:
                        // The color goes on this whole view, not on v, so pressing the title
                        // highlights the entire banner.
                        this.setBackgroundColor(-3806472);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        this.setBackgroundColor(Color.WHITE);
                        if (action == MotionEvent.ACTION_UP) {
                            // clickListener receives the touched child, unlike the full-area path,
                            // which passes this view.
                            clickListener.onClick(v);
                        }
                        break;
                }
            }
            return true;
        }
        return false;
    }

    public void loadBannerImpl(InterstitialPromoBanner newBanner) {
    }

    public void seekToImpl(int time) {

    }

    public void setMutedImpl(boolean mute) {

    }

    public void pauseImpl() {

    }

    public void playImpl() {

    }

    public void resumeImpl() {

    }

    public void setTimeChangedImpl(float timeChange) {

    }

    public void finishImpl() {

    }

    public View getCloseButtonImpl() {
        return closeButton;
    }

    /**
     * Returns positions from the first partly visible card to the last fully visible one,
     * inclusive. Start 2 and end 4 give [2, 3, 4]. If either is -1, meaning no such item, the
     * result is an empty array.
     */
    @NonNull
    public int[] getNumbersOfCurrentShowingCardsImpl() {
        int currentShowingStartIndex = cardsView.getPeekCardLayoutManager().findFirstVisibleItemPosition();
        int currentShowingEndIndex = cardsView.getPeekCardLayoutManager().findLastCompletelyVisibleItemPosition();


        if (currentShowingStartIndex == -1 || currentShowingEndIndex == -1) {
            return new int[0];
        } else {
            // Example: start 1 and end 1 give length 1 and the array [1], a single fully shown
            // card.
            int[] bannerNumbersArray = new int[currentShowingEndIndex - currentShowingStartIndex + 1];
            int counter = 0;
            // Fills the array with start, start + 1 and so on by advancing
            // currentShowingStartIndex itself.
            while (counter < bannerNumbersArray.length) {
                bannerNumbersArray[counter] = currentShowingStartIndex;
                currentShowingStartIndex = currentShowingStartIndex + 1;
                counter = counter + 1;
            }
            return bannerNumbersArray;
        }
    }

    /**
     * Both isPlayingImpl and isPausedImpl return false on every call.
     */
    public boolean isPlayingImpl() {
        return false;
    }

    public boolean isPausedImpl() {
        return false;
    }

    @NonNull
    public PaddedImageView getSoundButtonImpl() {
        return soundButton;
    }


    /**
     * Each public override follows the same pattern: log the call, do nothing when the SDK is
     * disabled, and otherwise wrap the matching Impl call in start/stop measurement.
     */
    @Override
    public final void resetState() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->G()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        // There is no try/finally, so if resetStateImpl throws, stopMeasure is not reached and the
        // exception goes to the caller; the other overrides behave the same way.
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->G()V");
        resetStateImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->G()V");
    }

    @Override
    public final void loadBanner(@NonNull InterstitialPromoBanner newBanner) {
        // loadBannerImpl leaves the views as they are; they are filled only through setBanner.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->b(Lcom/my/target/core/models/banners/h;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->b(Lcom/my/target/core/models/banners/h;)V");
        loadBannerImpl(newBanner);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->b(Lcom/my/target/core/models/banners/h;)V");
    }

    @Override
    public final void seekTo(int time) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->e(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->e(I)V");
        seekToImpl(time);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->e(I)V");
    }

    @Override
    public final void setMuted(boolean mute) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->f(Z)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->f(Z)V");
        setMutedImpl(mute);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->f(Z)V");
    }

    @Override
    public final void pause() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->pause()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->pause()V");
        pauseImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->pause()V");
    }

    @Override
    public final void play() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->play()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->play()V");
        playImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->play()V");
    }

    @Override
    public final void resume() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->resume()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->resume()V");
        resumeImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->resume()V");
    }

    @Override
    public final void setTimeChanged(float timeChange) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->setTimeChanged(F)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->setTimeChanged(F)V");
        setTimeChangedImpl(timeChange);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->setTimeChanged(F)V");
    }

    @Override
    public final void finish() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->finish()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->finish()V");
        finishImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->finish()V");
    }

    @Override
    public final View getCloseButton() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->getCloseButton()Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // When the SDK is disabled it returns a new detached View, so callers still get a
            // non-null result. The real close button was never created in that case.
            return new View(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->getCloseButton()Landroid/view/View;");
        View returnView = getCloseButtonImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->getCloseButton()Landroid/view/View;");
        return returnView;
    }

    @NonNull
    @Override
    public final int[] getNumbersOfCurrentShowingCards() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->getNumbersOfCurrentShowingCards()[I");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // The superclass result is discarded; the returned array comes from
            // DexBridge.generateEmptyObject.
            super.getNumbersOfCurrentShowingCards();
            return (int[]) DexBridge.generateEmptyObject("[I");
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->getNumbersOfCurrentShowingCards()[I");
        int[] returnIntArray = getNumbersOfCurrentShowingCardsImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->getNumbersOfCurrentShowingCards()[I");
        return returnIntArray;
    }

    @Override
    public final boolean isPlaying() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->isPlaying()Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // Both branches yield false, so callers get the same answer whether or not the SDK is
            // enabled.
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->isPlaying()Z");
        boolean returnPlaying = isPlayingImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->isPlaying()Z");
        return returnPlaying;
    }

    @Override
    public final boolean isPaused() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->isPaused()Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->isPaused()Z");
        boolean returnPaused = isPausedImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->isPaused()Z");
        return returnPaused;
    }

    @NonNull
    @Override
    public final PaddedImageView getSoundButton() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->getSoundButton()Lcom/my/target/by;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return (PaddedImageView) DexBridge.generateEmptyObject("Lcom/my/target/by;");
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->getSoundButton()Lcom/my/target/by;");
        PaddedImageView returnSoundButton = getSoundButtonImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->getSoundButton()Lcom/my/target/by;");
        return returnSoundButton;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public final void setClickArea(@NonNull ClickArea clickArea) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->setClickArea(Lcom/my/target/af;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // When the SDK is disabled no listener is installed, so this class wires no clicks or
            // touches for the view.
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->setClickArea(Lcom/my/target/af;)V");
        setClickAreaImpl(clickArea);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->setClickArea(Lcom/my/target/af;)V");
    }

    @Override
    public final void setBanner(@NonNull InterstitialPromoBanner newBanner) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->setBanner(Lcom/my/target/core/models/banners/h;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // When the SDK is disabled it still hands the banner to the base class, so its state
            // stays current even though no views are filled.
            super.setBanner(newBanner);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->setBanner(Lcom/my/target/core/models/banners/h;)V");
        // Only this branch fills the views, and setBannerImpl calls super.setBanner first.
        setBannerImpl(newBanner);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->setBanner(Lcom/my/target/core/models/banners/h;)V");
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ep;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // Returning false leaves the touch unconsumed, so it goes on to the view's own
            // handling.
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/ep;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        boolean returnTouchImpl = onTouchImpl(v, event);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ep;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        return returnTouchImpl;
    }
}
