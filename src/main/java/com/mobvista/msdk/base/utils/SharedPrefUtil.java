/*
 * Stores and reads single typed values in the "share_date" preferences file, choosing the typed
 * SharedPreferences call from the simple class name of the runtime value passed in.
 */
package com.mobvista.msdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
public final class SharedPrefUtil {

    private static final String NAME = "share_date";

    /**
     * 保存信息
     *
     * @param context  上下文
     * @param key      key
     * @param paramObj Object
     */
    public static void putValue(Context context, String key, Object paramObj) {
        // A null paramObj throws NullPointerException here, and a type outside the five listed,
        // such as Double, matches no branch, so apply commits no change.
        String oName = paramObj.getClass().getSimpleName();
        // Writes go through the application context and reads through the given context, but both
        // open the same file by name.
        SharedPreferences.Editor editor = context.getApplicationContext()
                .getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit();

        if ("String".equals(oName)) {
            editor.putString(key, (String) paramObj);
        } else if ("Integer".equals(oName)) {
            editor.putInt(key, (Integer) paramObj);
        } else if ("Boolean".equals(oName)) {
            editor.putBoolean(key, (Boolean) paramObj);
        } else if ("Float".equals(oName)) {
            editor.putFloat(key, (Float) paramObj);
        } else if ("Long".equals(oName)) {
            editor.putLong(key, (Long) paramObj);
        }

        editor.apply();
    }

    /**
     * 读取Shared
     *
     * @return object
     */
    public static Object getValue(Context context, String parameter, Object paramObject) {
        // The default's type picks the getter: getValue(ctx, "k", 0) boxes 0 to Integer and
        // returns the stored int or 0. A key stored as a different type makes the typed getter
        // throw ClassCastException.
        String objName = "";
        if (paramObject != null) {
            objName = paramObject.getClass().getSimpleName();
        }
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        if ("String".equals(objName)) {
            return preferences.getString(parameter, (String) paramObject);
        } else if ("Integer".equals(objName)) {
            return preferences.getInt(parameter, (Integer) paramObject);
        } else if ("Boolean".equals(objName)) {
            return preferences.getBoolean(parameter, (Boolean) paramObject);
        } else if ("Float".equals(objName)) {
            return preferences.getFloat(parameter, (Float) paramObject);
        } else if ("Long".equals(objName)) {
            return preferences.getLong(parameter, (Long) paramObject);
        }
        // Reached for a null default or an unlisted type, returning it without reading the file.
        return paramObject;
    }
}
