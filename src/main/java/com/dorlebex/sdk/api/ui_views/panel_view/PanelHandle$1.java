package com.dorlebex.sdk.api.ui_views.panel_view;

import android.view.View;

class PanelHandle$1 implements View.OnClickListener {

    final /* synthetic */ PanelHandle this$0;

    PanelHandle$1(PanelHandle handle) {
        this.this$0 = handle;
    }

    /**
     * The click is not handled inline: it runs 180 ms later, posted through whatever access$100
     * returns.
     */
    public void onClick(View view) {
        PanelHandle.access$100(this.this$0).postDelayed(new PanelHandle$1$1(this, view), 180L);
    }
}
