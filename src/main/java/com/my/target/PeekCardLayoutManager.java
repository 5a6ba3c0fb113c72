package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal card layout that sizes each card to leave a strip of its neighbours visible on both
 * sides. Card margins are recomputed on every measure. The first and last items get the outer
 * margins.
 */
public class PeekCardLayoutManager extends CardLayoutManager {
  /** Зазор, вычитаемый из ширины карточки **/
  private final int gapPx;
  /**
   * Fraction of the screen width taken from each side of the card. It starts positive and is only
   * ever set to positive values.
   */
  private float peekFraction = 0.125f;
  /** Заданный боковой отступ карточек **/
  int fixedMargin;
  /** Желаемые размеры карточки **/
  private int cardHeight;
  private int cardWidth;
  private int minSideMargin;

  @Override
  public void measureChildWithMargins(@NonNull final View child, final int widthUsed, final int heightUsed) {

    final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

    final int screenWidth = getWidth();
    final int screenHeight = getHeight();

    if (peekFraction <= 0) {
      // Коэффициенты в портретном и альбомном режиме разные!
      if (screenWidth < screenHeight) {
        peekFraction = 0.125f; //  1 / 8
      } else {
        peekFraction = 0.05f;
      }
    }

    // Желаемые размеры карточки
    if (cardHeight <= 0) {
      // A zero height is not kept as valid. It stays <= 0, so it is recomputed on the next
      // measure, and the early return below fires.
      cardHeight = screenHeight;
    }
    if (cardWidth <= 0) {
      // Worked example: with a width of 1080 and a fraction of 0.125, the width is 1080 - 2 *
      // 0.125 * 1080 = 810. Once positive, it is cached and never recomputed, even if the screen
      // size changes.
      cardWidth = (int) (screenWidth - (2 * peekFraction * screenWidth));
    }

    if (screenHeight <= 0 || screenWidth <= 0 || cardHeight <= 0 || cardWidth <= 0){
      // На первом проходе еще нет размеров
      return;
    }

    final int paddingTotalH = getPaddingLeft() + getPaddingRight();

    final float screenSideRatio = screenWidth / (float) screenHeight;
    final float cardSideRatio = cardWidth / (float) cardHeight;

    // Расстояния от видимых соседей
    int peekMargin = 0;

    // Исходная ширина карточки
    final int cardWidth1 = cardWidth;

    // Ширина карточки для измерения
    int childWidth;

    // Экран шире пропорций карточки: ширина считается по высоте экрана
    if ( screenSideRatio > cardSideRatio)
    {
      // Пересчет ширины карточки при высоте экрана
      final float f = (float) (cardWidth1 * screenHeight) / cardHeight;
      // Width is scaled to the current screen height, e.g. 810 * 1920 / 1920 = 810. The product is
      // formed in int arithmetic before the float division.
      final int horizontalFreeSide = (int) f; // Ширина карточки по высоте экрана, до вычета [gapPx]

      // With gapPx at 48 (16dp at density 3), 810 - 48 = 762.
      childWidth = horizontalFreeSide - gapPx;
      if (fixedMargin > 0) {
        // Если задан фиксированный отступ, используем его
        peekMargin = fixedMargin;
      } else {
        // Example: 1080 - ((1080 + 762) / 2 + 135) = 24, which halves to 12 below. The result is
        // then raised to minSideMargin.
        peekMargin = (int) (screenWidth - ((screenWidth + childWidth) / 2.0f + peekFraction * screenWidth));
        peekMargin = (int) (peekMargin / 2f);
        peekMargin = Math.max(minSideMargin, peekMargin);
      }
    }
    else
    {
      // Иначе ширина считается по ширине экрана
      childWidth = (int) (screenWidth / (1 + peekFraction)) - paddingTotalH;
    }

    // Свободное место по бокам крайних карточек
    final int sideWidth =
        screenWidth - paddingTotalH - childWidth;

    // Margins must be set before the measure specs, because the specs subtract lp margins as
    // padding.
    if (getItemViewType(child) ==  CardRecyclerView.TYPE_START_PLACEHOLDER) {
      if (sideSlidesMargin > 0) {
        lp.leftMargin = sideSlidesMargin;
      } else {
        lp.leftMargin = (int) (sideWidth / 2.0f);
      }
      lp.rightMargin = peekMargin;
    } else if (getItemViewType(child) ==  CardRecyclerView.TYPE_END_PLACEHOLDER) {
      if (sideSlidesMargin > 0) {
        lp.rightMargin = sideSlidesMargin;
      } else {
        lp.rightMargin = (int) (sideWidth / 2.0f);
      }
      lp.leftMargin = peekMargin;
    } else {
      lp.leftMargin = peekMargin;
      lp.rightMargin = peekMargin;
    }

    // A non-negative childWidth becomes an exact width here. lp.width is ignored for the width,
    // while the height follows lp.height.
    int childWidthSpec =
        getChildMeasureSpec(
            screenWidth,
            getWidthMode(),
            paddingTotalH + lp.leftMargin + lp.rightMargin + widthUsed,
            childWidth,
            canScrollHorizontally());
    int childHeightSpec =
        getChildMeasureSpec(
            screenHeight,
            getHeightMode(),
            getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed,
            lp.height,
            canScrollVertically());
    child.measure(childWidthSpec, childHeightSpec);
  }

  /**
   * This only changes the card width if called before the first measure that caches cardWidth.
   */
  public final void enableLargePeek() {
    peekFraction = 0.175f;
  }

  /**
   * Applies only to the computed peek margin. It is ignored when fixedMargin > 0.
   */
  public final void setMinSideMargin(int minSideMargin) {
    this.minSideMargin = minSideMargin;
  }

  public PeekCardLayoutManager(@NonNull Context context) {
    super(context);
    ViewHelper adContext = ViewHelper.from(context);
    gapPx = adContext.dpToPx(16);
  }
}
