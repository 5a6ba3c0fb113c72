/*
 * Applies the requested screen orientation to the in-focus activity, which must still be held and
 * must be an Activity.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.app.Activity;

class SetOrientationTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final int orientation;

	SetOrientationTask(HtmlViewWrapper wrapper, int orientation) {
		this.wrapper = wrapper;
		this.orientation = orientation;
	}

	public void run() {
		((Activity) wrapper.mInFocusActivityContext.get()).setRequestedOrientation(orientation);
	}
}
