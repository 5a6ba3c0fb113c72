// Stand-in for JNLua's LuaRuntimeException: a Lua error raised by the LuaState stand-in.
package com.naef.jnlua;

public class LuaRuntimeException extends RuntimeException {

    public LuaRuntimeException(String message) {
        super(message);
    }
}
