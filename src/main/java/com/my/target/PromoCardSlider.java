/*
 * Contract for a card carousel view: callers read the positions of fully visible cards, save and
 * restore its scroll state, register a listener for visibility changes and card clicks, and
 * release it with dispose.
 */
package com.my.target;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public interface PromoCardSlider {

  @NonNull
  int[] getVisibleCardNumbers();
  @Nullable
  Parcelable getState();
  void restoreState(@NonNull Parcelable state);

  void setPromoCardSliderListener(@Nullable PromoCardSliderListener listener);
  void dispose();

  interface PromoCardSliderListener {
    void onVisibleCardsChanged(@NonNull View view, @NonNull int[] visibleCardNumbers);
    void onItemClick(@NonNull View view, int cardNumber);
  }

}
