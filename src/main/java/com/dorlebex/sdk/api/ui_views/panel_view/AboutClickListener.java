/*
 * Handles a tap on the About item by playing the item click animation with the value 80, then
 * handing off to an AboutAnimationListener, which opens the dialog when the animation ends.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.view.View;

import com.dorlebex.sdk.api.general.animations.GenAnimator;

class AboutClickListener implements View.OnClickListener {
    @Override
    public void onClick(final View view) {
        GenAnimator.clickItemAnimation(view, 80, new AboutAnimationListener(this));
    }

    final AbstractPanelView panelView;


    AboutClickListener(final AbstractPanelView panelView) {

        this.panelView = panelView;
    }
}
