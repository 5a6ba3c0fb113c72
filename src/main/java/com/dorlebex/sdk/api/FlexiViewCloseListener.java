/*
 * Handles the movable view's close action for one view. It hides the view, then sends message 1 so
 * the notice loop stops, then logs a close click under the flexi widget type and the view's
 * placement id. The three steps always run in that order.
 */
package com.dorlebex.sdk.api;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.ui_views.flexi_view.MovableView;

class FlexiViewCloseListener
    implements MovableView.IMovableActionListener
{

    FlexiViewCloseListener(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    /**
     * Close hides the view, stops the notice loop with message 1, and logs a normal-level close
     * click event.
     */
    public void onCloseClick()
    {
        flexiView.hideFlexiView();
        FlexiView.sendAnimationMessage(flexiView, 1);
        EventManager.getInstance(flexiView.getContext()).logEvent(flexiView.getContext(), WidgetType.WIDGET_TYPE_FLEXI_VIEW.getStringValue(), FlexiView.getPlacementId(flexiView), EventManager.LOG_NORMAL_LEVEL, null, "SDK", "Click", "Close");
    }

    final FlexiView flexiView;
}
