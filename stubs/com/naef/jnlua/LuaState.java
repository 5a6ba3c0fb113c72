// Stand-in for JNLua's LuaState: a pure-Java Lua stack (no Lua interpreter) with the members the plug-ins call.
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values are null (nil), Boolean, Double, String, tables as LinkedHashMap (number keys as Double)
 * and functions as JavaFunction. Each call runs in a frame whose index 1 is its first argument.
 */
public class LuaState {

    public static final int REGISTRYINDEX = -10000;
    public static final int REFNIL = -1;

    private final ArrayList<Object> stack = new ArrayList<Object>();
    private final Map<Object, Object> registry = new LinkedHashMap<Object, Object>();
    private final Map<Object, Object> globals = new LinkedHashMap<Object, Object>();
    private final Map<Object, Object> loaded = new LinkedHashMap<Object, Object>();
    private int base = 0;
    private int nextRef = 1;

    // -- values

    private int absolute(int index) {
        if (index > 0) {
            return base + index - 1;
        }
        if (index < 0 && index > REGISTRYINDEX) {
            return stack.size() + index;
        }
        throw new LuaRuntimeException("invalid index " + index);
    }

    private boolean valid(int index) {
        if (index == REGISTRYINDEX) {
            return true;
        }
        int at = index > 0 ? base + index - 1 : stack.size() + index;
        return at >= base && at < stack.size();
    }

    private Object value(int index) {
        if (index == REGISTRYINDEX) {
            return registry;
        }
        return valid(index) ? stack.get(absolute(index)) : null;
    }

    private static Object key(Object key) {
        return key instanceof Number ? (Object) ((Number) key).doubleValue() : key;
    }

    @SuppressWarnings("unchecked")
    private Map<Object, Object> table(int index) {
        Object value = value(index);
        if (!(value instanceof Map)) {
            throw new LuaRuntimeException("table expected, got " + typeName(value));
        }
        return (Map<Object, Object>) value;
    }

    private static LuaType typeOf(Object value) {
        if (value == null) {
            return LuaType.NIL;
        } else if (value instanceof Boolean) {
            return LuaType.BOOLEAN;
        } else if (value instanceof Number) {
            return LuaType.NUMBER;
        } else if (value instanceof String) {
            return LuaType.STRING;
        } else if (value instanceof Map) {
            return LuaType.TABLE;
        }
        return LuaType.FUNCTION;
    }

    private static String typeName(Object value) {
        return typeOf(value).name().toLowerCase();
    }

    /**
     * Whole numbers print with no fraction, 3.0 as "3", but past the long range the cast clamps,
     * so 1e20 gives "9223372036854775807" where Lua gives "1e+20".
     */
    private static String numberString(double number) {
        return number == Math.rint(number) && !Double.isInfinite(number) ? Long.toString((long) number) : Double.toString(number);
    }

    private void push(Object value) {
        stack.add(value instanceof Number ? (Object) ((Number) value).doubleValue() : value);
    }

    private Object popValue() {
        if (stack.size() <= base) {
            throw new LuaRuntimeException("stack underflow");
        }
        return stack.remove(stack.size() - 1);
    }

    // -- stack

    public int getTop() {
        return stack.size() - base;
    }

    public void pop(int count) {
        for (int i = 0; i < count; i++) {
            popValue();
        }
    }

    public void pushNil() {
        push(null);
    }

    public void pushBoolean(boolean value) {
        push(value);
    }

    public void pushNumber(double value) {
        push(value);
    }

    public void pushString(String value) {
        push(value);
    }

    public void pushJavaFunction(JavaFunction function) {
        push(function);
    }

    /** Pushes a nil, Boolean, Number, String, Map or JavaFunction as the matching Lua value. */
    public void pushJavaObject(Object value) {
        push(value);
    }

    public void pushValue(int index) {
        push(value(index));
    }

    public void newTable() {
        push(new LinkedHashMap<Object, Object>());
    }

    public LuaType type(int index) {
        return valid(index) ? typeOf(value(index)) : null;
    }

    /**
     * In Lua, converting a number on the stack to a string replaces the number there with that
     * string; here the number is only formatted and stays a number.
     */
    public String toString(int index) {
        Object value = value(index);
        if (value instanceof Number) {
            return numberString(((Number) value).doubleValue());
        }
        return value instanceof String ? (String) value : null;
    }

    /**
     * A string gives 0 here, even "12", which Lua's lua_tointeger would convert to 12.
     */
    public int toInteger(int index) {
        Object value = value(index);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The value as Java sees it: null, Boolean, Double, String, Map or JavaFunction. */
    public Object toJavaObject(int index) {
        return value(index);
    }

    // -- checks (a failed check is a Lua error)

    public void checkType(int index, LuaType type) {
        if (type(index) != type) {
            throw new LuaRuntimeException("bad argument #" + index + " (" + type.name().toLowerCase()
                    + " expected, got " + typeName(value(index)) + ")");
        }
    }

    public String checkString(int index, String defaultValue) {
        Object value = value(index);
        if (value == null) {
            return defaultValue;
        }
        if (!(value instanceof String) && !(value instanceof Number)) {
            throw new LuaRuntimeException("bad argument #" + index + " (string expected, got " + typeName(value) + ")");
        }
        return toString(index);
    }

    public boolean checkBoolean(int index) {
        checkType(index, LuaType.BOOLEAN);
        return (Boolean) value(index);
    }

    public boolean checkBoolean(int index, boolean defaultValue) {
        return value(index) == null ? defaultValue : checkBoolean(index);
    }

    // -- tables

    public void setField(int index, String key) {
        Map<Object, Object> table = table(index);
        Object value = popValue();
        if (value == null) {
            table.remove(key);
        } else {
            table.put(key, value);
        }
    }

    public void getField(int index, String key) {
        push(table(index).get(key));
    }

    public void rawGet(int index, int key) {
        push(table(index).get(key((double) key)));
    }

    /** Pops a key and pushes the next key and value of the table, or pushes nothing and returns false. */
    public boolean next(int index) {
        Map<Object, Object> table = table(index);
        Object previous = key(popValue());
        Iterator<Map.Entry<Object, Object>> entries = table.entrySet().iterator();
        if (previous != null) {
            while (entries.hasNext() && !entries.next().getKey().equals(previous)) {
            }
        }
        if (!entries.hasNext()) {
            return false;
        }
        Map.Entry<Object, Object> entry = entries.next();
        push(entry.getKey());
        push(entry.getValue());
        return true;
    }

    /** Pops the top value and keeps it in the table under a new number key, which it returns. */
    public int ref(int index) {
        Object value = popValue();
        if (value == null) {
            return REFNIL;
        }
        // One counter serves every table and a freed number is never handed out again, while Lua's
        // luaL_ref keeps a free list in each table and reuses freed references.
        int ref = nextRef++;
        table(index).put(key((double) ref), value);
        return ref;
    }

    public void unref(int index, int ref) {
        if (ref > 0) {
            table(index).remove(key((double) ref));
        }
    }

    // -- functions and modules

    /**
     * Calls the function below the top argCount values with them as arguments, and pushes
     * resultCount results (all of them when resultCount is negative), padded with nil.
     */
    public void call(int argCount, int resultCount) {
        int functionAt = stack.size() - argCount - 1;
        if (functionAt < base) {
            throw new LuaRuntimeException("stack underflow");
        }
        Object function = stack.get(functionAt);
        if (!(function instanceof JavaFunction)) {
            throw new LuaRuntimeException("attempt to call a " + typeName(function) + " value");
        }
        int callerBase = base;
        base = functionAt + 1;
        int returned;
        try {
            returned = ((JavaFunction) function).invoke(this);
        } finally {
            base = callerBase;
        }
        ArrayList<Object> results = new ArrayList<Object>(stack.subList(Math.max(stack.size() - returned, functionAt + 1), stack.size()));
        while (stack.size() > functionAt) {
            stack.remove(stack.size() - 1);
        }
        int count = resultCount < 0 ? results.size() : resultCount;
        for (int i = 0; i < count; i++) {
            push(i < results.size() ? results.get(i) : null);
        }
    }

    /**
     * Makes a table of the functions by name, keeps it as loaded module and as the global of that
     * (dotted) name, and pushes it.
     */
    @SuppressWarnings("unchecked")
    public void register(String moduleName, NamedJavaFunction[] functions) {
        Map<Object, Object> module = (Map<Object, Object>) loaded.get(moduleName);
        if (module == null) {
            module = new LinkedHashMap<Object, Object>();
            loaded.put(moduleName, module);
            Map<Object, Object> scope = globals;
            String[] parts = moduleName.split("\\.");
            for (int i = 0; i < parts.length - 1; i++) {
                Object inner = scope.get(parts[i]);
                if (!(inner instanceof Map)) {
                    inner = new LinkedHashMap<Object, Object>();
                    scope.put(parts[i], inner);
                }
                scope = (Map<Object, Object>) inner;
            }
            scope.put(parts[parts.length - 1], module);
        }
        for (NamedJavaFunction function : functions) {
            module.put(function.getName(), function);
        }
        push(module);
    }

    /** Pushes the module loaded under that name, or nil. */
    public void getLoaded(String moduleName) {
        push(loaded.get(moduleName));
    }
}
