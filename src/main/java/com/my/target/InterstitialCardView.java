/*
 * Builds an interstitial promo view with a card list above a bottom panel and a close button laid
 * over both. The bottom panel holds an icon, a one-line title, an optional category line and a
 * call-to-action button. setBanner fills these views from an InterstitialPromoBanner, and
 * setClickArea decides which parts forward clicks to the inherited click listener. onTouch turns
 * presses on those parts into a background highlight and a click. Each public override first asks
 * DexBridge whether the com.my.target SDK is enabled; if it is, the call is timed with
 * StartTimeStats and passed to a matching Impl or underscore method, and if not, it returns a
 * fallback. View ids are static, so all instances share them, and the constructor's RelativeLayout
 * rules rely on them.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
 * Also acts as its own touch listener, so the views registered in setClickAreaImpl report their
 * touches back to onTouch on this same instance.
 */
public final class InterstitialCardView extends PromoView implements View.OnTouchListener {
    /**
     * Shared ids for the child views, filled by initIdsImpl from the static initializer. They stay
     * 0 if the SDK was disabled when the class was loaded. RelativeLayout rules such as "right of
     * iconId" only resolve once these ids are distinct and set on the matching views.
     */
    private static int titleId = 0;
    private static int ctaButtonId = 0;
    private static int iconId = 0;
    private static int closeButtonId = 0;
    private static int titleLayoutId = 0;
    private static int bottomPanelId = 0;
    private static int descriptionLayoutId = 0;
    private static int descriptionId = 0;
    /**
     * Last banner passed to setBannerImpl.
     */
    private InterstitialPromoBanner banner;
    /**
     * Helper for this view's context, used for every dp-to-pixel conversion in the layout.
     */
    private ViewHelper adContext;
    private TextView titleView;
    private TextView descriptionView;
    private PromoCardRecyclerView cardRecyclerView;
    private CacheImageView iconView;
    private Button ctaButton;
    private PaddedImageView closeButton;
    private PaddedImageView soundButton;
    private RelativeLayout bottomPanel;
    /**
     * Maps each view that has a touch listener to whether touching it should click. It is filled
     * only by the partial-click branch of setClickAreaImpl and read by onTouchImpl.
     */
    private HashMap<View, Boolean> clickableViews;

    static {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;-><clinit>()V");
        // The ids are generated only when the SDK is enabled, and that work is timed between
        // startMeasure and stopMeasure.
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;-><clinit>()V");
            initIdsImpl();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;-><clinit>()V");
        }
    }

    /**
     * Builds the whole view tree. The StartTimeStats argument only tells this constructor apart
     * from the public one. If the SDK check returns early, every view field except clickableViews
     * stays null. The other methods avoid touching them only because they run the same enabled
     * check first.
     */
    private InterstitialCardView(@NonNull Context contexxt, StartTimeStats startTimeStats) {
        super(contexxt, 0);
        this.clickableViews = new HashMap<>();
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;-><init>(Landroid/content/Context;)V");
        // The layout is only built while the SDK is enabled
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/en;-><init>(Landroid/content/Context;)V")) {
            return;
        }

        // The same two colour values are applied again in setClickAreaImpl when the whole view
        // becomes clickable.
        ViewHelper.applyBackground(this, -1, -3806472);

        // Every child view is created before any layout params refer to another view's id.
        this.closeButton = new PaddedImageView(contexxt);
        this.adContext = ViewHelper.obtain(contexxt);
        this.soundButton = new PaddedImageView(contexxt);
        this.titleView = new TextView(contexxt);
        this.descriptionView = new TextView(contexxt);
        this.iconView = new CacheImageView(contexxt);
        this.ctaButton = new Button(contexxt);

        // The title and description layouts position themselves left of this id, so the id must be
        // set before those views are measured.
        this.ctaButton.setId(ctaButtonId);
        this.ctaButton.setPadding(this.adContext.dpToPx(15), this.adContext.dpToPx(10), this.adContext.dpToPx(15), this.adContext.dpToPx(10));
        this.ctaButton.setMinimumWidth(this.adContext.dpToPx(100));
        this.ctaButton.setMaxEms(12);
        // Clearing the transformation method keeps the button text exactly as the banner supplies
        // it, so a theme's all-caps style is not applied.
        this.ctaButton.setTransformationMethod(null);
        this.ctaButton.setSingleLine();
        this.ctaButton.setTextSize(18f);
        this.ctaButton.setEllipsize(TextUtils.TruncateAt.END);

        // View elevation only exists from API 21, so older devices get the button without a
        // shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            this.ctaButton.setElevation((float) this.adContext.dpToPx(2));
        }

        ViewHelper.applyRoundedBackground(this.ctaButton, -16733198, -16746839, this.adContext.dpToPx(2));

        this.ctaButton.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams ctaButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 11 is ALIGN_PARENT_RIGHT, and -1 is RelativeLayout.TRUE. It pins the button to the
        // right edge of the bottom panel.
        ctaButtonLayoutParams.addRule(11, -1);
        ctaButtonLayoutParams.setMargins(this.adContext.dpToPx(12), this.adContext.dpToPx(12), 0, this.adContext.dpToPx(12));
        this.ctaButton.setLayoutParams(ctaButtonLayoutParams);
        this.bottomPanel = new RelativeLayout(contexxt);
        this.bottomPanel.setId(bottomPanelId);
        // The bottom panel gets 10dp of padding on the left and right and none on the top and
        // bottom. The button's own 12dp margins set the panel's height.
        this.bottomPanel.setPadding(this.adContext.dpToPx(10), this.adContext.dpToPx(0), this.adContext.dpToPx(10), this.adContext.dpToPx(0));
        this.closeButton.setId(closeButtonId);
        this.closeButton.setContentDescription("close");

        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeButtonLayoutParams.addRule(11);
        // The close button starts hidden and is shown only by resetStateImpl.
        this.closeButton.setVisibility(View.GONE);
        this.closeButton.setLayoutParams(closeButtonLayoutParams);

        this.iconView.setId(iconId);
        this.iconView.setContentDescription("icon");
        this.titleView.setLines(1);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setTextSize(22f);

        // The title sits in its own FrameLayout so the bottom panel can position the wrapper while
        // the TextView keeps wrap-content params inside it.
        FrameLayout titleLayout = new FrameLayout(getContext());
        titleLayout.setId(titleLayoutId);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 1 is RIGHT_OF and rule 0 is LEFT_OF. Together they squeeze the title between the
        // icon and the button, and the ellipsis set above cuts off any overflow.
        titleLayoutParams.addRule(1, iconId);
        titleLayoutParams.addRule(0, ctaButtonId);
        titleLayout.setLayoutParams(titleLayoutParams);

        this.descriptionView.setId(descriptionId);
        this.descriptionView.setTextSize(18f);
        this.descriptionView.setLines(1);
        this.descriptionView.setEllipsize(TextUtils.TruncateAt.END);

        FrameLayout descriptionLayout = new FrameLayout(getContext());
        descriptionLayout.setId(descriptionLayoutId);

        RelativeLayout.LayoutParams descriptionLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionLayoutParams.addRule(1, iconId);
        // Rule 3 is BELOW, so the description line sits under the title wrapper and between the
        // icon and the button.
        descriptionLayoutParams.addRule(3, titleLayoutId);
        descriptionLayoutParams.addRule(0, ctaButtonId);
        descriptionLayout.setLayoutParams(descriptionLayoutParams);

        this.cardRecyclerView = new PromoCardRecyclerView(contexxt);
        this.cardRecyclerView.setPadding(0, this.adContext.dpToPx(16), 0, this.adContext.dpToPx(12));
        // Padding of 16dp on top and 12dp on the bottom separates the cards from the top edge and
        // from the bottom panel.
        this.cardRecyclerView.setSideSlidesMargins(this.adContext.dpToPx(10));

        // The children are added to the bottom panel in a set order: button, icon, title wrapper,
        // then description wrapper.
        RelativeLayout buttonPanel = this.bottomPanel;
        Button button = this.ctaButton;
        if (button != null) {
            buttonPanel.addView(button);
        }

        RelativeLayout iconPanel = this.bottomPanel;
        CacheImageView icon = this.iconView;
        if (icon != null) {
            iconPanel.addView(icon);
        }

        // The title's id is assigned only now, right before it is placed in its wrapper. No rule
        // in the layout refers to titleId.
        this.titleView.setId(titleId);

        RelativeLayout titlePanel = this.bottomPanel;
        if (titleLayout != null) {
            titlePanel.addView(titleLayout);
        }

        TextView title = this.titleView;
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        if (title != null) {
            titleLayout.addView(title, titleParams);
        }

        RelativeLayout descriptionPanel = this.bottomPanel;
        if (descriptionLayout != null) {
            descriptionPanel.addView(descriptionLayout);
        }

        TextView description = this.descriptionView;
        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(-2, -2);
        if (description != null) {
            descriptionLayout.addView(description, descriptionParams);
        }

        // The panel spans the full width (-1 is MATCH_PARENT) and wraps its content in height
        // (-2). Rule 12, ALIGN_PARENT_BOTTOM, docks it at the bottom.
        RelativeLayout.LayoutParams bottomPanelParams = new RelativeLayout.LayoutParams(-1, -2);
        bottomPanelParams.addRule(12, -1);
        this.bottomPanel.setLayoutParams(bottomPanelParams);

        RelativeLayout panel = this.bottomPanel;
        if (panel != null) {
            addView(panel);
        }

        // The card list fills the parent, but rule 2 (ABOVE bottomPanelId) cuts it off at the top
        // of the bottom panel, so the cards take all the space the panel leaves.
        RelativeLayout.LayoutParams cardsParams = new RelativeLayout.LayoutParams(-1, -1);
        cardsParams.addRule(2, bottomPanelId);
        this.cardRecyclerView.setLayoutParams(cardsParams);

        PromoCardRecyclerView cards = this.cardRecyclerView;
        if (cards != null) {
            addView(cards);
        }

        // The close button is added last, so RelativeLayout draws it above the cards and the panel
        // and it receives touches first where they overlap.
        PaddedImageView close = this.closeButton;
        if (close != null) {
            addView(close);
        }
    }

    /**
     * Ends the timing that the private constructor started through startMeasureIfSDKEnabled. This
     * runs even when the constructor returned early.
     */
    public InterstitialCardView(@NonNull Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Lists the adapter positions of cards on screen, from the first partly visible card to the
     * last fully visible one. For example, if card 2 is partly visible and card 4 is the last
     * fully visible card, the result is [2, 3, 4].
     */
    @NonNull
    public int[] getNumbersOfCurrentShowingCardsImpl() {
        int firstVisiblePosition = this.cardRecyclerView.getCardLayoutManager().findFirstVisibleItemPosition();
        int lastVisiblePosition = this.cardRecyclerView.getCardLayoutManager().findLastCompletelyVisibleItemPosition();
        // A position of -1 means no card matches, for example when no card is fully visible. In
        // that case an empty array is returned.
        if (firstVisiblePosition == -1 || lastVisiblePosition == -1) {
            return new int[0];
        } else {
            // Both ends are included, so the count is the difference plus one: 4 - 2 + 1 = 3.
            int numberOfShownCards = lastVisiblePosition - firstVisiblePosition + 1;
            int[] numbers = new int[numberOfShownCards];
            int i = 0;

            for (int cardNumber = firstVisiblePosition; i < numberOfShownCards; ++cardNumber) {
                numbers[i] = cardNumber;
                ++i;
            }

            return numbers;
        }
    }

    /**
     * Each call gives every static id a fresh value. The order here does not matter, as long as it
     * runs before any constructor builds its layout rules.
     */
    static void initIdsImpl() {
        closeButtonId = ViewHelper.generateViewId();
        iconId = ViewHelper.generateViewId();
        titleLayoutId = ViewHelper.generateViewId();
        titleId = ViewHelper.generateViewId();
        bottomPanelId = ViewHelper.generateViewId();
        ctaButtonId = ViewHelper.generateViewId();
        descriptionLayoutId = ViewHelper.generateViewId();
        descriptionId = ViewHelper.generateViewId();
    }

    /**
     * Fills the bottom panel, the close button and the card list from the banner. The superclass
     * copy is stored first, so inherited code sees the same banner.
     */
    public void setBannerImpl(@NonNull InterstitialPromoBanner embeddedBanner) {
        super.setBanner(embeddedBanner);
        this.banner = embeddedBanner;
        this.ctaButton.setText(embeddedBanner.getCtaText());
        // A close icon is used only if the banner has loaded bitmap data. Otherwise a close bitmap
        // is drawn at 28dp. If that bitmap is null, the button keeps whatever image it already
        // had.
        ImageData closeButtonImage = embeddedBanner.getCloseIcon();
        if (closeButtonImage != null && closeButtonImage.getData() != null) {
            this.closeButton.setBitmap(closeButtonImage.getData(), true);
        } else {
            Bitmap bitmap = BitmapHelper.createCloseBitmap(this.adContext.dpToPx(28));
            if (bitmap != null) {
                this.closeButton.setBitmap(bitmap, false);
            }
        }

        // The icon wraps its content unless the banner gives a non-zero width and height. In that
        // case it is scaled to 64dp wide while keeping its aspect ratio.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-2, -2);
        int imgWidth = 0;
        int imgHeight = 0;
        ImageData img = embeddedBanner.getIcon();
        if (img != null) {
            imgWidth = img.getWidth();
            imgHeight = img.getHeight();
        }

        if (imgWidth != 0 && imgHeight != 0) {
            int preferredWidth = this.adContext.dpToPx(64);
            // The height follows the image's aspect ratio. For example, a 200x100 image with
            // dpToPx(64) equal to 128 gives (100 / 200) * 128 = 64 pixels. The float division
            // avoids integer truncation to 0.
            int preferredHeight = (int)((float) imgHeight / (float) imgWidth * (float) this.adContext.dpToPx(64));
            iconParams.width = preferredWidth;
            iconParams.height = preferredHeight;
        }

        this.iconView.setLayoutParams(iconParams);
        if (img != null) {
            // The bitmap is set even when the size is unknown. In that case the icon keeps its
            // wrap-content params.
            this.iconView.setImageBitmap(img.getData());
        }

        this.titleView.setTextColor(Color.BLACK);
        this.titleView.setText(embeddedBanner.getTitle());
        // Builds the description from the category and subcategory. "Games" and "Puzzle" give
        // "Games, Puzzle", and a lone "Puzzle" gives "Puzzle" with no comma.
        String tutorial = embeddedBanner.getCategory();
        String tutorialText = embeddedBanner.getSubCategory();
        String text = "";
        if (!TextUtils.isEmpty(tutorial)) {
            text = text + tutorial;
        }

        // The separator is added only when text already holds a category and a subcategory
        // follows, so the line never starts or ends with ", ".
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(tutorialText)) {
            text = text + ", ";
        }

        if (!TextUtils.isEmpty(tutorialText)) {
            text = text + tutorialText;
        }

        // When both parts are empty, the description is set to GONE instead of showing a blank
        // line.
        if (!TextUtils.isEmpty(text)) {
            this.descriptionView.setText(text);
            this.descriptionView.setVisibility(View.VISIBLE);
        } else {
            this.descriptionView.setVisibility(View.GONE);
        }

        // The banner's card list goes to the recycler view as it is, and the cards shown depend
        // entirely on it.
        List<PromoCard> cards = embeddedBanner.getInterstitialAdCards();
        this.cardRecyclerView.setCards(cards);
    }

    /**
     * Sets up how clicks reach the inherited clickListener, then always connects the card list to
     * the inherited promoListener.
     */
    public void setClickAreaImpl(@NonNull ClickArea area) {
        // When everything is clickable, a plain click listener on the root and on the button is
        // enough. clickableViews stays empty, so onTouch ignores any touch.
        if (area.allClickable) {
            this.setOnClickListener(this.clickListener);
            // Applies the same two background colours as the constructor, on the view that has
            // just become clickable.
            ViewHelper.applyBackground(this, -1, -3806472);
            this.setClickable(true);
            this.ctaButton.setOnClickListener(this.clickListener);
        } else {
            // In partial mode the title, description, icon, root and bottom panel all send raw
            // touches to onTouch. The map entries below decide which of those touches count as
            // clicks.
            this.titleView.setOnTouchListener(this);
            this.descriptionView.setOnTouchListener(this);
            this.iconView.setOnTouchListener(this);
            this.setOnTouchListener(this);
            this.bottomPanel.setOnTouchListener(this);
            this.clickableViews.put(this.titleView, area.titleClickable);
            this.clickableViews.put(this.descriptionView, area.descriptionClickable);
            this.clickableViews.put(this.iconView, area.iconClickable);
            // The root and the bottom panel share one flag, so the background counts as clickable
            // either on the cards' side or on the panel.
            this.clickableViews.put(this, area.backgroundClickable);
            this.clickableViews.put(this.bottomPanel, area.backgroundClickable);
            // A button that is not clickable loses its listener and is disabled, so it neither
            // reacts to taps nor looks pressable.
            if (area.ctaClickable) {
                this.ctaButton.setOnClickListener(this.clickListener);
            } else {
                this.ctaButton.setOnClickListener(null);
                this.ctaButton.setEnabled(false);
            }
        }

        // The card list always gets the promo listener, whichever click mode was chosen.
        this.cardRecyclerView.setOnPromoCardListener(this.promoListener);
    }

    // Highlights the background while a clickable view is pressed and clicks on release
    public boolean onTouchImpl(View view, MotionEvent event) {
        // Views that were never registered return false, so Android's default touch handling for
        // them is left unchanged.
        if (!this.clickableViews.containsKey(view)) {
            return false;
        } else if (!this.clickableViews.get(view)) {
            return true;
        } else {
            // Actions are compared by value: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is
            // ACTION_CANCEL. Move events change nothing but are still consumed.
            switch(event.getAction()) {
                // On press, the whole root's background gets the highlight colour, whichever child
                // was touched.
                case 0:
                    this.setBackgroundColor(-3806472);
                    break;
                // On release, the background is reset to white before the click is sent, and the
                // click is reported with the touched view.
                case 1:
                    this.setBackgroundColor(Color.WHITE);
                    this.clickListener.onClick(view);
                    break;
                // A cancelled gesture, such as a scroll taking over, only removes the highlight
                // and sends no click.
                case 3:
                    this.setBackgroundColor(Color.WHITE);
            }

            return true;
        }
    }

    /**
     * Applies a banner through applyBannerImpl, which does nothing in this view. The banner's
     * content is loaded by setBanner.
     */
    @Override
    public final void loadBanner(@NonNull InterstitialPromoBanner h) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->b(Lcom/my/target/core/models/banners/h;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->b(Lcom/my/target/core/models/banners/h;)V");
            applyBannerImpl(h);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->b(Lcom/my/target/core/models/banners/h;)V");
        } else {
            return;
        }
    }

    /**
     * Shows the close button through resetStateImpl. It is GONE after construction until this
     * runs.
     */
    @Override
    public final void resetState() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->G()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->G()V");
            resetStateImpl();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->G()V");
        } else {
            return;
        }
    }

    /**
     * Seeking is a no-op in this view, because updatePositionImpl has no body.
     */
    @Override
    public final void seekTo(int position) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->e(I)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->e(I)V");
            updatePositionImpl(position);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->e(I)V");
        } else {
            return;
        }
    }

    @Override
    public final void setMuted(boolean mute) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->f(Z)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->f(Z)V");
            setMutedImpl(mute);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->f(Z)V");
        } else {
            return;
        }
    }

    @Override
    public final void finish() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->finish()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->finish()V");
            finish_();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->finish()V");
        } else {
            return;
        }
    }

    /**
     * Returns the overlaid close button. While the SDK is disabled, it returns a new blank View on
     * the application context, so callers still get a non-null view.
     */
    @Override
    public final View getCloseButton() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->getCloseButton()Landroid/view/View;");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->getCloseButton()Landroid/view/View;");
            View view = getCloseButton_();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->getCloseButton()Landroid/view/View;");
            return view;
        } else {
            return new View(SafeDK.getInstance().getApplicationContext());
        }
    }

    @NonNull
    @Override
    public final int[] getNumbersOfCurrentShowingCards() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->getNumbersOfCurrentShowingCards()[I");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->getNumbersOfCurrentShowingCards()[I");
            int[] numbers = getNumbersOfCurrentShowingCardsImpl();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->getNumbersOfCurrentShowingCards()[I");
            return numbers;
        } else {
            // When disabled, the superclass result is thrown away and an empty object for an int
            // array is returned instead.
            super.getNumbersOfCurrentShowingCards();
            return (int[])DexBridge.generateEmptyObject("[I");
        }
    }

    /**
     * Returns the sound button created in the constructor. It is never added to this view's
     * layout.
     */
    @NonNull
    @Override
    public final PaddedImageView getSoundButton() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->getSoundButton()Lcom/my/target/by;");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->getSoundButton()Lcom/my/target/by;");
            PaddedImageView button = getSoundButton_();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->getSoundButton()Lcom/my/target/by;");
            return button;
        } else {
            return (PaddedImageView)DexBridge.generateEmptyObject("Lcom/my/target/by;");
        }
    }

    /**
     * Always false in this view, both when the SDK is enabled and when it is not.
     */
    @Override
    public final boolean isPaused() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->isPaused()Z");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->isPaused()Z");
            boolean paused = isPaused_();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->isPaused()Z");
            return paused;
        } else {
            return false;
        }
    }

    @Override
    public final boolean isPlaying() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->isPlaying()Z");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->isPlaying()Z");
            boolean playing = isPlaying_();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->isPlaying()Z");
            return playing;
        } else {
            return false;
        }
    }

    /**
     * With the SDK disabled, the view measures itself as 0x0 and so takes no space in its parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            this.setMeasuredDimension(0, 0);
        }
    }

    /**
     * The View.OnTouchListener entry point for all views registered in setClickAreaImpl. While the
     * SDK is disabled, it returns false and leaves the touch to default handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
            boolean handled = onTouchImpl(view, event);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
            return handled;
        } else {
            return false;
        }
    }

    @Override
    public final void pause() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->pause()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->pause()V");
            pause_();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->pause()V");
        } else {
            return;
        }
    }

    @Override
    public final void play() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->play()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->play()V");
            play_();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->play()V");
        } else {
            return;
        }
    }

    @Override
    public final void resume() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->resume()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->resume()V");
            resume_();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->resume()V");
        } else {
            return;
        }
    }

    /**
     * The disabled branch still calls the superclass setBanner, so inherited state gets the banner
     * even though no child view is filled.
     */
    @Override
    public final void setBanner(@NonNull InterstitialPromoBanner h) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->setBanner(Lcom/my/target/core/models/banners/h;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->setBanner(Lcom/my/target/core/models/banners/h;)V");
            setBannerImpl(h);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->setBanner(Lcom/my/target/core/models/banners/h;)V");
        } else {
            super.setBanner(h);
            return;
        }
    }

    @Override
    public final void setClickArea(@NonNull ClickArea area) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->setClickArea(Lcom/my/target/af;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->setClickArea(Lcom/my/target/af;)V");
            setClickAreaImpl(area);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->setClickArea(Lcom/my/target/af;)V");
        } else {
            return;
        }
    }

    @Override
    public final void setTimeChanged(float timeLeft) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->setTimeChanged(F)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->setTimeChanged(F)V");
            setTimeChangedImpl(timeLeft);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->setTimeChanged(F)V");
        } else {
            return;
        }
    }

    /**
     * Passes the listener to setVideoListenerImpl, which ignores it, because this view has no
     * video player.
     */
    public final void setVideoListener(@Nullable BaseVideoView.VideoListener videoListener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/en;->setVideoListener(Lcom/my/target/cc$a;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/en;->setVideoListener(Lcom/my/target/cc$a;)V");
            setVideoListenerImpl(videoListener);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/en;->setVideoListener(Lcom/my/target/cc$a;)V");
        } else {
            return;
        }
    }

    /**
     * Makes the close button visible. This is the only place the GONE state set in the constructor
     * is undone.
     */
    public void resetStateImpl() {
        this.closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * The no-op methods from here to the end keep the video and playback contract of the base
     * class, since this view plays nothing.
     */
    public void applyBannerImpl(InterstitialPromoBanner embeddedBanner) {
    }

    public void updatePositionImpl(int position) {
    }

    public void setMutedImpl(boolean mute) {
    }

    public void finish_() {
    }

    /**
     * Returns the same close button instance that was added to the layout, so callers can attach
     * their own listeners to it.
     */
    public View getCloseButton_() {
        return this.closeButton;
    }

    @NonNull
    public PaddedImageView getSoundButton_() {
        return this.soundButton;
    }

    /**
     * Both playback queries report false because nothing in this view ever starts playing.
     */
    public boolean isPaused_() {
        return false;
    }

    public boolean isPlaying_() {
        return false;
    }

    public void pause_() {
    }

    public void play_() {
    }

    public void resume_() {
    }

    public void setTimeChangedImpl(float timeLeft) {
    }

    public void setVideoListenerImpl(BaseVideoView.VideoListener videoListener) {
    }
}
