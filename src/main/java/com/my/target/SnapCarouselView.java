/*
 * Shows promo cards in a RecyclerView carousel whose scrolling settles on one card, using a
 * LinearSnapHelper attached at construction. Public entry points log each call and, when DexBridge
 * reports the SDK enabled, time it with StartTimeStats around an ...Internal method. The
 * constructor chain decides whether the layout manager and snap helper are created. setBanners
 * stores the cards, builds a SnapCarouselAdapter wired to the click listeners, and sets a large
 * peek with a minimum side margin. CTA clicks climb to the enclosing CardLayout, whose position
 * picks the card reported to promoCardListener.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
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
 * cards, adapter, cardClickListener and promoCardListener come from CardRecyclerView, since they
 * are not declared here.
 */
public final class SnapCarouselView extends CardRecyclerView {

    // layout manager
    private PeekCardLayoutManager layoutManager;

    // linear snap helper
    @NonNull
    private LinearSnapHelper snapHelper;

    /**
     * Nests three timed spans: logging steps delegate, measuring steps start a span before
     * delegating, and the stopMeasure calls run innermost first as the chain unwinds. The extra
     * byte, char and StartTimeStats parameters only select overloads.
     */
    public SnapCarouselView(Context context) {
        this(context, logExecution("myTarget|SafeDK: Execution> Lcom/my/target/ew;-><init>(Landroid/content/Context;)V"));
        // Runs after super(context) and the whole chain have returned, so the outer span covers
        // all nested construction.
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ew;-><init>(Landroid/content/Context;)V");
    }

    private SnapCarouselView(Context context, StartTimeStats startTimeStats) {
        this(startExecution(context, "myTarget|SafeDK: Execution> Lcom/my/target/ew;-><init>(Landroid/content/Context;)V",
                "com.my.target|Lcom/my/target/ew;-><init>(Landroid/content/Context;)V"), (byte) 0);
    }

    private SnapCarouselView(Context context, byte b) {
        this(context, b, logExecution("myTarget|SafeDK: Execution> Lcom/my/target/ew;-><init>(Landroid/content/Context;B)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ew;-><init>(Landroid/content/Context;B)V");
    }

    private SnapCarouselView(Context context, byte b, StartTimeStats startTimeStats) {
        this(startExecution(context, "myTarget|SafeDK: Execution> Lcom/my/target/ew;-><init>(Landroid/content/Context;B)V",
                "com.my.target|Lcom/my/target/ew;-><init>(Landroid/content/Context;B)V"), '\0');
    }

    private SnapCarouselView(Context context, char c) {
        this(context, c, logExecution("myTarget|SafeDK: Execution> Lcom/my/target/ew;-><init>(Landroid/content/Context;C)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ew;-><init>(Landroid/content/Context;C)V");
    }

    private SnapCarouselView(Context context, char c, StartTimeStats startTimeStats) {
        // This span's start result becomes the measured flag that gates creation of the layout
        // manager and the snap helper.
        this(context, isExecutionMeasured("myTarget|SafeDK: Execution> Lcom/my/target/ew;-><init>(Landroid/content/Context;C)V",
                "com.my.target|Lcom/my/target/ew;-><init>(Landroid/content/Context;C)V"));
    }

    private SnapCarouselView(Context context, boolean measured) {
        super(context);
        // When measured is false, both layoutManager and snapHelper stay null.
        if (measured) {
            layoutManager = new PeekCardLayoutManager(context);
            snapHelper = new LinearSnapHelper();
            // Attaching makes flings and drags come to rest with a card snapped in place.
            snapHelper.attachToRecyclerView(this);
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
        isExecutionMeasured(message, key);
        return context;
    }

    @Override
    protected final void scrollToCard(@NonNull View view) {
        // Logs, returns early when the SDK is disabled, otherwise runs the Internal variant inside
        // a span keyed by this method; without a finally, a throw skips stopMeasure.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ew;->a(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ew;->a(Landroid/view/View;)V");
        scrollToCardInternal(view);
        instance.stopMeasure("Lcom/my/target/ew;->a(Landroid/view/View;)V");
    }

    /**
     * Sets list of {@link PromoCard} to show in carousel ad.
     * It creates {@link SnapCarouselAdapter} internally.
     *
     * @param list - list of PromoCards
     */
    public final void setBanners(List<PromoCard> list) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ew;->c(Ljava/util/List;)V");
        // With the SDK disabled nothing is stored and no adapter is attached.
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ew;->c(Ljava/util/List;)V");
        setBannersInternal(list);
        instance.stopMeasure("Lcom/my/target/ew;->c(Ljava/util/List;)V");
    }

    protected void scrollToCardInternal(View view) {
        // The snap helper returns the distance from the card to its snapped position as {x, y}.
        // Only x is scrolled, so a card 120 px right of its snap point scrolls by 120 and y stays
        // 0. A null result scrolls nothing.
        int[] outDistances = snapHelper.calculateDistanceToFinalSnap(getPeekCardLayoutManager(), view);
        if (outDistances != null) {
            smoothScrollBy(outDistances[0], 0);
        }
    }

    public void setBannersInternal(List<PromoCard> list) {
        Context context = getContext();
        SnapCarouselAdapter adapter = new SnapCarouselAdapter(list, context);

        // Kept for ctaClickListener, which indexes this list by a card's layout position, so it
        // must be the list the adapter was built from.
        this.cards = list;
        this.adapter = adapter;
        // Listeners are copied before setAdapter so the first bind has them; later reassignment on
        // this view does not reach this adapter.
        this.adapter.cardClickListener = cardClickListener;
        this.adapter.parentClickListener = ctaClickListener;
        // Peek and margin settings are applied before setCardLayoutManager installs the manager.
        layoutManager.enableLargePeek();
        ViewHelper viewHelper = ViewHelper.from(context);
        layoutManager.setMinSideMargin(viewHelper.dpToPx(6));
        setCardLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    protected final PeekCardLayoutManager getPeekCardLayoutManager() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ew;->getCardLayoutManager()Lcom/my/target/eq;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // With the SDK disabled, a generated empty PeekCardLayoutManager is returned instead
            // of the field; scrollToCardInternal and ctaClickListener both read it through here.
            return (PeekCardLayoutManager) DexBridge.generateEmptyObject("Lcom/my/target/eq;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ew;->getCardLayoutManager()Lcom/my/target/eq;");
        PeekCardLayoutManager peekCardLayoutManager = getPeekCardLayoutManagerInternal();
        instance.stopMeasure("Lcom/my/target/ew;->getCardLayoutManager()Lcom/my/target/eq;");
        return peekCardLayoutManager;
    }

    @Override
    protected final CardLayoutManager getCardLayoutManager() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ew;->getCardLayoutManager()Lcom/my/target/es;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return (CardLayoutManager) DexBridge.generateEmptyObject("Lcom/my/target/es;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ew;->getCardLayoutManager()Lcom/my/target/es;");
        // Goes through the peek getter, so one call records this span with the peek getter's span
        // nested inside it.
        CardLayoutManager cardLayoutManager = getCardLayoutManagerInternal();
        instance.stopMeasure("Lcom/my/target/ew;->getCardLayoutManager()Lcom/my/target/es;");
        return cardLayoutManager;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // A disabled SDK collapses the view to 0×0 and skips RecyclerView measurement.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected CardLayoutManager getCardLayoutManagerInternal() {
        // Same object as the peek getter, seen as its CardLayoutManager supertype.
        return getPeekCardLayoutManager();
    }

    protected PeekCardLayoutManager getPeekCardLayoutManagerInternal() {
        return layoutManager;
    }

    /*
     * Listener for clicks on a card's CTA button; reports the clicked card to the banner listener
     */
    private View.OnClickListener ctaClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            ViewParent viewParent = v.getParent();
            // Climbs from the CTA button to the enclosing CardLayout, the item view; reaching the
            // root leaves viewParent null.
            while (viewParent != null && !(viewParent instanceof CardLayout)) {
                viewParent = viewParent.getParent();
            }

            // The click is dropped if there is no listener, no banners yet, or no enclosing card.
            if (promoCardListener != null && cards != null && viewParent != null) {
                // The item's adapter position (the first card yields 0) indexes cards directly.
                PromoCard card = cards.get(getPeekCardLayoutManager().getPosition((View) viewParent));
                promoCardListener.onCardSelected(card);
            }
        }
    };

    /*
     * Class represents ViewHolder for SnapCarouselView
     */
    static final class SnapCarouselViewHolder extends RecyclerView.ViewHolder {

        /**
         * The item view itself, reused by every bind for this holder.
         */
        private final CardLayout cardView;

        SnapCarouselViewHolder(CardLayout cardView) {
            super(cardView);
            // MATCH_PARENT width makes each card span the carousel before the layout manager's
            // peek and margins apply.
            cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.cardView = cardView;
        }

        final CardLayout getCardView() {
            return cardView;
        }
    }

    /**
     * Adapter for {@link RecyclerView} inside {@link SnapCarouselView}
     */
    private static final class SnapCarouselAdapter extends BaseCardAdapter<RecyclerView.ViewHolder> {

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only returns SnapCarouselViewHolder
            // instances.
            CardLayout cardView = ((SnapCarouselViewHolder) viewHolder).getCardView();
            PromoCard card = interstitialAdCards.get(position);

            ImageData imageData = card.getImage();
            // Placeholder size comes from the image data before loading starts; with no image data
            // the image view is not touched.
            if (imageData != null) {
                CacheImageView cacheImageView = cardView.getCacheImageView();
                cacheImageView.setPlaceholderWidth(imageData.getWidth());
                cacheImageView.setPlaceholderHeight(imageData.getHeight());
                ImageLoader.load(imageData, cacheImageView);
            }
            cardView.getTitleTextView().setText(card.getTitle());
            cardView.getDescriptionTextView().setText(card.getDescription());
            cardView.getCtaButtonView().setText(card.getCtaText());

            TextView domainTextView = cardView.getDomainTextView();
            String domainText = card.getDomain();

            StarRatingView ratingView = cardView.getRatingView();

            // Both visibilities are set on every path because holders are reused. A "web" card
            // shows its domain; otherwise stars appear only for a positive rating (3.0 shows them,
            // 0 hides them).
            if ("web".equals(card.getNavigationType())) {
                ratingView.setVisibility(View.GONE);
                domainTextView.setVisibility(View.VISIBLE);
                domainTextView.setText(domainText);
            } else {
                domainTextView.setVisibility(View.GONE);
                float rating = card.getRating();
                if (rating > 0) {
                    ratingView.setVisibility(View.VISIBLE);
                    ratingView.setRating(rating);
                } else {
                    ratingView.setVisibility(View.GONE);
                }
            }

            cardView.setupClickArea(cardClickListener, card.getClickArea());
            // parentClickListener is this view's ctaClickListener, set in setBannersInternal.
            cardView.getCtaButtonView().setOnClickListener(parentClickListener);
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            // Builds a fresh CardLayout from the adapter's context; the second argument is
            // ignored.
            return new SnapCarouselViewHolder(new CardLayout(context));
        }

        @Override
        public final void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
            CardLayout cardView = ((SnapCarouselViewHolder) viewHolder).getCardView();
            // Drops the click area and the CTA listener so a recycled card keeps no callbacks for
            // its old card until rebound.
            cardView.setupClickArea(null, null);
            cardView.getCtaButtonView().setOnClickListener(null);
        }

        /**
         * Hands the list and context to BaseCardAdapter, which exposes them as interstitialAdCards
         * and context to the bind and create methods.
         */
        SnapCarouselAdapter(@NonNull List<PromoCard> interstitialAdCards, @NonNull Context context) {
            super(interstitialAdCards, context);
        }
    }
}
