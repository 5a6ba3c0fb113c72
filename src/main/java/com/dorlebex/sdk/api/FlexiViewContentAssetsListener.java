/*
 * Runs once the main asset requested by FlexiViewContentListener has loaded. It reaches the view
 * through that listener's field, tells any view listener the view is ready, and then completes a
 * show that was asked for earlier.
 */
package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.ui_views.flexi_view.MovableView;

class FlexiViewContentAssetsListener
    implements MovableView.IMovableAssetReadyListener
{

    FlexiViewContentAssetsListener(FlexiViewContentListener callback)
    {
        dataCallback = callback;
    }

    /**
     * The ready listener fires first, and the view is shown only if a show was requested before
     * the assets arrived.
     */
    public void onAssetsReady()
    {
        if(FlexiView.getViewListener(dataCallback.flexiView) != null)
            FlexiView.getViewListener(dataCallback.flexiView).onViewReady();
        if(FlexiView.isShowRequested(dataCallback.flexiView))
            dataCallback.flexiView.showFlexiView();
    }

    /**
     * The content listener that created this one; only its flexiView field is read.
     */
    final FlexiViewContentListener dataCallback;
}
