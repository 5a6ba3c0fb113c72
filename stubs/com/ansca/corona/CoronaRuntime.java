// Stand-in for the game engine's CoronaRuntime: owns the Lua state, the loaded plug-ins and the Lua "Runtime" event listeners.
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaRuntimeException;
import com.naef.jnlua.LuaState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoronaRuntime {

    private static final List<CoronaRuntime> RUNNING = new ArrayList<CoronaRuntime>();

    private final LuaState luaState = new LuaState();
    private final List<String> listenedNames = new ArrayList<String>();
    private final List<JavaFunction> listeners = new ArrayList<JavaFunction>();
    private boolean running = true;

    CoronaRuntime() {
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
    }

    static CoronaRuntime of(LuaState luaState) {
        synchronized (RUNNING) {
            for (CoronaRuntime runtime : RUNNING) {
                if (runtime.luaState == luaState) {
                    return runtime;
                }
            }
        }
        return null;
    }

    public LuaState getLuaState() {
        return luaState;
    }

    public boolean isRunning() {
        return running;
    }

    void exit() {
        running = false;
        synchronized (RUNNING) {
            RUNNING.remove(this);
        }
    }

    /** Lua's Runtime:addEventListener(name, listener); a null name listens to every event. */
    public void addEventListener(String eventName, JavaFunction listener) {
        listenedNames.add(eventName);
        listeners.add(listener);
    }

    /** Calls each listener of the event's name with the event table at the top, then pops it. */
    void dispatchEvent() {
        Object name = ((Map<?, ?>) luaState.toJavaObject(-1)).get("name");
        for (int i = 0; i < listeners.size(); i++) {
            if (listenedNames.get(i) == null || listenedNames.get(i).equals(name)) {
                luaState.pushJavaFunction(listeners.get(i));
                luaState.pushValue(-2);
                luaState.call(1, 0);
            }
        }
        luaState.pop(1);
    }

    /**
     * Lua's require: a loaded module is returned as it is; otherwise the plug-in's LuaLoader is
     * made and invoked with the module name, as the engine does, and its module table returned.
     */
    public Map<?, ?> require(String moduleName) {
        luaState.getLoaded(moduleName);
        if (luaState.toJavaObject(-1) == null) {
            luaState.pop(1);
            JavaFunction loader;
            try {
                loader = (JavaFunction) Class.forName(moduleName + ".LuaLoader").getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new LuaRuntimeException("module '" + moduleName + "' not found");
            }
            luaState.pushJavaFunction(loader);
            luaState.pushString(moduleName);
            luaState.call(1, 1);
        }
        Map<?, ?> module = (Map<?, ?>) luaState.toJavaObject(-1);
        luaState.pop(1);
        return module;
    }

    /** Calls module.function(arguments...) of a required module and returns all its results. */
    public Object[] call(String moduleName, String functionName, Object... arguments) {
        Object function = require(moduleName).get(functionName);
        if (function == null) {
            throw new LuaRuntimeException("attempt to call field '" + functionName + "' (a nil value)");
        }
        int top = luaState.getTop();
        luaState.pushJavaObject(function);
        for (Object argument : arguments) {
            luaState.pushJavaObject(argument);
        }
        luaState.call(arguments.length, -1);
        Object[] results = new Object[luaState.getTop() - top];
        for (int i = 0; i < results.length; i++) {
            results[i] = luaState.toJavaObject(top + i + 1);
        }
        luaState.pop(results.length);
        return results;
    }
}
