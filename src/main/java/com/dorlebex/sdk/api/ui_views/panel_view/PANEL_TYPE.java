/*
 * Four edge constants; PanelHandle's switches give cases only to BOTTOM and TOP.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

/**
 * The screen edge a panel slides in from. LEFT and RIGHT are no longer supported by PanelView.
 */
public enum PANEL_TYPE {
    BOTTOM, TOP, LEFT, RIGHT
}
