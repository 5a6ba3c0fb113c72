/*
 * Opens the panel on launch when the repeat window allows it and stores the open time in the
 * panel's shared preferences. If an open period is set, it also posts a CollapsePanelRunnable that
 * closes the panel later.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.SharedPreferences;

class FirstLaunchRunnable implements Runnable {
    @Override
    public void run() {

        // Opens when the repeat frame is -1, when no last time is stored (-1), or when the frame
        // in hours has passed. For example, with a frame of 2 and a last time T, the panel opens
        // at T + 7,200,000 ms or later.
        if (panelView.mFirstLaunchOpenRepeatTimeFarme == -1.0F || this.lastLaunchTime == -1L
                || (this.lastLaunchTime + panelView.mFirstLaunchOpenRepeatTimeFarme * 3600000 <= System.currentTimeMillis())) {
            panelView.openPanelView(false);
            final SharedPreferences.Editor editor = panelView.mSharedPreferences.edit();
            editor.putLong("fistTimeLastLounch", System.currentTimeMillis());
            editor.apply();

            // The period is in seconds, so 5 gives a 5000 ms delay. Zero or less leaves the panel
            // open.
            if (panelView.mFirstLaunchOpenPeriod > 0) {
                // We set a timer for the panel view to close
                panelView.getStaticHandler().postDelayed(new CollapsePanelRunnable(this), (long) (panelView.mFirstLaunchOpenPeriod * 1000));
            }

        }
    }

    final long lastLaunchTime;
    final AbstractPanelView panelView;


    FirstLaunchRunnable(final AbstractPanelView panelView, final long lastLaunchTime) {

        this.panelView = panelView;
        this.lastLaunchTime = lastLaunchTime;
    }
}
