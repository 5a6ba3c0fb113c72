/*
 * Starts the item click animation, whose end opens the parental dialog, only while the panel's
 * blocked-click flag is false.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.view.View;

import com.dorlebex.sdk.api.general.animations.GenAnimator;

class ClickBlockingListener implements View.OnClickListener {
    @Override
    public void onClick(final View view) {
        // The flag is set when the animation ends and cleared when the dialog closes, so taps in
        // between do nothing.
        if (!panelView.mIsClicksBlocked) {
            GenAnimator.clickItemAnimation(view, 80, new ClickAnimationListener(this));
        }
    }

    final AbstractPanelView panelView;


    ClickBlockingListener(final AbstractPanelView panelView) {

        this.panelView = panelView;
    }
}
