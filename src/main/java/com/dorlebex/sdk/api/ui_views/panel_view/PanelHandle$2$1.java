package com.dorlebex.sdk.api.ui_views.panel_view;

import android.view.View;

import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

class PanelHandle$2$1 implements AssetView.IOnAssetLoadedListener {

    final /* synthetic */ PanelHandle$2 this$1;

    PanelHandle$2$1(PanelHandle$2 outer) {
        this.this$1 = outer;
    }

    /**
     * This is the fallback open asset's result. On success the drawn sign is turned off; on
     * failure the open view is hidden. Either way the close asset loads next.
     */
    public void onAssetLoaded(boolean loaded) {
        if (loaded) {
            PanelHandle.access$200(this.this$1.this$0).setDrawSign(false);
        } else {
            PanelHandle.access$300(this.this$1.this$0).setVisibility(View.INVISIBLE);
        }

        PanelHandle.access$500(this.this$1.this$0)
                .loadAsset(this.this$1.val$helper.legacyBtnCloseAsset, PanelHandle.access$400(this.this$1.this$0),
                        new PanelHandle$2$1$1(this));
    }
}
