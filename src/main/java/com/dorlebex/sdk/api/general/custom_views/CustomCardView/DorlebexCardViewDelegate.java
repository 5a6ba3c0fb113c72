/*
 * Implemented by the card view itself; the implementations use it to install and read back the
 * background, read the card's flags and radius, and apply shadow padding.
 */
package com.dorlebex.sdk.api.general.custom_views.CustomCardView;

import android.graphics.drawable.Drawable;

/**
 * What a card implementation needs of the card view it draws.
 */
interface DorlebexCardViewDelegate {

    void setBackgroundDrawable(Drawable drawable);

    Drawable getBackground();

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    float getRadius();

    void setShadowPadding(int left, int top, int right, int bottom);
}
