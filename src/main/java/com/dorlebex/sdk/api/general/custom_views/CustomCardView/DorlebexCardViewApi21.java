/*
 * Adds a platform elevation shadow to the older card: the value is still stored on the background,
 * then set on the view, whose children are clipped to its rounded outline.
 */
package com.dorlebex.sdk.api.general.custom_views.CustomCardView;

import android.view.View;

/**
 * The card with a real elevation shadow, its content clipped to the rounded outline.
 */
class DorlebexCardViewApi21 extends DorlebexCardViewEclairMr1 {

    @Override
    public void setElevation(DorlebexCardViewDelegate cardView, float elevation) {
        super.setElevation(cardView, elevation);
        View view = (View) cardView;
        view.setElevation(elevation);
        view.setClipToOutline(true);
    }
}
