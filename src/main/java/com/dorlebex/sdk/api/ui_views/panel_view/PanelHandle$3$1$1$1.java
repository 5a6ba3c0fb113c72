package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

class PanelHandle$3$1$1$1 implements AssetView.IOnAssetLoadedListener {

    final /* synthetic */ PanelHandle$3$1$1 this$3;

    PanelHandle$3$1$1$1(PanelHandle$3$1$1 outer) {
        this.this$3 = outer;
    }

    /**
     * Last step of the chain. onPanelPrepared fires even if the close background failed to load.
     */
    public void onAssetLoaded(boolean loaded) {
        if (this.this$3.this$2.this$1.val$listener != null) {
            this.this$3.this$2.this$1.val$listener.onPanelPrepared();
        }

    }
}
