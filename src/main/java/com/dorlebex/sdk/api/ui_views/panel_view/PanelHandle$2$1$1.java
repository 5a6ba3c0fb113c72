package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

class PanelHandle$2$1$1 implements AssetView.IOnAssetLoadedListener {

    final /* synthetic */ PanelHandle$2$1 this$2;

    PanelHandle$2$1$1(PanelHandle$2$1 outer) {
        this.this$2 = outer;
    }

    /**
     * Last step of the fallback chain. The panel is reported prepared whether or not the close
     * asset loaded.
     */
    public void onAssetLoaded(boolean loaded) {
        if (this.this$2.this$1.val$listener != null) {
            this.this$2.this$1.val$listener.onPanelPrepared();
        }

    }
}
