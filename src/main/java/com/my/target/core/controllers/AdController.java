package com.my.target.core.controllers;

/**
 * A controller that plays its ad in the shared video view.
 */
public interface AdController {
    /** The shared video view was handed to another controller. */
    void onVideoViewLost();
}
