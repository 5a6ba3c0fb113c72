package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.ui_views.flexi_view.MovableView;

class FlexiView$4$1
    implements MovableView.IMovableAssetReadyListener
{

    FlexiView$4$1(FlexiView$4 listener)
    {
        layoutListener = listener;
    }

    /**
     * Content is requested only once the secondary assets are ready, using the flexi widget type
     * and the placement id.
     */
    public void onAssetsReady()
    {
        FlexiView.getContentLoader(layoutListener.flexiView).loadContent(layoutListener.flexiView.getContext(), WidgetType.WIDGET_TYPE_FLEXI_VIEW.getStringValue(), FlexiView.getPlacementId(layoutListener.flexiView));
    }

    final FlexiView$4 layoutListener;
}
