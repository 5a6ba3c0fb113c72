/*
 * Adds the WidgetType a message concerns to an EventMessage; both fields are final, so a message
 * never changes once built.
 */
package com.dorlebex.sdk.api.general;

import com.dorlebex.sdk.api.general.enums.WidgetType;

/**
 * A message about one widget, e.g. the player it opened.
 */
public class WidgetEventMessage extends EventMessage {

    private final WidgetType mWidgetType;

    public WidgetEventMessage(MessageType messageType, WidgetType widgetType) {
        super(messageType);
        mWidgetType = widgetType;
    }

    public WidgetType getWidgetType() {
        return mWidgetType;
    }
}
