/*
 * Never instantiated; it only groups the callback for a completed card layout.
 */
package com.my.target;

/**
 * Callbacks of the card layout managers.
 */
public final class LayoutCallbacks {
    private LayoutCallbacks() {
    }

    public interface LayoutCompletedListener {
        void onLayoutCompleted();
    }
}
