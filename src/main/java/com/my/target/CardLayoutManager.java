/*
 * Horizontal, non-reversed LinearLayoutManager for the card lists. After each finished layout
 * pass, and after super has run, it calls an optional listener so CardRecyclerView can query
 * settled item positions. sideSlidesMargin is only stored here; subclasses read it when measuring
 * children.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class CardLayoutManager extends LinearLayoutManager {

  int sideSlidesMargin;
  @Nullable
  private OnLayoutCompletedListener layoutListener;

  @Override
  public void onLayoutCompleted(RecyclerView.State state) {
    super.onLayoutCompleted(state);
    if (layoutListener != null) {
      layoutListener.onLayoutCompleted();
    }
  }

  public final void setLayoutListener(@Nullable OnLayoutCompletedListener layoutListener) {
    this.layoutListener = layoutListener;
  }

  public CardLayoutManager(@NonNull Context context) {
    super(context, HORIZONTAL, false);
  }

  public interface OnLayoutCompletedListener {
    void onLayoutCompleted();
  }
}
