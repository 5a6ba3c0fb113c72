package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.ui_views.flexi_view.MovableView;

class FlexiView$5$1
    implements MovableView.IMovableAssetReadyListener
{

    FlexiView$5$1(FlexiView$5 callback)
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

    final FlexiView$5 dataCallback;
}
