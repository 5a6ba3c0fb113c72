/*
 * The ready, visible and hidden callbacks are empty, so any one not overridden does nothing.
 */
package com.dorlebex.sdk.api.interfaces;

/**
 * Flexi view callbacks; override the ones needed.
 */
public class FlexiViewListener {

    public void onViewReady() {
    }

    public void onViewVisible() {
    }

    public void onViewHidden() {
    }
}
