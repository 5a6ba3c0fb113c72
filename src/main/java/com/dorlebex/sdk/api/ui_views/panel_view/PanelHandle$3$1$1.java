package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

class PanelHandle$3$1$1 implements AssetView.IOnAssetLoadedListener {

    final /* synthetic */ PanelHandle$3$1 this$2;

    PanelHandle$3$1$1(PanelHandle$3$1 outer) {
        this.this$2 = outer;
    }

    /**
     * The sign on access$700 is drawn only when the close foreground failed. The close background
     * then loads, with access$700 passed as its second argument.
     */
    public void onAssetLoaded(boolean loaded) {
        if (!loaded) {
            PanelHandle.access$700(this.this$2.this$1.this$0).setDrawSign(true);
        } else {
            PanelHandle.access$700(this.this$2.this$1.this$0).setDrawSign(false);
        }

        PanelHandle.access$800(this.this$2.this$1.this$0)
                .loadAsset(this.this$2.this$1.val$helper.closeBtnAssetBg, PanelHandle.access$700(this.this$2.this$1.this$0),
                        new PanelHandle$3$1$1$1(this));
    }
}
