package com.dorlebex.sdk.api.ui_views.parental_lock;

import com.squareup.picasso.Callback;

/**
 * Unlike AssetView$2, this callback records the result through access$202 before notifying, so
 * later reads through access$200 reflect it.
 */
class AssetView$3 implements Callback {

    final /* synthetic */ AssetView this$0;
    final /* synthetic */ AssetView.IOnAssetLoadedListener val$loadedListener;

    AssetView$3(AssetView view, AssetView.IOnAssetLoadedListener loadedListener) {
        this.this$0 = view;
        this.val$loadedListener = loadedListener;
    }

    /**
     * access$300 is given null before the result is stored and the listener is told.
     */
    public void onSuccess() {
        AssetView.access$300(this.this$0, null);
        AssetView.access$202(this.this$0, true);
        if (this.val$loadedListener != null) {
            this.val$loadedListener.onAssetLoaded(AssetView.access$200(this.this$0));
        }

    }

    public void onError() {
        AssetView.access$202(this.this$0, false);
        if (this.val$loadedListener != null) {
            this.val$loadedListener.onAssetLoaded(AssetView.access$200(this.this$0));
        }

    }
}
