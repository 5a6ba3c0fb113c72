/*
 * Finishes one content swap of a FlexiView once the movable view reports its new thumb asset
 * ready: it binds the item at the current index, may play the swap sound, and schedules the next
 * swap. It reaches the view through the FlexiViewThumbCallback that created it, whose onSuccess
 * has already set the current index to the item just loaded.
 */
package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.utils.SdkSoundManager;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.flexi_view.MovableView;
import com.safedk.android.internal.partials.KIDOZFilesBridge;

import java.io.File;

class FlexiViewThumbAssetsListener
    implements MovableView.IMovableAssetReadyListener
{

    FlexiViewThumbAssetsListener(FlexiViewThumbCallback callback)
    {
        fetchCallback = callback;
    }

    /**
     * Binding happens after the new thumb is shown. The swap sound plays only when sound is
     * enabled and its asset file exists.
     */
    public void onAssetsReady()
    {
        FlexiView.bindContentItem(fetchCallback.swapTask.flexiView, (ContentItem)FlexiView.getContentItems(fetchCallback.swapTask.flexiView).get(FlexiView.getCurrentItemIndex(fetchCallback.swapTask.flexiView)));
        if(FlexiView.isSoundEnabled(fetchCallback.swapTask.flexiView))
        {
            // The sound file name comes from the config key flexiContentSwapSound, with null when
            // the key is absent.
            File assetFile = AssetUtil.getAssetFile(fetchCallback.swapTask.flexiView.getContext(), FlexiView.getConfigProperties(fetchCallback.swapTask.flexiView).optString("flexiContentSwapSound", null));
            if(assetFile != null)
                SdkSoundManager.playSound(fetchCallback.swapTask.flexiView.getContext(), KIDOZFilesBridge.fileGetPath(assetFile));
        }
        // Scheduling the next swap last keeps rotation going after each completed swap.
        FlexiView.scheduleNextContent(fetchCallback.swapTask.flexiView);
    }

    final FlexiViewThumbCallback fetchCallback;
}
