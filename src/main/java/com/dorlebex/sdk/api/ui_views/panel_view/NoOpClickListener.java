/*
 * Click listener whose onClick does nothing.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(final View view) {
        // NO OP
    }
}
