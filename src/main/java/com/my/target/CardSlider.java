/*
 * A horizontal RecyclerView that shows Card items through CardsAdapter and CardLayoutManager. It
 * tells a PromoCardSliderListener which cards are fully visible and which card was tapped.
 * setupCards must run before any cards appear: it stores the list, gives it to the adapter,
 * installs the layout manager with its layout-completed hook, and swaps in the adapter. Visibility
 * reports fire when scrolling comes to rest and after every completed layout pass. Nearly every
 * method first checks DexBridge.isSDKEnabled for this package and skips its own work when that is
 * false, and most wrap their work in StartTimeStats start and stop measurements.
 */
package com.my.target;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.target.core.models.banners.Card;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public final class CardSlider extends RecyclerView implements PromoCardSlider {

    /**
     * Receives visibility and click callbacks; while it is null, both kinds of event are dropped.
     */
    @Nullable
    private PromoCardSliderListener sliderListener;

    /**
     * True while the scroll state is anything but idle. Clicks are ignored while it is set, and
     * visibility is re-checked when it turns false.
     */
    private boolean moving;

    /**
     * One shared instance, given to the adapter in setupCards only if the view is clickable at
     * that moment.
     */
    @NonNull
    private final OnClickListener cardClickListener = new CardClickListener();
    @NonNull
    private CardsAdapter adapter;
    @NonNull
    private CardLayoutManager layoutManager;
    /**
     * The list last passed to setupCards, null until then. getVisibleCardNumbers uses it to bound
     * positions, and a click is reported only when it is set.
     */
    @Nullable
    private List<Card> cards;

    public CardSlider( @NonNull Context context) {
        super(context, null, 0);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cz;-><init>(Landroid/content/Context;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        // SafeDK: the slider is only set up while the SDK is enabled
        if (DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/cz;-><init>(Landroid/content/Context;)V")) {
            this.layoutManager = new CardLayoutManager(context);
            // The divider padding is 2*2 = 4 dp converted to pixels; CardLayoutManager applies it
            // as the left and/or right margin of each card.
            this.layoutManager.setDividerPadding(ViewHelper.dpToPx(2 * 2, context));
            this.adapter = new CardsAdapter(getContext());
            // Lets RecyclerView skip re-measuring itself when adapter contents change, since its
            // own size does not depend on them.
            setHasFixedSize(true);
        }
        instance.stopMeasure("Lcom/my/target/cz;-><init>(Landroid/content/Context;)V");
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With the gate closed, the view measures itself as 0 by 0 so it takes up no space in its
        // parent.
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public Parcelable getState() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cz;->getState()Landroid/os/Parcelable;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return (Parcelable) DexBridge.generateEmptyObject("Landroid/os/Parcelable;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cz;->getState()Landroid/os/Parcelable;");
        // The state comes from the layout manager, so it holds the scroll position rather than the
        // card list; restoreState feeds the same object back.
        Parcelable state = layoutManager.onSaveInstanceState();
        instance.stopMeasure("Lcom/my/target/cz;->getState()Landroid/os/Parcelable;");
        return state;
    }

    @Override
    public void restoreState(@NonNull final Parcelable state) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cz;->restoreState(Landroid/os/Parcelable;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cz;->restoreState(Landroid/os/Parcelable;)V");
        layoutManager.onRestoreInstanceState(state);
        instance.stopMeasure("Lcom/my/target/cz;->restoreState(Landroid/os/Parcelable;)V");
    }

    @Override
    public void setPromoCardSliderListener(@Nullable final PromoCardSliderListener listener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cz;->setPromoCardSliderListener(Lcom/my/target/da$a;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cz;->setPromoCardSliderListener(Lcom/my/target/da$a;)V");
        this.sliderListener = listener;
        instance.stopMeasure("Lcom/my/target/cz;->setPromoCardSliderListener(Lcom/my/target/da$a;)V");
    }

    @Override
    public void onScrollStateChanged(final int state) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cz;->onScrollStateChanged(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onScrollStateChanged(state);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cz;->onScrollStateChanged(I)V");
        super.onScrollStateChanged(state);
        // 0 is RecyclerView.SCROLL_STATE_IDLE; dragging and settling both count as moving, so a
        // fling is still moving until it fully stops.
        moving = state != 0;
        if (!moving) {
            checkCardChanged();
        }
        instance.stopMeasure("Lcom/my/target/cz;->onScrollStateChanged(I)V");
    }

    public void setupCards(@NonNull final List<Card> cards) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cz;->setupCards(Ljava/util/List;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cz;->setupCards(Ljava/util/List;)V");
        // The reference is kept so later visibility checks and clicks can test against the list
        // size and presence.
        this.cards = cards;
        adapter.setCards(cards);
        // The listener is attached only if the view is clickable when this method runs; later
        // clickable changes do not attach it, although CardClickListener also re-checks
        // isClickable on every click.
        if (isClickable()) {
            adapter.setCardClickListener(cardClickListener);
        }
        // The layout manager, with its completion hook, is installed before the adapter swap, so
        // the layout the swap triggers already reports the first set of visible cards. Passing
        // true to swapAdapter recycles any existing item views.
        setCardLayoutManager(layoutManager);
        swapAdapter(adapter, true);
        instance.stopMeasure("Lcom/my/target/cz;->setupCards(Ljava/util/List;)V");
    }

    @Override
    @NonNull
    public int[] getVisibleCardNumbers() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cz;->getVisibleCardNumbers()[I");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return (int[]) DexBridge.generateEmptyObject("[I");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cz;->getVisibleCardNumbers()[I");
        // Both calls return RecyclerView.NO_POSITION (-1) when no item is fully visible; the start
        // >= 0 test below turns that case into an empty array.
        int start = layoutManager.findFirstCompletelyVisibleItemPosition();
        final int end = layoutManager.findLastCompletelyVisibleItemPosition();
        // Example: with 6 cards, first 2 and last 4, the result is [2, 3, 4]. If cards is null, no
        // item is fully visible, or the range runs past the list, the result is empty.
        final int[] cardNumbers = cards != null && start <= end && start >= 0 && end < cards.size()
                ? new int[end - start + 1]
                : new int[0];
        for (int i = 0; i < cardNumbers.length; i++) {
            cardNumbers[i] = start++;
        }
        instance.stopMeasure("Lcom/my/target/cz;->getVisibleCardNumbers()[I");
        return cardNumbers;
    }

    @Override
    public void dispose() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cz;->dispose()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cz;->dispose()V");
        // Only the adapter is released here; the listener, the card list and the layout manager
        // stay as they are.
        adapter.dispose();
        instance.stopMeasure("Lcom/my/target/cz;->dispose()V");
    }

    /**
     * Runs when scrolling goes idle and after every completed layout. It sends the current fully
     * visible positions without comparing them to the last report, so the listener can receive the
     * same range several times.
     */
    private void checkCardChanged() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cz;->checkCardChanged()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cz;->checkCardChanged()V");
        if (sliderListener != null) {
            sliderListener.onVisibleCardsChanged(this, getVisibleCardNumbers());
        }
        instance.stopMeasure("Lcom/my/target/cz;->checkCardChanged()V");
    }

    private void setCardLayoutManager(final CardLayoutManager layoutManager) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cz;->setCardLayoutManager(Lcom/my/target/cz$b;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cz;->setCardLayoutManager(Lcom/my/target/cz$b;)V");
        // Hooking layout completion means the first layout and layouts after data changes also
        // report visibility, not only the end of a scroll.
        layoutManager.setLayoutCompletedListener(new LayoutCallbacks.LayoutCompletedListener() {
            @Override
            public void onLayoutCompleted() {
                checkCardChanged();
            }
        });
        super.setLayoutManager(layoutManager);
        instance.stopMeasure("Lcom/my/target/cz;->setCardLayoutManager(Lcom/my/target/cz$b;)V");
    }

    private final class CardClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            // Taps are dropped while the list is scrolling or the view has been made non-clickable
            // since setup.
            if (moving || !isClickable()) {
                return;
            }
            // The clicked view may be a child inside a card; this climbs to the item view directly
            // under the RecyclerView, or returns null if there is none.
            view = layoutManager.findContainingItemView(view);
            if (view == null) {
                return;
            }
            if (sliderListener != null && cards != null) {
                // The item's adapter position is reported as the card number, the same numbering
                // that getVisibleCardNumbers uses.
                sliderListener.onItemClick(view, layoutManager.getPosition(view));
            }
        }

    }

    /**
     * A non-reversed horizontal LinearLayoutManager that puts divider margins on cards and calls a
     * listener after each layout pass.
     */
    static final class CardLayoutManager extends LinearLayoutManager {

        @Nullable
        private LayoutCallbacks.LayoutCompletedListener layoutCompletedListener;
        private int dividerPadding;

        public CardLayoutManager(final Context context) {
            super(context, LinearLayoutManager.HORIZONTAL, false);
        }

        @Override
        public void measureChildWithMargins(final View child, final int widthUsed, final int heightUsed) {
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int parentHeight = getHeight();
            final int parentWidth = getWidth();
            // Until the RecyclerView has a real size, the child is left unmeasured for this pass.
            if (parentHeight <= 0 || parentWidth <= 0) {
                return;
            }
            // The item view types come from the adapter. Type 1 gets only a right margin, type 2
            // only a left one, and any other type both. So with padding p, two neighbouring cards
            // of the last kind sit 2p apart. The margins are rewritten on every measure.
            if (getItemViewType(child) == 1) {
                lp.rightMargin = dividerPadding;
            } else if (getItemViewType(child) == 2) {
                lp.leftMargin = dividerPadding;
            } else {
                lp.leftMargin = dividerPadding;
                lp.rightMargin = dividerPadding;
            }
            super.measureChildWithMargins(child, widthUsed, heightUsed);
        }

        @Override
        public void onLayoutCompleted(final RecyclerView.State state) {
            // The base class finishes its bookkeeping first, so the listener sees final child
            // positions when it queries visible items.
            super.onLayoutCompleted(state);
            if (layoutCompletedListener != null) {
                layoutCompletedListener.onLayoutCompleted();
            }
        }

        public void setLayoutCompletedListener(@Nullable final LayoutCallbacks.LayoutCompletedListener layoutCompletedListener) {
            this.layoutCompletedListener = layoutCompletedListener;
        }

        public void setDividerPadding(final int dividerPadding) {
            this.dividerPadding = dividerPadding;
        }
    }

}
