// Stand-in for JNLua's LuaType: the types of the values of the pure-Java LuaState stand-in.
package com.naef.jnlua;

/**
 * JNLua's LuaType also has LIGHTUSERDATA, USERDATA and THREAD, which this stub lacks.
 */
public enum LuaType {
    NIL,
    BOOLEAN,
    NUMBER,
    STRING,
    TABLE,
    FUNCTION
}
