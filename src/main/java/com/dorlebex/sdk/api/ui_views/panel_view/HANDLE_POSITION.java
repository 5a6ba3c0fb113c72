/*
 * Plain enum of four handle placements; the constants carry no data or behaviour.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

/**
 * Where along the panel's edge its handle sits; NONE shows no handle.
 */
public enum HANDLE_POSITION {
    START, CENTER, END, NONE
}
