package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

/**
 * Starts the chain: open foreground, open background, close foreground, close background, then
 * onPanelPrepared. Each step continues whatever the previous result was.
 */
class PanelHandle$3 implements AssetView.IOnAssetLoadedListener {

    final /* synthetic */ PanelHandle this$0;
    final /* synthetic */ PanelHandle.IonPanelHandlePreparedListener val$listener;
    final /* synthetic */ LocalAssetHelper val$helper;

    PanelHandle$3(PanelHandle handle, LocalAssetHelper helper, PanelHandle.IonPanelHandlePreparedListener listener) {
        this.this$0 = handle;
        this.val$helper = helper;
        this.val$listener = listener;
    }

    /**
     * The sign on access$600 is drawn only when the open foreground failed, and is cleared on
     * success.
     */
    public void onAssetLoaded(boolean loaded) {
        if (!loaded) {
            PanelHandle.access$600(this.this$0).setDrawSign(true);
        } else {
            PanelHandle.access$600(this.this$0).setDrawSign(false);
        }

        PanelHandle.access$900(this.this$0)
                .loadAsset(this.val$helper.openBtnAssetBg, PanelHandle.access$600(this.this$0), new PanelHandle$3$1(this));
    }
}
