// Stand-in for JNLua's JavaFunction: a Java function that Lua can call.
package com.naef.jnlua;

public interface JavaFunction {

    /** Runs with the arguments at indices 1..n of the state's stack; returns the number of results pushed. */
    int invoke(LuaState luaState);
}
