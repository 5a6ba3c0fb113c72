/*
 * One implementation instance serves every card: each call passes the card it acts on, and the
 * shown implementations keep per-card state on the card's background rather than in their own
 * fields.
 */
package com.dorlebex.sdk.api.general.custom_views.CustomCardView;

import android.content.Context;

/**
 * How a card view gets its rounded background, elevation and padding on a given platform level.
 */
interface DorlebexCardViewImpl {

    /**
     * Must run before any other method for a card, since the others read the state it installs.
     */
    void initialize(DorlebexCardViewDelegate cardView, Context context, int backgroundColor, float radius, float elevation, float maxElevation);

    void initStatic();

    void updatePadding(DorlebexCardViewDelegate cardView);

    void onPreventCornerOverlapChanged(DorlebexCardViewDelegate cardView);

    void onCompatPaddingChanged(DorlebexCardViewDelegate cardView);

    void setBackgroundColor(DorlebexCardViewDelegate cardView, int color);

    void setElevation(DorlebexCardViewDelegate cardView, float elevation);

    float getElevation(DorlebexCardViewDelegate cardView);

    void setMaxElevation(DorlebexCardViewDelegate cardView, float maxElevation);

    float getMaxElevation(DorlebexCardViewDelegate cardView);

    void setRadius(DorlebexCardViewDelegate cardView, float radius);

    float getRadius(DorlebexCardViewDelegate cardView);

    /**
     * In pixels; large enough for both rounded corners and the shadow room.
     */
    float getMinWidth(DorlebexCardViewDelegate cardView);

    float getMinHeight(DorlebexCardViewDelegate cardView);
}
