package com.dorlebex.sdk.api.ui_views.panel_view;

import android.view.View;

class PanelHandle$1$1 implements Runnable {

    final /* synthetic */ PanelHandle$1 this$1;
    final /* synthetic */ View val$view;

    PanelHandle$1$1(PanelHandle$1 outer, View view) {
        this.this$1 = outer;
        this.val$view = view;
    }

    /**
     * Runs after the 180 ms delay and passes the originally clicked view on to
     * PanelHandle.access$000.
     */
    public void run() {
        PanelHandle.access$000(this.this$1.this$0, this.val$view);
    }
}
