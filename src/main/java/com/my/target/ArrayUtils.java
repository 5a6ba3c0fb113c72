/*
 * Helpers that join an array's items into one comma-separated string, with no spaces and no
 * trailing comma; a null or empty array yields an empty string rather than null.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ArrayUtils {
    private ArrayUtils() {

    }

    /**
     * For example {"a","b"} gives "a,b". Null is the "nothing yet" marker, so a null first item
     * leaves it unset and the next item starts the string; a null after that is appended as
     * "null".
     */
    @NonNull
    public static String joinStrings(@Nullable final String[] items) {
        String commaSeparatedItems = null;
        if (items != null) {
            for (final String item : items) {
                if (commaSeparatedItems == null) {
                    commaSeparatedItems = item;
                } else {
                    commaSeparatedItems += ("," + item);
                }
            }
        }
        if (commaSeparatedItems == null) {
            return "";
        } else {
            return commaSeparatedItems;
        }
    }

    /**
     * The int variant works the same way: {1,2,3} gives "1,2,3".
     */
    @NonNull
    public static String toString(@Nullable final int[] elements) {
        String commaSeparatedElements = null;
        if (elements != null) {
            for (final int element : elements) {
                if (commaSeparatedElements == null) {
                    commaSeparatedElements = element + "";
                } else {
                    commaSeparatedElements += ("," + element);
                }
            }
        }
        if (commaSeparatedElements == null) {
            return "";
        } else {
            return commaSeparatedElements;
        }
    }
}
