/*
 * Runs when the About item's click animation ends and opens an About dialog sized to half of each
 * screen measure. It reaches the context through the AboutClickListener that created it and its
 * panel view. The start callback does nothing.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.dialogs.AboutDorlebexDialog;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;

class AboutAnimationListener implements GenAnimator.ViewAnimationListener {
    @Override
    public void onAnimationStart() {
        // NO OP
    }

    @Override
    public void onAnimationEnd() {
        // Open the About dialog sized to half of the screen
        final float dorlebexDialogWidthRatio = 0.5F;
        final float dorlebexDialogHeightRatio = 0.5F;
        // Each size is the screen measure times 0.5, truncated by the int cast, so a 1081-pixel
        // measure gives 540. The true call pairs with the width ratio and the false call with the
        // height ratio.
        final int[] dialogDimens = new int[]{
                (int) (ScreenUtils.getScreenSize(clickListener.panelView.getContext(), true) * dorlebexDialogWidthRatio),
                (int) (ScreenUtils.getScreenSize(clickListener.panelView.getContext(), false) * dorlebexDialogHeightRatio)
        };
        final AboutDorlebexDialog dialog = new AboutDorlebexDialog(clickListener.panelView.getContext(), dialogDimens);
        dialog.openDialog();
    }

    final AboutClickListener clickListener;


    AboutAnimationListener(final AboutClickListener aboutClickListener) {

        this.clickListener = aboutClickListener;
    }
}
