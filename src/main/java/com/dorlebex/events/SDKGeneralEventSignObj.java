/*
 * Passes the outcome of SDK initialization from the event bus to a single SDKEventListener. A
 * caller sets the listener with setSDKListener. When the bus delivers an EventMessage to
 * onHandleEvent, success or one of two failure texts goes to the listener, and the object then
 * unregisters itself from the default bus. The two static wrappers log each bus call and time it,
 * but only when the bus SDK check passes.
 */
package com.dorlebex.events;

import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.interfaces.SDKEventListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class SDKGeneralEventSignObj {

    /**
     * These are fixed texts handed to onInitError, one for each failure message type.
     */
    private static final String ERROR_MSG_NO_SERVER_RESULT = "SDK init failed: No server result.";
    private static final String ERROR_MSG_VALIDATION_FAILED = "SDK init failed: Validation exception.";

    /**
     * This is null until setSDKListener is called. While it is null, messages still reach
     * onHandleEvent and still cause unregistration.
     */
    private SDKEventListener mSDKEventListener;

    @Subscribe
    public void onHandleEvent(EventMessage event) {

        // The null check covers only the notification. Unregistering happens in every case, so an
        // unrelated message type that falls to default also ends the subscription.
        if (mSDKEventListener != null) {
            switch (event.getMessageType()) {
                case INIT_SDK:
                    mSDKEventListener.onInitSuccess();
                    break;
                case INIT_SDK_FAIL_NO_SERVER_RESULT:
                    mSDKEventListener.onInitError(ERROR_MSG_NO_SERVER_RESULT);
                    break;
                case INIT_SDK_FAIL_VALIDATION_EXCEPTION:
                    mSDKEventListener.onInitError(ERROR_MSG_VALIDATION_FAILED);
                    break;
                default:
                    break;
            }
        }

        // Stop listening after the first event
        safedk_EventBus_unregister(safedk_EventBus_getDefault(),
                this);
    }

    public static EventBus safedk_EventBus_getDefault() {
        Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
        // This returns null when the bus check fails. safedk_EventBus_unregister checks the same
        // key and returns before using its bus argument, so onHandleEvent never dereferences that
        // null.
        if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("de.greenrobot.event",
                "Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
        EventBus bus = EventBus.getDefault();
        instance.stopMeasure("Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
        return bus;
    }

    public static void safedk_EventBus_unregister(EventBus p0, Object p1) {
        Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->unregister(Ljava/lang/Object;)V");
        if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("de.greenrobot.event",
                "Lorg/greenrobot/eventbus/EventBus;->unregister(Ljava/lang/Object;)V");
        p0.unregister(p1);
        instance.stopMeasure("Lorg/greenrobot/eventbus/EventBus;->unregister(Ljava/lang/Object;)V");
    }

    /**
     * A new listener replaces any earlier one. Passing null silences notifications but does not
     * stop the unregistration.
     */
    public void setSDKListener(SDKEventListener SDKEventListener) {
        this.mSDKEventListener = SDKEventListener;
    }
}
