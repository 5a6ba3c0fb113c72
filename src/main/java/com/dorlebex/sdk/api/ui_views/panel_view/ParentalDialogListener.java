/*
 * Ends the dialog chain started by ClickAnimationListener. On an answer or a close, it checks
 * whether the parental lock is active and reverts the panel animation with that result. On close,
 * it also clears the blocked-click flag so taps can start a new dialog.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;

class ParentalDialogListener implements ParentalLockDialog.IOnParentalDialogListener {
    @Override
    public void onInputPass(final boolean answerWasCorrect) {
        // An answer alone leaves the blocked-click flag set; only onCloseDialog clears it.
        final boolean dialogShown = ParentalLockDialog.isParentalLockActive(animationListener.clickListener.panelView.getContext());
        animationListener.clickListener.panelView.revertPanelAnimation(dialogShown);
    }

    @Override
    public void onCloseDialog() {
        final boolean dialogShown = ParentalLockDialog.isParentalLockActive(animationListener.clickListener.panelView.getContext());
        animationListener.clickListener.panelView.revertPanelAnimation(dialogShown);
        animationListener.clickListener.panelView.mIsClicksBlocked = false;
    }

    final ClickAnimationListener animationListener;


    ParentalDialogListener(final ClickAnimationListener animationListener) {

        this.animationListener = animationListener;
    }
}
