package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

class PanelHandle$3$1 implements AssetView.IOnAssetLoadedListener {

    final /* synthetic */ PanelHandle$3 this$1;

    PanelHandle$3$1(PanelHandle$3 outer) {
        this.this$1 = outer;
    }

    /**
     * The open background's result is ignored. The close foreground always loads next.
     */
    public void onAssetLoaded(boolean loaded) {
        PanelHandle.access$500(this.this$1.this$0)
                .loadAsset(this.this$1.val$helper.closeBtnAssetFrg, null, new PanelHandle$3$1$1(this));
    }
}
