/*
 * Keeps all of a card's drawing state in a CardBackground installed as the view's background,
 * reading it back through a cast on every call. Colour and radius go to the GradientDrawable for
 * drawing. Elevation, max elevation and radius are also kept as plain fields so the getters can
 * return them. Padding is recomputed from the larger of the two elevations whenever compat
 * padding, corner overlap, radius or max elevation changes.
 */
package com.dorlebex.sdk.api.general.custom_views.CustomCardView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * The card drawn as a rounded background of its colour; the elevation is kept but casts no shadow
 * at this platform level. With compat padding the content keeps clear of the shadow's room.
 */
class DorlebexCardViewEclairMr1 implements DorlebexCardViewImpl {

    /**
     * The card's background, which also keeps the card's elevations: one implementation serves
     * every card.
     */
    static class CardBackground extends GradientDrawable {
        float elevation;
        float maxElevation;
        float radius;
    }

    @Override
    public void initialize(DorlebexCardViewDelegate cardView, Context context, int backgroundColor, float radius, float elevation, float maxElevation) {
        // The background must be installed before setElevation and updatePadding, because both
        // read it back from the view and cast it.
        CardBackground background = new CardBackground();
        background.setColor(backgroundColor);
        background.setCornerRadius(radius);
        background.radius = radius;
        background.maxElevation = maxElevation;
        cardView.setBackgroundDrawable(background);
        setElevation(cardView, elevation);
        updatePadding(cardView);
    }

    @Override
    public void initStatic() {
    }

    protected CardBackground getBackground(DorlebexCardViewDelegate cardView) {
        // Throws ClassCastException if the view's background was replaced by another drawable, so
        // every method here needs initialize to have run and the background to stay in place.
        return (CardBackground) cardView.getBackground();
    }

    @Override
    public void updatePadding(DorlebexCardViewDelegate cardView) {
        // Padding is the same on all four sides; for example, max elevation 4 and elevation 6.2
        // give ceil(6.2) = 7 pixels on each side, and it is 0 without compat padding.
        int padding = cardView.getUseCompatPadding() ? (int) Math.ceil(getMaxElevation(cardView)) : 0;
        cardView.setShadowPadding(padding, padding, padding, padding);
    }

    @Override
    public void onPreventCornerOverlapChanged(DorlebexCardViewDelegate cardView) {
        updatePadding(cardView);
    }

    @Override
    public void onCompatPaddingChanged(DorlebexCardViewDelegate cardView) {
        updatePadding(cardView);
    }

    @Override
    public void setBackgroundColor(DorlebexCardViewDelegate cardView, int color) {
        getBackground(cardView).setColor(color);
    }

    @Override
    public void setElevation(DorlebexCardViewDelegate cardView, float elevation) {
        getBackground(cardView).elevation = elevation;
    }

    @Override
    public float getElevation(DorlebexCardViewDelegate cardView) {
        return getBackground(cardView).elevation;
    }

    @Override
    public void setMaxElevation(DorlebexCardViewDelegate cardView, float maxElevation) {
        getBackground(cardView).maxElevation = maxElevation;
        updatePadding(cardView);
    }

    @Override
    public float getMaxElevation(DorlebexCardViewDelegate cardView) {
        // An elevation above the configured maximum raises the effective maximum; for example,
        // maximum 4 with elevation 8 returns 8.
        return Math.max(getBackground(cardView).maxElevation, getElevation(cardView));
    }

    @Override
    public void setRadius(DorlebexCardViewDelegate cardView, float radius) {
        getBackground(cardView).setCornerRadius(radius);
        getBackground(cardView).radius = radius;
        updatePadding(cardView);
    }

    @Override
    public float getRadius(DorlebexCardViewDelegate cardView) {
        return getBackground(cardView).radius;
    }

    @Override
    public float getMinWidth(DorlebexCardViewDelegate cardView) {
        // Room for a corner and shadow on each side; for example, radius 8 and max elevation 4
        // give 24, and the minimum is square since getMinHeight returns the same.
        return 2 * (getRadius(cardView) + getMaxElevation(cardView));
    }

    @Override
    public float getMinHeight(DorlebexCardViewDelegate cardView) {
        return getMinWidth(cardView);
    }
}
