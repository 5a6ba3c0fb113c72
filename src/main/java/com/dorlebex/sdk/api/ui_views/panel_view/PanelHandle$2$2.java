package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

class PanelHandle$2$2 implements AssetView.IOnAssetLoadedListener {

    final /* synthetic */ PanelHandle$2 this$1;

    PanelHandle$2$2(PanelHandle$2 outer) {
        this.this$1 = outer;
    }

    /**
     * The close asset's result is ignored, so the listener hears onPanelPrepared whether it loaded
     * or not.
     */
    public void onAssetLoaded(boolean loaded) {
        if (this.this$1.val$listener != null) {
            this.this$1.val$listener.onPanelPrepared();
        }

    }
}
