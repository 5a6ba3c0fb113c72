/*
 * Forwards a name and string fields to Lua as a Runtime event. The fields are copied at once, a
 * task is queued on the activity's runtime dispatcher, and that task later builds the event table
 * on the Lua stack and dispatches it.
 */
package com.bubadu.utils;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the plug-ins' results to Lua as Runtime events. Callable from any thread: the event is
 * built and dispatched later on the engine's thread, in call order. Without an activity (the app
 * is not running or is exiting) the event is dropped.
 */
public final class BL_Events {

    private BL_Events() {
    }

    public static void sendRuntimeEvent(final String eventName, Map<String, String> fields) {
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity == null) {
            return;
        }
        CoronaRuntimeTaskDispatcher dispatcher = activity.getRuntimeTaskDispatcher();
        if (dispatcher == null) {
            return;
        }
        // The task runs later, so the map is copied now: changes the caller makes after this call
        // never reach the event. A null map throws here, on the caller's thread.
        final Map<String, String> copy = new HashMap<String, String>(fields);
        dispatcher.send(new CoronaRuntimeTask() {
            public void executeUsing(CoronaRuntime runtime) {
                LuaState L = runtime.getLuaState();
                CoronaLua.newEvent(L, eventName);
                for (Map.Entry<String, String> field : copy.entrySet()) {
                    // A null value leaves the field out (nil in Lua).
                    if (field.getValue() != null) {
                        L.pushString(field.getValue());
                        // Index -2 is the event table, just under the pushed string. setField pops
                        // the string and leaves the table on top for the next field.
                        L.setField(-2, field.getKey());
                    }
                }
                CoronaLua.dispatchRuntimeEvent(L, 0);
            }
        });
    }
}
