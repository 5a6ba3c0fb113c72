/*
 * The nine screen placements a banner can be given: edges, centre and corners.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_banner;

public enum BANNER_POSITION {
    TOP, BOTTOM, CENTER, TOP_CENTER, BOTTOM_CENTER, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
