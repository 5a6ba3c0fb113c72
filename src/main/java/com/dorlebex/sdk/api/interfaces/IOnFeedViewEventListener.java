/*
 * The callbacks through which a feed view reports being ready or dismissed.
 */
package com.dorlebex.sdk.api.interfaces;

public interface IOnFeedViewEventListener {

    void onDismissView();

    void onReadyToShow();

    void onViewReady();
}
