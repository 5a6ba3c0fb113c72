/*
 * Base horizontal card carousel that reports which cards are fully on screen and which card the
 * user picked. When scrolling stops or a layout pass completes, it collects the completely visible
 * positions from the subclass's layout manager and passes those cards to onCardsLoaded. A click on
 * a fully visible, clickable card reports onCardSelected, and any other card is handed to
 * scrollToCard. Most methods first check DexBridge.isSDKEnabled and wrap their work in
 * StartTimeStats measurements. setCardLayoutManager must run before layout callbacks can arrive.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.target.core.models.banners.PromoCard;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public abstract class CardRecyclerView extends RecyclerView {

  /**
   * Item view types returned by BaseCardAdapter.getItemViewType and compared in
   * PeekCardLayoutManager when it picks margins.
   */
  static final int TYPE_START_PLACEHOLDER = 1;
  static final int TYPE_END_PLACEHOLDER = 2;
  static final int TYPE_DATA = 0;

  @Nullable
  PromoView.PromoViewListener promoCardListener;
  @Nullable
  BaseCardAdapter adapter;

  /**
   * Indexed by adapter position in the click and visibility code, so it has to be the same list
   * the adapter was built from.
   */
  @Nullable
  List<PromoCard> cards;
  /**
   * True while the scroll state is dragging or settling. It lets card clicks be ignored
   * mid-scroll.
   */
  private boolean scrolling;

  /**
   * Clicks arriving during a scroll are dropped. The clicked view may be nested inside a card, so
   * findContainingItemView walks up to the item root before positions are compared.
   */
  OnClickListener cardClickListener = new OnClickListener() {
    @Override
    public final void onClick(View view) {
      if (isScrolling()) {
        return;
      }
      View cardView = getCardLayoutManager().findContainingItemView(view);
      if (cardView == null) {
        return;
      }
      // check if selected card is completely shown, otherwise pass it to scrollToCard
      final CardLayoutManager layoutManager = getCardLayoutManager();
      // The position must lie inside the completely visible range. Example: first=1 and last=2
      // with the card at position 3 gives false, so the card is scrolled to instead of selected.
      // When nothing is fully visible, both bounds are RecyclerView.NO_POSITION (-1) and the check
      // fails.
      final boolean isVisible =
          layoutManager.findFirstCompletelyVisibleItemPosition() <= layoutManager.getPosition(cardView) &&
              layoutManager.getPosition(cardView) <= layoutManager.findLastCompletelyVisibleItemPosition();
      if (isVisible) {
        // Clickability is read from the clicked view itself, not from the card root, so
        // non-clickable children of a visible card do nothing.
        final boolean clickable = view.isClickable();
        if (clickable) {
          if (promoCardListener != null && cards != null) {
            PromoCard card = cards.get(getCardLayoutManager().getPosition(cardView));
            promoCardListener.onCardSelected(card);
          }
        }
      } else {
        scrollToCard(cardView);
      }
    }
  };

  /**
   * If the SDK is disabled this returns before disabling over-scroll, so the default over-scroll
   * effect remains.
   */
  private CardRecyclerView(Context context, StartTimeStats timeStats) {
    super(context);
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/et;-><init>(Landroid/content/Context;)V");
    if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/et;-><init>(Landroid/content/Context;)V")) {
      return;
    }
    setOverScrollMode(View.OVER_SCROLL_NEVER);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    // When disabled, the view measures as 0×0 and takes no space in its parent.
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      setMeasuredDimension(0, 0);
      return;
    }
    super.onMeasure(widthSpec, heightSpec);
  }

  /**
   * super runs first in both branches so RecyclerView's own scroll-state handling is kept.
   */
  @Override
  public void onScrollStateChanged(int newState) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/et;->onScrollStateChanged(I)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      super.onScrollStateChanged(newState);
      return;
    }
    StartTimeStats timeStats = StartTimeStats.getInstance();
    timeStats.startMeasure("com.my.target", "Lcom/my/target/et;->onScrollStateChanged(I)V");
    super.onScrollStateChanged(newState);
    // Any non-idle state counts as scrolling. Returning to SCROLL_STATE_IDLE triggers a fresh
    // report of the fully visible cards.
    scrolling = newState != SCROLL_STATE_IDLE;
    if (!scrolling) {
      notifyVisibleCards();
    }
    timeStats.stopMeasure("Lcom/my/target/et;->onScrollStateChanged(I)V");
  }

  /**
   * The layout listener is attached before setLayoutManager so the layout that attaching triggers
   * is already reported. Each later completed pass also reaches notifyVisibleCards through
   * handleLayoutCompleted.
   */
  void setCardLayoutManager(@NonNull CardLayoutManager layoutManager) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/et;->setCardLayoutManager(Lcom/my/target/es;)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats timeStats = StartTimeStats.getInstance();
    timeStats.startMeasure("com.my.target", "Lcom/my/target/et;->setCardLayoutManager(Lcom/my/target/es;)V");
    layoutManager.setLayoutListener(
        new CardLayoutManager.OnLayoutCompletedListener() {

          @Override
          public void onLayoutCompleted() {
            handleLayoutCompleted();
          }

        });
    super.setLayoutManager(layoutManager);
    timeStats.stopMeasure("Lcom/my/target/et;->setCardLayoutManager(Lcom/my/target/es;)V");
  }

  /**
   * Visibility and position lookups all go through this manager, so they only match the screen
   * when it is the one attached through setCardLayoutManager.
   */
  protected abstract CardLayoutManager getCardLayoutManager();

  /**
   * Called by cardClickListener for a card that is not completely visible.
   */
  protected abstract void scrollToCard(@NonNull View cardView);

  /**
   * Delegates to the private constructor and then ends the constructor measurement that
   * constructor started.
   */
  CardRecyclerView(Context context) {
    this(context, StartTimeStats.getInstance());
    StartTimeStats.getInstance().stopMeasure("Lcom/my/target/et;-><init>(Landroid/content/Context;)V");
  }

  /**
   * Runs when scrolling goes idle and after every completed layout pass. The listener may receive
   * an empty list.
   */
  private void notifyVisibleCards() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/et;->L()V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats timeStats = StartTimeStats.getInstance();
    timeStats.startMeasure("com.my.target", "Lcom/my/target/et;->L()V");
    if (promoCardListener != null) {
      promoCardListener.onCardsLoaded(getVisibleCards());
    }
    timeStats.stopMeasure("Lcom/my/target/et;->L()V");
  }

  @NonNull
  private List<PromoCard> getVisibleCards() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/et;->getVisibleCards()Ljava/util/List;");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      // When disabled, DexBridge supplies the returned empty list instead of one built here.
      return (List) DexBridge.generateEmptyObject("Ljava/util/List;");
    }
    StartTimeStats timeStats = StartTimeStats.getInstance();
    timeStats.startMeasure("com.my.target", "Lcom/my/target/et;->getVisibleCards()Ljava/util/List;");
    List<PromoCard> visibleCards = new ArrayList<>();
    if (cards != null) {
      int from = getCardLayoutManager().findFirstCompletelyVisibleItemPosition();
      int to = getCardLayoutManager().findLastCompletelyVisibleItemPosition();
      // The guard rejects NO_POSITION (-1) and ranges past the end of cards, returning an empty
      // list in those cases. Example: from=1 and to=3 with five cards yields cards 1, 2 and 3.
      if (from <= to && from >= 0 && to < cards.size()) {
        for (int i = from; i <= to; i++) {
          visibleCards.add(cards.get(i));
        }
      }
    }
    timeStats.stopMeasure("Lcom/my/target/et;->getVisibleCards()Ljava/util/List;");
    return visibleCards;
  }

  boolean isScrolling() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/et;->a(Lcom/my/target/et;)Z");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      // Reporting false when disabled means clicks are never blocked as "scrolling".
      return false;
    }
    StartTimeStats timeStats = StartTimeStats.getInstance();
    timeStats.startMeasure("com.my.target", "Lcom/my/target/et;->a(Lcom/my/target/et;)Z");
    boolean result = scrolling;
    timeStats.stopMeasure("Lcom/my/target/et;->a(Lcom/my/target/et;)Z");
    return result;
  }

  void handleLayoutCompleted() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/et;->b(Lcom/my/target/et;)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats timeStats = StartTimeStats.getInstance();
    timeStats.startMeasure("com.my.target", "Lcom/my/target/et;->b(Lcom/my/target/et;)V");
    notifyVisibleCards();
    timeStats.stopMeasure("Lcom/my/target/et;->b(Lcom/my/target/et;)V");
  }

  /**
   * The listener receives both onCardsLoaded and onCardSelected. Passing null silences both, and
   * the call is ignored while the SDK is disabled.
   */
  public void setOnPromoCardListener(@Nullable PromoView.PromoViewListener promoCardListener) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/et;->setOnPromoCardListener(Lcom/my/target/ee$b;)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats timeStats = StartTimeStats.getInstance();
    timeStats.startMeasure("com.my.target", "Lcom/my/target/et;->setOnPromoCardListener(Lcom/my/target/ee$b;)V");
    this.promoCardListener = promoCardListener;
    timeStats.stopMeasure("Lcom/my/target/et;->setOnPromoCardListener(Lcom/my/target/ee$b;)V");
  }

  public void setSideSlidesMargins(int margin) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/et;->setSideSlidesMargins(I)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats timeStats = StartTimeStats.getInstance();
    timeStats.startMeasure("com.my.target", "Lcom/my/target/et;->setSideSlidesMargins(I)V");
    // Stored on the layout manager, where PeekCardLayoutManager uses it as the outer margin of the
    // first and last items instead of half the free side width.
    getCardLayoutManager().sideSlidesMargin = margin;
    timeStats.stopMeasure("Lcom/my/target/et;->setSideSlidesMargins(I)V");
  }
}
