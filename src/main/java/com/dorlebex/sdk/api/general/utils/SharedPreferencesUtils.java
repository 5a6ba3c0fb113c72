/*
 * Saves and reads strings in one private preferences file, ignoring calls without a context.
 */
package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain string values kept in the SDK's own preferences file.
 */
public class SharedPreferencesUtils {

    private static final String SHARED_PREFERENCES_NAME = "sdk_shared_preferences";

    public static void saveSharedPreferencesData(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // apply writes to disk in the background but updates the in-memory value at once, so a
            // load right after sees it.
            editor.apply();
        }
    }

    /**
     * Returns null for a missing key or a null context.
     */
    public static String loadSharedPreferencesData(Context context, String key) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
