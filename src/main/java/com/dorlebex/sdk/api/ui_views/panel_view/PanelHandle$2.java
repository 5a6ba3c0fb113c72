package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

/**
 * Starts the legacy chain: open asset, then an optional fallback, then close asset, then
 * onPanelPrepared. Every branch ends at the listener, so a failed load never stalls preparation.
 */
class PanelHandle$2 implements AssetView.IOnAssetLoadedListener {

    final /* synthetic */ PanelHandle this$0;
    final /* synthetic */ PanelHandle.IonPanelHandlePreparedListener val$listener;
    final /* synthetic */ LocalAssetHelper val$helper;

    PanelHandle$2(PanelHandle handle, LocalAssetHelper helper, PanelHandle.IonPanelHandlePreparedListener listener) {
        this.this$0 = handle;
        this.val$helper = helper;
        this.val$listener = listener;
    }

    /**
     * If the first open asset fails, the default sponsored asset is tried before the close asset.
     * If it succeeds, the chain goes straight to the close asset.
     */
    public void onAssetLoaded(boolean loaded) {
        if (!loaded) {
            PanelHandle.access$300(this.this$0)
                    .loadAsset(this.val$helper.legacyBtnDefaultOpenSponsoredAsset, null, new PanelHandle$2$1(this));
        } else {
            PanelHandle.access$500(this.this$0)
                    .loadAsset(this.val$helper.legacyBtnCloseAsset, PanelHandle.access$400(this.this$0),
                            new PanelHandle$2$2(this));
        }

    }
}
