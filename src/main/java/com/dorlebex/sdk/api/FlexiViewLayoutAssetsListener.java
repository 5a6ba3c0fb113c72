/*
 * Second step of the startup chain. Once FlexiViewLayoutListener's secondary assets are loaded, it
 * asks the view's content loader for content, using the view's context.
 */
package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.ui_views.flexi_view.MovableView;

class FlexiViewLayoutAssetsListener
    implements MovableView.IMovableAssetReadyListener
{

    FlexiViewLayoutAssetsListener(FlexiViewLayoutListener listener)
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

    final FlexiViewLayoutListener layoutListener;
}
