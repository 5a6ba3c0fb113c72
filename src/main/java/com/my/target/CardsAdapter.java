/*
 * Supplies a RecyclerView with one card view per Card in an internal list. Each item is a
 * SizedFrameLayout holding a CacheImageView for the card image, with a transparent FrameLayout
 * laid over it that carries the shared click listener. Binding fills the image from an already
 * loaded bitmap or hands it to ImageLoader. Recycling cancels that load and removes the listener.
 * Cards are appended through setCards and all removed at once by dispose, which also drops the
 * listener.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.Card;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public final class CardsAdapter extends RecyclerView.Adapter {
    /**
     * Source of every adapter position; setCards is the only method that grows it and dispose is
     * the only one that empties it.
     */
    @NonNull
    private final List<Card> nativeAdCards;
    @NonNull
    private final Context context;
    /**
     * One listener shared by all card overlays. It is copied onto a holder only in
     * onBindViewHolder, so calling setCardClickListener reaches already bound cards only after
     * they are bound again.
     */
    @Nullable
    private View.OnClickListener cardClickListener;

    CardsAdapter(@NonNull Context context) {
        this.context = context;
        this.nativeAdCards = new ArrayList<>();
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root substitutes its own width and height fields when the parent offers a zero size
        // (see measureWithFallback).
        final SizedFrameLayout cardRoot = new SizedFrameLayout(context);
        cardRoot.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final CacheImageView imageView = new CacheImageView(context);
        ViewHelper.setTestTag(imageView, "card_media_view");
        final ViewHelper uiUtils = ViewHelper.obtain(context);
        // A 2dp inset on every side of the image, converted to pixels for the current display.
        final int padding = uiUtils.dpToPx(2);
        imageView.setPadding(padding, padding, padding, padding);

        final FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (imageView != null) {
            cardRoot.addView(imageView, imageLayoutParams);
        }

        // The overlay is added after the image, so it draws above it and receives the touches; it
        // fills the whole card.
        final FrameLayout touchSpy = new FrameLayout(context);

        // The overlay gets colours from ViewHelper.setClickColors only when the RecyclerView
        // itself is clickable.
        if (parent.isClickable()) {
            ViewHelper.setClickColors(touchSpy, 0, 0x44C5EAF8);
        }

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        if (touchSpy != null) {
            cardRoot.addView(touchSpy, layoutParams);
        }

        return new CardViewHolder(cardRoot, imageView, touchSpy);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;

        int itemCount = nativeAdCards.size();
        // A position past the end of the list yields no card. In that case no image is set, but
        // the content description and listener below are still applied.
        Card nativeAdCard = i < itemCount ? nativeAdCards.get(i) : null;
        final ImageData imageData = nativeAdCard != null ? nativeAdCard.getImage() : null;

        if (imageData != null) {
            // Placeholder dimensions come from the image data before its bitmap is known.
            cardViewHolder.mediaView.setPlaceholderWidth(imageData.getWidth());
            cardViewHolder.mediaView.setPlaceholderHeight(imageData.getHeight());

            final Bitmap bitmap = imageData.getData();
            if (bitmap != null) {
                cardViewHolder.mediaView.setImageBitmap(bitmap);
            } else {
                // No bitmap is held yet, so ImageLoader is asked to fill this view; onViewRecycled
                // cancels the same pair.
                ImageLoader.load(imageData, cardViewHolder.mediaView);
            }
        }
        // Gives each card a position-based description, for example card_3 for position 3.
        cardViewHolder.mediaView.setContentDescription("card_" + i);

        cardViewHolder.clickArea.setOnClickListener(cardClickListener);
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        // getAdapterPosition can be negative when the holder has no position, so the range check
        // below returns a null card rather than throwing.
        int adapterPosition = cardViewHolder.getAdapterPosition();
        Card nativeAdCard = (adapterPosition >= 0 && adapterPosition < nativeAdCards.size()) ?
                nativeAdCards.get(adapterPosition) : null;

        // Clears the image first so a reused holder never shows the previous card's picture.
        cardViewHolder.mediaView.setImageData(null);
        ImageData imageData = nativeAdCard != null ? nativeAdCard.getImage() : null;

        if (imageData != null) {
            // Stops any load still targeting this view, so it cannot land on the holder after it
            // is rebound to another card.
            ImageLoader.cancel(imageData, cardViewHolder.mediaView);
        }

        // Detaching the listener keeps a recycled holder from firing clicks with a stale listener.
        cardViewHolder.clickArea.setOnClickListener(null);
    }

    @Override
    public final int getItemCount() {
        return nativeAdCards.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // First position is type 1, last is type 2, others type 0; with three cards the types are
        // 1, 0, 2, and a single card gets 1 because the first check wins.
        if (position == 0) {
            return 1;
        } else if (position == nativeAdCards.size() - 1) {
            return 2;
        } else {
            return 0;
        }
    }

    public final void setCards(@NonNull List<Card> cards) {
        // Appends rather than replaces, so two calls with the same list hold every card twice; no
        // change notification is sent here.
        nativeAdCards.addAll(cards);
    }

    public final void dispose() {
        // Empties the list and notifies the RecyclerView before dropping the listener; holders
        // rebound afterwards get a null listener.
        nativeAdCards.clear();
        notifyDataSetChanged();
        cardClickListener = null;
    }

    final void setCardClickListener(@Nullable View.OnClickListener clickListener) {
        this.cardClickListener = clickListener;
    }

    /**
     * Keeps direct references to the image view and overlay so binding and recycling need no view
     * lookups.
     */
    static final class CardViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final CacheImageView mediaView;
        @NonNull
        private final FrameLayout clickArea;

        CardViewHolder(@NonNull FrameLayout itemView, @NonNull CacheImageView mediaView,
                       @NonNull FrameLayout clickArea) {
            super(itemView);
            this.mediaView = mediaView;
            this.clickArea = clickArea;
        }
    }

    public static final class SizedFrameLayout extends FrameLayout {

        /**
         * Fallback size in pixels, used only when the matching measure spec carries a size of
         * zero.
         */
        public int width;
        public int height;

        public SizedFrameLayout(@NonNull Context context) {
            // Delegates to the private constructor, then stops the timing measurement that
            // constructor started.
            this(context, StartTimeStats.getInstance());
            Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cy$a;-><init>(Landroid/content/Context;)V");
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/cy$a;-><init>(Landroid/content/Context;)V");
        }

        private SizedFrameLayout(Context context, StartTimeStats stats) {
            super(context);
            Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cy$a;-><init>(Landroid/content/Context;)V");
            DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/cy$a;-><init>(Landroid/content/Context;)V");
        }

        /**
         * Keeps each spec's mode but swaps a zero size for the stored field. For example, an
         * UNSPECIFIED width of 0 with width set to 300 is measured as UNSPECIFIED 300, while a
         * nonzero parent size always wins.
         */
        protected void measureWithFallback(int widthMeasureSpec, int heightMeasureSpec) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int childWidth = parentWidth == 0 ? width : parentWidth;
            int childHeight = parentHeight == 0 ? height : parentHeight;
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(childWidth, widthMode),
                    MeasureSpec.makeMeasureSpec(childHeight, heightMode)
            );
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cy$a;->onMeasure(II)V");
            // With the SDK disabled the layout collapses to zero size
            if (!DexBridge.isSDKEnabled("com.my.target")) {
                // super.onMeasure still runs so children are measured, then the result is
                // overwritten with zero.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(0, 0);
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            // Timing brackets the real measurement; stopMeasure must follow every startMeasure
            // with the same key.
            instance.startMeasure("com.my.target", "Lcom/my/target/cy$a;->onMeasure(II)V");
            measureWithFallback(widthMeasureSpec, heightMeasureSpec);
            instance.stopMeasure("Lcom/my/target/cy$a;->onMeasure(II)V");
        }
    }
}
