/*
 * Passes an error message to the wrapper's mSecondJSCallbackListener, which must be set before
 * this runs.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

class SecondOnErrorTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final String errorMsg;

	SecondOnErrorTask(HtmlViewWrapper wrapper, String errorMsg) {
		this.wrapper = wrapper;
		this.errorMsg = errorMsg;
	}

	public void run() {
		wrapper.mSecondJSCallbackListener.onError(errorMsg);
	}
}
