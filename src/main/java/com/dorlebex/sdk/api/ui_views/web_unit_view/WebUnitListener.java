/*
 * Callback interface with a single event, for a web unit's loaded content.
 */
package com.dorlebex.sdk.api.ui_views.web_unit_view;

public interface WebUnitListener {

    void onWebUnitContentLoaded();
}
