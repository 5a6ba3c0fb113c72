/*
 * Base adapter for the horizontal card lists. It holds the PromoCard list and context, reports one
 * item per card, and exposes two click-listener slots that the owning CardRecyclerView fills
 * before attaching it. The first and last positions get the start and end placeholder types, which
 * PeekCardLayoutManager reads to set the outer margins.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.target.core.models.banners.PromoCard;

import java.util.List;

abstract class BaseCardAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

  @NonNull
  final List<PromoCard> interstitialAdCards;
  @NonNull
  final Context context;

  @Nullable
  View.OnClickListener cardClickListener;
  View.OnClickListener parentClickListener;

  BaseCardAdapter(
      @NonNull List<PromoCard> interstitialAdCards,
      @NonNull Context context) {
    this.interstitialAdCards = interstitialAdCards;
    this.context = context;
  }

  @Override
  public int getItemViewType(int position) {
    // Placeholders are real card positions, not extra items: with five cards the types are start,
    // data, data, data, end. With one card, position 0 matches here first, so it is typed start
    // and never end.
    if (position == 0) {
      return CardRecyclerView.TYPE_START_PLACEHOLDER;
    } else if (position == getItemCount() - 1) {
      return CardRecyclerView.TYPE_END_PLACEHOLDER;
    } else {
      return CardRecyclerView.TYPE_DATA;
    }
  }

  @Override
  public int getItemCount() {
    return interstitialAdCards.size();
  }

}
