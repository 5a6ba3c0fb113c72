/*
 * Reports success to the wrapper's mJSCallbackListener, which must be set before this runs.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

class OnSuccessTask implements Runnable {

	final HtmlViewWrapper wrapper;

	OnSuccessTask(HtmlViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void run() {
		wrapper.mJSCallbackListener.onSuccess();
	}
}
