/*
 * Small string checks shared by the SDK; a string of spaces counts as non-empty.
 */
package com.mobvista.msdk.base.utils;

/**
 * String helpers.
 */
public final class StringUtil {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
