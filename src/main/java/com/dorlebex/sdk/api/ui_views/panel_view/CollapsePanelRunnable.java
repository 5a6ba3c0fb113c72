/*
 * Delayed task posted by FirstLaunchRunnable that collapses that runnable's panel once the open
 * period has elapsed.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

class CollapsePanelRunnable implements Runnable {
    @Override
    public void run() {
        launchTask.panelView.collapsePanelView();
    }

    final FirstLaunchRunnable launchTask;


    CollapsePanelRunnable(final FirstLaunchRunnable launchTask) {

        this.launchTask = launchTask;
    }
}
