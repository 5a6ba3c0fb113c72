/*
 * Carries a single MessageType fixed at construction; WidgetEventMessage extends it to name a
 * widget.
 */
package com.dorlebex.sdk.api.general;

/**
 * A message the SDK posts on the EventBus.
 */
public class EventMessage {

    public enum MessageType {
        INIT_SDK,
        INIT_SDK_FAIL_NO_SERVER_RESULT,
        INIT_SDK_FAIL_VALIDATION_EXCEPTION,
        INIT_FEED_BUTTON,
        PLAYER_OPEN,
        PLAYER_CLOSE,
        VIDEO_UNIT_BUTTON_READY
    }

    /**
     * Final and set once, so receivers can dispatch on getMessageType without the value changing.
     */
    private final MessageType mMessageType;

    public EventMessage(MessageType messageType) {
        mMessageType = messageType;
    }

    public MessageType getMessageType() {
        return mMessageType;
    }
}
