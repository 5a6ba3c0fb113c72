package com.dorlebex.sdk.api.general.custom_views.CustomCardView;

/**
 * The same card as at the older level; nothing at this level changes how it is drawn.
 */
class DorlebexCardViewJellybeanMr1 extends DorlebexCardViewEclairMr1 {
}
