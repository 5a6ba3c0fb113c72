package com.dorlebex.sdk.api.ui_views.parental_lock;

import com.squareup.picasso.Callback;

/**
 * Forwards Picasso's result straight to the listener without storing it through access$202 the way
 * AssetView$1 and AssetView$3 do.
 */
class AssetView$2 implements Callback {

    final /* synthetic */ AssetView this$0;
    final /* synthetic */ AssetView.IOnAssetLoadedListener val$loadedListener;

    AssetView$2(AssetView view, AssetView.IOnAssetLoadedListener loadedListener) {
        this.this$0 = view;
        this.val$loadedListener = loadedListener;
    }

    public void onSuccess() {
        if (this.val$loadedListener != null) {
            this.val$loadedListener.onAssetLoaded(true);
        }

    }

    public void onError() {
        if (this.val$loadedListener != null) {
            this.val$loadedListener.onAssetLoaded(false);
        }

    }
}
