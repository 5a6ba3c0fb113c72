/*
 * Holds UI constants shared across views; the private constructor stops instances.
 */
package com.dorlebex.sdk.api.ui_views;

public final class Constants {

    public static final long DEFAULT_IMAGE_VISIBILITY_ANIMATION_DURATION = 300;

    private Constants() {
    }
}
