/*
 * Supplies one fixed slide duration of 300 milliseconds to banner animations; the private
 * constructor means no instance can be made.
 */
package com.my.target.core.presenters;

/**
 * Timing of the banner slide animations.
 */
public final class AnimationTiming {
    private static final long SLIDE_DURATION_MS = 300;

    private AnimationTiming() {
    }

    public static long getAnimationDuration() {
        return SLIDE_DURATION_MS;
    }
}
