// Stand-in for the game engine's CoronaLua helpers: references, events and their dispatch to Runtime listeners.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public final class CoronaLua {

    private CoronaLua() {
    }

    /** Frees a registry reference; references of 0 or less (none) are ignored. */
    public static void deleteRef(LuaState luaState, int ref) {
        if (ref > 0) {
            luaState.unref(LuaState.REGISTRYINDEX, ref);
        }
    }

    /** Pushes a new event table whose name field is the event's name. */
    public static void newEvent(LuaState luaState, String eventName) {
        luaState.newTable();
        luaState.pushString(eventName);
        luaState.setField(-2, "name");
    }

    /** Pops the event table at the top, hands it to the Runtime listeners, and pushes resultCount nils. */
    public static void dispatchRuntimeEvent(LuaState luaState, int resultCount) {
        CoronaRuntime runtime = CoronaRuntime.of(luaState);
        if (runtime != null) {
            runtime.dispatchEvent();
        } else {
            luaState.pop(1);
        }
        // The listeners' return values are dropped here, unlike Corona, whose dispatch leaves its
        // own results on the stack.
        for (int i = 0; i < resultCount; i++) {
            luaState.pushNil();
        }
    }
}
