/*
 * Subscribes to WidgetEventMessage posts on the default EventBus and turns each PLAYER_OPEN or
 * PLAYER_CLOSE into an onOpen or onClose call on the listener, ignoring other message types. The
 * bus keeps the helper subscribed until unRegister, so callers pair it with register.
 */
package com.dorlebex.sdk.api.interfaces;

import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.WidgetEventMessage;
import com.dorlebex.sdk.api.general.enums.WidgetType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Passes the players' open and close messages on the EventBus to one widget. isCurrentView tells
 * whether the player was opened from that widget.
 */
public class DorlebexPlayerEventHelper {

    public interface IPlayerListener {
        void onOpen(boolean isCurrentView);

        void onClose(boolean isCurrentView);
    }

    private final IPlayerListener mPlayerListener;
    private final WidgetType mWidgetType;

    public DorlebexPlayerEventHelper(IPlayerListener playerListener, WidgetType widgetType) {
        mPlayerListener = playerListener;
        mWidgetType = widgetType;
    }

    /**
     * Registering twice is allowed and registers once.
     */
    public void register() {
        // Checking first avoids the exception EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegister() {
        // The check lets unRegister be called when register never was, or called twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the message.
     */
    @Subscribe
    public void onPlayerEvent(WidgetEventMessage message) {
        // A null listener turns every message into a no-op rather than a NullPointerException.
        if (mPlayerListener == null) {
            return;
        }
        // Compares against the widget type set at construction. For example, a player opened from
        // a feed widget tells a feed helper true and every other helper false.
        boolean isCurrentView = message.getWidgetType() == mWidgetType;
        if (message.getMessageType() == EventMessage.MessageType.PLAYER_OPEN) {
            mPlayerListener.onOpen(isCurrentView);
        } else if (message.getMessageType() == EventMessage.MessageType.PLAYER_CLOSE) {
            mPlayerListener.onClose(isCurrentView);
        }
    }
}
