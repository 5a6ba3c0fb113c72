/*
 * Runs when a guarded item's click animation ends. It sets the panel's blocked-click flag and
 * opens the parental lock dialog with two 0.5 ratios, passing a ParentalDialogListener that later
 * clears the flag.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.animations.GenAnimator;

class ClickAnimationListener implements GenAnimator.ViewAnimationListener {
    final ClickBlockingListener clickListener;


    ClickAnimationListener(final ClickBlockingListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationStart() {
        // NO OP
    }

    @Override
    public void onAnimationEnd() {
        // Click will be blocked until the parental dialog is closed.
        clickListener.panelView.mIsClicksBlocked = true;
        ParentalLockDialog.startParentalDialog(clickListener.panelView.getContext(), false, 0.5F, 0.5F, new ParentalDialogListener(this));
    }
}
