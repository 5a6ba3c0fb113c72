/*
 * The callbacks through which a panel view reports being ready, expanded or collapsed.
 */
package com.dorlebex.sdk.api.interfaces;

public interface IOnPanelViewEventListener {

    void onPanelViewCollapsed();

    void onPanelViewExpanded();

    void onPanelReady();
}
