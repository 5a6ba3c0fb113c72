/*
 * Handles the end of style parsing for an active view. It loads the view's properties from the
 * config table, copies timing and behaviour flags onto the view, and preloads sound files. It then
 * posts a FlexiViewStyleApply to the UI thread, where config and content style are applied.
 * Closable is not stored on the view here; it is passed along to that runnable.
 */
package com.dorlebex.sdk.api;

import android.app.Activity;

import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.utils.SdkSoundManager;
import com.safedk.android.internal.partials.KIDOZFilesBridge;

import java.io.File;

class FlexiViewStyleListener
    implements AssetUtil.ParserAsyncTask.IOnStyleParseListener
{

    FlexiViewStyleListener(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    /**
     * Failed parses and inactive views are ignored. Properties reload from the config table under
     * TAG.
     */
    public void onParseFinished(boolean success)
    {
        if(FlexiView.isActive(flexiView) && success)
        {
            FlexiView.setConfigProperties(flexiView, DatabaseManager.getInstance(flexiView.getContext()).getConfigTable().loadProperties(FlexiView.TAG));
            // With no stored properties nothing is applied. Otherwise the context is cast to
            // Activity to post the UI work.
            if(FlexiView.getConfigProperties(flexiView) != null)
            {
                // The defaults are a notice rate of 2500 ms, a refresh of 25 s, and draggable,
                // closable and sound all on.
                FlexiView.setNoticeMeAnimRateMillis(flexiView, FlexiView.getConfigProperties(flexiView).optLong("flexiNoticeMeAnimRateMillis", 2500L));
                // Seconds become milliseconds, so the default 25 gives 25000.
                FlexiView.setContentRefreshMillis(flexiView, FlexiView.getConfigProperties(flexiView).optInt("flexiContentRefreshRateSec", 25) * 1000);
                // Each flag is on only when its value equals 1, so 0, 2 or any other number turns
                // it off.
                FlexiView.setDraggable(flexiView, FlexiView.getConfigProperties(flexiView).optInt("flexiIsDraggable", 1) == 1);
                boolean closable = FlexiView.getConfigProperties(flexiView).optInt("flexiIsClosable", 1) == 1;
                FlexiView.setSoundEnabled(flexiView, FlexiView.getConfigProperties(flexiView).optInt("flexiEnableSound", 1) == 1);
                // The pop sound preloads even with sound disabled, while the swap sound preloads
                // only when sound is enabled.
                File assetFile = AssetUtil.getAssetFile(flexiView.getContext(), FlexiView.getConfigProperties(flexiView).optString("flexiPopSound", null));
                if(assetFile != null)
                    SdkSoundManager.preloadSound(KIDOZFilesBridge.fileGetPath(assetFile));
                if(FlexiView.isSoundEnabled(flexiView))
                {
                    File contentSwapSoundFile = AssetUtil.getAssetFile(flexiView.getContext(), FlexiView.getConfigProperties(flexiView).optString("flexiContentSwapSound", null));
                    if(contentSwapSoundFile != null)
                        SdkSoundManager.preloadSound(KIDOZFilesBridge.fileGetPath(contentSwapSoundFile));
                }
                ((Activity)flexiView.getContext()).runOnUiThread(new FlexiViewStyleApply(this, closable));
            }
        }
    }

    final FlexiView flexiView;
}
