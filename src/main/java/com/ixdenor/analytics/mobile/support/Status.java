/*
 * Holds the two int values, OFF 0 and ON 1, that remote config uses to switch tracking mode.
 */
package com.ixdenor.analytics.mobile.support;

final class Status {

    private Status() {
    }

    /** Tracking mode that the remote config turns on or off. */
    static final class Mode {
        static final int OFF = 0;
        static final int ON = 1;

        private Mode() {
        }
    }
}
