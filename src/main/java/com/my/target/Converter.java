/*
 * Normalizes response text in two steps: it strips one leading byte order mark and then trims.
 * Instances hold no state, and create and newConverter each return a new one.
 */
package com.my.target;

import android.support.annotation.NonNull;

/**
 * Turns a raw server response into the text the parsers read.
 */
public final class Converter {
    private static final char BYTE_ORDER_MARK = '\uFEFF';

    private Converter() {
    }

    @NonNull
    public static Converter create() {
        return new Converter();
    }

    @NonNull
    public static Converter newConverter() {
        return create();
    }

    /** Drops a byte order mark and the white space around the text. */
    @NonNull
    public String convert(@NonNull String response) {
        // The isEmpty check keeps charAt(0) from throwing on an empty response; a mark that
        // follows leading spaces stays, since trim removes only characters up to U+0020.
        if (!response.isEmpty() && response.charAt(0) == BYTE_ORDER_MARK) {
            response = response.substring(1);
        }
        return response.trim();
    }
}
