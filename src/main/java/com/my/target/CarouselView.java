/*
 * Shows a list of promo cards in a RecyclerView carousel. Each public entry point logs the call
 * and, when DexBridge reports the SDK enabled, times it with StartTimeStats around an ...Internal
 * method that does the real work. The constructor chain decides once whether the layout manager is
 * created. setBanners then stores the cards, builds a CarouselAdapter wired to the card and CTA
 * click listeners, and installs the layout manager and adapter. CTA clicks climb the view tree to
 * the enclosing PromoCardView, whose layout position picks the card reported to promoCardListener.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.PromoCard;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

/**
 * cards, adapter, cardClickListener and promoCardListener are not declared here, so they come from
 * CardRecyclerView; until setBanners has stored cards, CTA clicks report nothing.
 */
public final class CarouselView extends CardRecyclerView {

    // layout manager
    private PromoBannerView.CardLayoutManager layoutManager;

    /**
     * Starts a constructor chain that nests three timed spans. Each logging step delegates, each
     * measuring step starts a span before delegating, and the stopMeasure calls run as the chain
     * unwinds, innermost first. The extra byte, char and StartTimeStats parameters only select
     * overloads.
     */
    public CarouselView(Context context) {
        this(context, logExecution("myTarget|SafeDK: Execution> Lcom/my/target/ev;-><init>(Landroid/content/Context;)V"));
        // Runs only after the whole chain, including super(context), has returned, so the
        // outermost span covers all nested construction.
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ev;-><init>(Landroid/content/Context;)V");
    }

    private CarouselView(Context context, StartTimeStats startTimeStats) {
        this(startExecution(context, "myTarget|SafeDK: Execution> Lcom/my/target/ev;-><init>(Landroid/content/Context;)V",
                "com.my.target|Lcom/my/target/ev;-><init>(Landroid/content/Context;)V"), (byte) 0);
    }

    private CarouselView(Context context, byte b) {
        this(context, b, logExecution("myTarget|SafeDK: Execution> Lcom/my/target/ev;-><init>(Landroid/content/Context;B)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ev;-><init>(Landroid/content/Context;B)V");
    }

    private CarouselView(Context context, byte b, StartTimeStats startTimeStats) {
        this(startExecution(context, "myTarget|SafeDK: Execution> Lcom/my/target/ev;-><init>(Landroid/content/Context;B)V",
                "com.my.target|Lcom/my/target/ev;-><init>(Landroid/content/Context;B)V"), '\0');
    }

    private CarouselView(Context context, char c) {
        this(context, c, logExecution("myTarget|SafeDK: Execution> Lcom/my/target/ev;-><init>(Landroid/content/Context;C)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ev;-><init>(Landroid/content/Context;C)V");
    }

    private CarouselView(Context context, char c, StartTimeStats startTimeStats) {
        // The innermost span's start result becomes the measured flag, so this call alone decides
        // whether the layout manager is built.
        this(context, isExecutionMeasured("myTarget|SafeDK: Execution> Lcom/my/target/ev;-><init>(Landroid/content/Context;C)V",
                "com.my.target|Lcom/my/target/ev;-><init>(Landroid/content/Context;C)V"));
    }

    private CarouselView(Context context, boolean measured) {
        super(context);
        // layoutManager is created only when measured is true; otherwise it stays null.
        if (measured) {
            layoutManager = new PromoBannerView.CardLayoutManager(context);
            // Tells RecyclerView that adapter content changes do not change the view's own size.
            setHasFixedSize(true);
        }
    }

    // logs a constructor execution and returns the measuring instance, ahead of the chained constructor call
    private static StartTimeStats logExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    // logs a constructor execution and starts measuring it when the SDK is enabled, ahead of the chained constructor call
    private static boolean isExecutionMeasured(String message, String key) {
        Logger.d(message);
        return DexBridge.startMeasureIfSDKEnabled(key);
    }

    // same as isExecutionMeasured, handing the context on to the chained constructor call
    private static Context startExecution(Context context, String message, String key) {
        // The start result is dropped here; only the boolean overload's caller uses it.
        isExecutionMeasured(message, key);
        return context;
    }

    @Override
    protected final void scrollToCard(@NonNull View view) {
        // Same shape as the other measured wrappers: log, return early when the SDK is disabled,
        // otherwise start a span keyed by this method, run the Internal variant, then stop the
        // same key. There is no finally, so if the Internal call throws, stopMeasure is not
        // reached.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ev;->a(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ev;->a(Landroid/view/View;)V");
        scrollToCardInternal(view);
        instance.stopMeasure("Lcom/my/target/ev;->a(Landroid/view/View;)V");
    }

    /**
     * Sets list of {@link PromoCard} to show in carousel ad.
     * It creates {@link CarouselAdapter} internally.
     *
     * @param list - list of PromoCards
     */
    public final void setBanners(List<PromoCard> list) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ev;->c(Ljava/util/List;)V");
        // With the SDK disabled nothing is stored and no adapter is attached, so the carousel
        // stays empty.
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ev;->c(Ljava/util/List;)V");
        setBannersInternal(list);
        instance.stopMeasure("Lcom/my/target/ev;->c(Ljava/util/List;)V");
    }

    protected void scrollToCardInternal(View view) {

    }

    public void setBannersInternal(List<PromoCard> list) {
        // Kept for ctaClickListener, which maps a clicked card's layout position back into this
        // list, so it must be the same list the adapter receives.
        cards = list;
        // creating CarouselAdapter
        adapter = new CarouselAdapter(list, getContext());
        // Listeners are copied into the adapter before setAdapter, so the first bind already has
        // them; reassigning cardClickListener on this view later does not reach an adapter already
        // built.
        adapter.cardClickListener = cardClickListener;
        adapter.parentClickListener = ctaClickListener;
        ViewHelper viewHelper = ViewHelper.from(getContext());
        // The fixed margin is set before setCardLayoutManager installs the manager.
        layoutManager.fixedMargin = viewHelper.dpToPx(8);
        setCardLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    protected final PeekCardLayoutManager getPeekCardLayoutManager() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ev;->getCardLayoutManager()Lcom/my/target/eq;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // With the SDK disabled, callers get a generated empty PeekCardLayoutManager instead
            // of the field; ctaClickListener resolves positions through this getter.
            return (PeekCardLayoutManager) DexBridge.generateEmptyObject("Lcom/my/target/eq;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ev;->getCardLayoutManager()Lcom/my/target/eq;");
        PeekCardLayoutManager peekCardLayoutManager = getPeekCardLayoutManagerInternal();
        instance.stopMeasure("Lcom/my/target/ev;->getCardLayoutManager()Lcom/my/target/eq;");
        return peekCardLayoutManager;
    }

    @Override
    protected final CardLayoutManager getCardLayoutManager() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ev;->getCardLayoutManager()Lcom/my/target/es;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return (CardLayoutManager) DexBridge.generateEmptyObject("Lcom/my/target/es;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ev;->getCardLayoutManager()Lcom/my/target/es;");
        // getCardLayoutManagerInternal goes through getPeekCardLayoutManager, so one call records
        // this span with the peek getter's span nested inside it.
        CardLayoutManager cardLayoutManager = getCardLayoutManagerInternal();
        instance.stopMeasure("Lcom/my/target/ev;->getCardLayoutManager()Lcom/my/target/es;");
        return cardLayoutManager;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // A disabled SDK collapses the view to 0×0 and skips RecyclerView measurement
            // entirely.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected CardLayoutManager getCardLayoutManagerInternal() {
        // Returns the same object as the peek getter, seen as its CardLayoutManager supertype.
        return getPeekCardLayoutManager();
    }

    protected PeekCardLayoutManager getPeekCardLayoutManagerInternal() {
        return layoutManager;
    }

    @Override
    public final void setSideSlidesMargins(int i) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ev;->setSideSlidesMargins(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // Unlike the other wrappers, a disabled SDK still applies the value, through the
            // parent's implementation rather than the local layout manager.
            super.setSideSlidesMargins(i);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ev;->setSideSlidesMargins(I)V");
        setSideSlidesMarginsInternal(i);
        instance.stopMeasure("Lcom/my/target/ev;->setSideSlidesMargins(I)V");
    }

    public void setSideSlidesMarginsInternal(int i) {
        // Only writes the field; no relayout is requested here.
        layoutManager.sideSlidesMargin = i;
    }

    /*
     * Listener for clicks on a card's CTA button; reports the clicked card to the banner listener
     */
    private View.OnClickListener ctaClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Climbs from the CTA button to the enclosing PromoCardView, the RecyclerView item
            // view; if none is found the loop ends at null.
            ViewParent viewParent = v.getParent();
            while (viewParent != null && !(viewParent instanceof PromoCardView)) {
                viewParent = viewParent.getParent();
            }

            // The click is dropped when there is no listener, no banners have been set yet, or the
            // button sits outside any card.
            if (promoCardListener != null && cards != null && viewParent != null) {
                // getPosition gives the item's adapter position (the third card yields 2), which
                // indexes cards directly because the adapter was built from that list.
                PromoCard card = cards.get(getPeekCardLayoutManager().getPosition((View) viewParent));
                promoCardListener.onCardSelected(card);
            }
        }
    };

    /*
     * Class represents ViewHolder for CarouselView
     */
    static final class CarouselViewHolder extends RecyclerView.ViewHolder {

        private final PromoCardView cardView;

        CarouselViewHolder(PromoCardView cardView) {
            super(cardView);
            // WRAP_CONTENT on both axes lets each card take its own size.
            cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.cardView = cardView;
        }

        final PromoCardView getCardView() {
            return cardView;
        }
    }

    /**
     * Adapter for {@link RecyclerView} inside {@link CarouselView}
     */
    private static final class CarouselAdapter extends BaseCardAdapter<RecyclerView.ViewHolder> {

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only returns CarouselViewHolder instances.
            PromoCardView cardView = ((CarouselViewHolder) viewHolder).getCardView();
            PromoCard promoCard = interstitialAdCards.get(position);

            ImageData imageData = promoCard.getImage();
            // With no image data the image view is left untouched. Otherwise the placeholder size
            // is taken from the image data before loading starts.
            if (imageData != null) {
                CacheImageView cacheImageView = cardView.getCacheImageView();
                cacheImageView.setPlaceholderWidth(imageData.getWidth());
                cacheImageView.setPlaceholderHeight(imageData.getHeight());
                ImageLoader.load(imageData, cacheImageView);
            }
            cardView.getTitleTextView().setText(promoCard.getTitle());
            cardView.getDescriptionTextView().setText(promoCard.getDescription());
            cardView.getCtaButtonView().setText(promoCard.getCtaText());

            TextView domainTextView = cardView.getDomainTextView();
            String domainText = promoCard.getDomain();

            StarRatingView ratingView = cardView.getRatingView();

            // Both the domain and the rating visibility are set on every path, because a reused
            // holder would otherwise keep the previous card's state. A "web" card shows its
            // domain; any other card shows stars only for a positive rating (4.5 shows them, 0
            // hides them).
            if ("web".equals(promoCard.getNavigationType())) {
                ratingView.setVisibility(View.GONE);
                domainTextView.setVisibility(View.VISIBLE);
                domainTextView.setText(domainText);
            } else {
                domainTextView.setVisibility(View.GONE);
                float rating = promoCard.getRating();
                if (rating > 0) {
                    ratingView.setVisibility(View.VISIBLE);
                    ratingView.setRating(rating);
                } else {
                    ratingView.setVisibility(View.GONE);
                }
            }

            cardView.bind(cardClickListener, promoCard.getClickArea());
            // parentClickListener is the view's ctaClickListener, assigned in setBannersInternal.
            cardView.getCtaButtonView().setOnClickListener(parentClickListener);
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            // A fresh PromoCardView is built from the adapter's context on each call; the second
            // argument is not used.
            return new CarouselViewHolder(new PromoCardView(context));
        }

        @Override
        public final void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
            PromoCardView cardView = ((CarouselViewHolder) viewHolder).getCardView();
            // Clears the click area and the CTA listener so a recycled view holds no callbacks for
            // its old card until it is bound again.
            cardView.bind(null, null);
            cardView.getCtaButtonView().setOnClickListener(null);
        }

        CarouselAdapter(@NonNull List<PromoCard> interstitialAdCards, @NonNull Context context) {
            super(interstitialAdCards, context);
        }
    }
}
