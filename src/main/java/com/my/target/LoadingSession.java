/*
 * Remembers the addresses passed to markRequested, so within one session each address is fetched
 * at most once.
 */
package com.my.target;

import android.support.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

/**
 * The addresses asked during one load, so that no address is asked twice.
 */
public final class LoadingSession {
    @NonNull
    private final Set<String> requested = new HashSet<>();

    private LoadingSession() {
    }

    @NonNull
    public static LoadingSession newSession() {
        return new LoadingSession();
    }

    /** False when the address was already asked in this session. */
    public boolean markRequested(@NonNull String url) {
        // Set.add reports whether the address was new, so checking and marking are one step.
        return requested.add(url);
    }
}
