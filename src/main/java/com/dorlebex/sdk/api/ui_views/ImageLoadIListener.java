/*
 * Narrows the asset-loaded callback to successes: a failed load (false) is dropped, so
 * implementers only write onImageReady.
 */
package com.dorlebex.sdk.api.ui_views;

import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

/**
 * An asset listener told only when the image loaded.
 */
public interface ImageLoadIListener extends AssetView.IOnAssetLoadedListener {

    void onImageReady();

    @Override
    default void onAssetLoaded(boolean isLoaded) {
        if (isLoaded) {
            onImageReady();
        }
    }
}
