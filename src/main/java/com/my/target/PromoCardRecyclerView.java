/*
 * Concrete carousel that shows ActionCardViews in a plain CardLayoutManager, sized so about two
 * and a half cards fit across the screen width. setCards stores the list, builds a
 * PromoCardAdapter with the current side margin, wires both click listeners into it, attaches the
 * layout manager and then the adapter. The side margin is copied into the adapter at creation, so
 * setSideSlidesMargins must come before setCards to take effect. scrollToCard is empty here, so
 * clicks that the base listener routes to it have no effect.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.PromoCard;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class PromoCardRecyclerView extends CardRecyclerView {

  /**
   * Read only when setCards builds a new adapter, so later changes do not affect an adapter that
   * already exists.
   */
  private int sideMargin;
  /**
   * Walks up the parents of the clicked view to the enclosing ActionCardView and reports that
   * card. Unlike the base cardClickListener, it does not check scrolling or visibility. If no
   * ActionCardView ancestor exists, nothing is reported.
   */
  private View.OnClickListener parentClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View view) {
      ViewParent cardView = view.getParent();
      while (cardView != null && !(cardView instanceof ActionCardView)) {
        cardView = cardView.getParent();
      }
      if (promoCardListener != null && cards != null && cardView != null) {
        // The ActionCardView is the item root, so its adapter position indexes cards directly.
        PromoCard card = cards.get(getCardLayoutManager().getPosition((View) cardView));
        PromoCardRecyclerView.this.promoCardListener.onCardSelected(card);
      }
    }
  };
  private CardLayoutManager cardLayoutManager;

  public PromoCardRecyclerView(Context context) {
    super(context);
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eu;-><init>(Landroid/content/Context;)V");
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eu;-><init>(Landroid/content/Context;B)V");
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eu;-><init>(Landroid/content/Context;C)V");
    StartTimeStats timeStats = StartTimeStats.getInstance();
    DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/eu;-><init>(Landroid/content/Context;)V");
    DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/eu;-><init>(Landroid/content/Context;B)V");
    // The layout manager is only created when this measurement start reports the SDK enabled.
    // setHasFixedSize tells RecyclerView that adapter changes do not alter this view's own size.
    if (DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/eu;-><init>(Landroid/content/Context;C)V")) {
      cardLayoutManager = new CardLayoutManager(context);
      setHasFixedSize(true);
    }
    timeStats.stopMeasure("Lcom/my/target/eu;-><init>(Landroid/content/Context;C)V");
    timeStats.stopMeasure("Lcom/my/target/eu;-><init>(Landroid/content/Context;B)V");
    timeStats.stopMeasure("Lcom/my/target/eu;-><init>(Landroid/content/Context;)V");
  }

  @Override
  protected final void scrollToCard(@NonNull View cardView) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eu;->a(Landroid/view/View;)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats timeStats = StartTimeStats.getInstance();
    timeStats.startMeasure("com.my.target", "Lcom/my/target/eu;->a(Landroid/view/View;)V");
    // cards are not scrolled into view here
    timeStats.stopMeasure("Lcom/my/target/eu;->a(Landroid/view/View;)V");
  }

  @Override
  protected final CardLayoutManager getCardLayoutManager() {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eu;->getCardLayoutManager()Lcom/my/target/es;");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return (CardLayoutManager) DexBridge.generateEmptyObject("Lcom/my/target/es;");
    }
    StartTimeStats timeStats = StartTimeStats.getInstance();
    timeStats.startMeasure("com.my.target", "Lcom/my/target/eu;->getCardLayoutManager()Lcom/my/target/es;");
    // Returns the manager created in the constructor, the same instance setCards attaches.
    CardLayoutManager layoutManager = cardLayoutManager;
    timeStats.stopMeasure("Lcom/my/target/eu;->getCardLayoutManager()Lcom/my/target/es;");
    return layoutManager;
  }

  public final void setCards(List<PromoCard> promoCards) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eu;->c(Ljava/util/List;)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      return;
    }
    StartTimeStats timeStats = StartTimeStats.getInstance();
    timeStats.startMeasure("com.my.target", "Lcom/my/target/eu;->c(Ljava/util/List;)V");
    // cards and the adapter share one list, so positions used in click and visibility lookups
    // match the bound items.
    cards = promoCards;
    adapter = new PromoCardAdapter(promoCards, sideMargin, getContext());
    // Both listeners are set before setAdapter so the first bound holders already use them.
    adapter.cardClickListener = cardClickListener;
    adapter.parentClickListener = parentClickListener;
    // Re-attaching registers the layout-completed listener on each call, before the adapter
    // triggers layout.
    setCardLayoutManager(cardLayoutManager);
    setAdapter(adapter);
    timeStats.stopMeasure("Lcom/my/target/eu;->c(Ljava/util/List;)V");
  }

  @Override
  public final void setSideSlidesMargins(int margin) {
    Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/eu;->setSideSlidesMargins(I)V");
    if (!DexBridge.isSDKEnabled("com.my.target")) {
      super.setSideSlidesMargins(margin);
      return;
    }
    StartTimeStats timeStats = StartTimeStats.getInstance();
    timeStats.startMeasure("com.my.target", "Lcom/my/target/eu;->setSideSlidesMargins(I)V");
    sideMargin = margin;
    timeStats.stopMeasure("Lcom/my/target/eu;->setSideSlidesMargins(I)V");
  }

  /**
   * onCreateViewHolder ignores viewType, so the start and end placeholder positions are bound as
   * normal cards.
   */
  private static final class PromoCardAdapter extends BaseCardAdapter<RecyclerView.ViewHolder> {

    private final int sideMargin;

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
      PromoCardViewHolder promoCardViewHolder = (PromoCardViewHolder) holder;
      ActionCardView cardView = promoCardViewHolder.getCardView();
      cardView.setClickArea(null, null);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      final int screenSize;
      WindowManager windowManager = (WindowManager) parent.getContext().getSystemService(Context.WINDOW_SERVICE);
      Point size = new Point();
      // Without a WindowManager the Point stays at 0,0, so screenSize is 0.
      if (windowManager != null) {
        windowManager.getDefaultDisplay().getSize(size);
      }
      screenSize = size.x;

      final ActionCardView cardView = new ActionCardView(context);

      // Example: with a 1080 px screen and sideMargin 10, desiredWidth is 432, the view width is
      // 412, and the two 10 px margins bring each item back to 432, so 2.5 items fill the width.
      final int desiredWidth = (int) (screenSize / 2.5f); // 2.5 cards per screen width
      final RecyclerView.LayoutParams params =
          new RecyclerView.LayoutParams(
              desiredWidth - (sideMargin * 2),
              ViewGroup.LayoutParams.MATCH_PARENT
          );
      params.setMargins(sideMargin, 0, sideMargin, 0);
      cardView.setLayoutParams(params);

      return new PromoCardViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      PromoCardViewHolder promoCardViewHolder = (PromoCardViewHolder) holder;
      ActionCardView cardView = promoCardViewHolder.getCardView();
      // Position indexes the same list the owning view keeps in cards.
      PromoCard promoCard = interstitialAdCards.get(position);

      ImageData image = promoCard.getImage();

      // Cards without an image skip loading. The placeholder size comes from the image's own
      // dimensions and is set before ImageLoader starts.
      if (image != null) {
        ScaledImageView imageView = cardView.getImageView();
        imageView.setPlaceholderWidth(image.getWidth());
        imageView.setPlaceholderHeight(image.getHeight());
        ImageLoader.loadImage(image, imageView);
      }

      TextView titleTextView = cardView.getTitleTextView();
      titleTextView.setText(promoCard.getTitle());
      // Only cardClickListener is bound here, covering the card's configured click area.
      cardView.setClickArea(cardClickListener, promoCard.getClickArea());
    }

    PromoCardAdapter(@NonNull List<PromoCard> interstitialAdCards, int sideMargin, @NonNull Context context) {
      super(interstitialAdCards, context);
      this.sideMargin = sideMargin;
    }
  }

  /**
   * Keeps a typed reference to the ActionCardView so binding and recycling avoid casting itemView.
   */
  static final class PromoCardViewHolder extends RecyclerView.ViewHolder {

    private final ActionCardView cardView;

    ActionCardView getCardView() {
      return cardView;
    }

    PromoCardViewHolder(ActionCardView cardView) {
      super(cardView);
      this.cardView = cardView;
    }
  }
}
