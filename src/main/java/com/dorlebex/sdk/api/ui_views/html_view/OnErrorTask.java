/*
 * Passes an error message to the wrapper's mJSCallbackListener, which must be set before this
 * runs.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

class OnErrorTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final String errorMsg;

	OnErrorTask(HtmlViewWrapper wrapper, String errorMsg) {
		this.wrapper = wrapper;
		this.errorMsg = errorMsg;
	}

	public void run() {
		wrapper.mJSCallbackListener.onError(errorMsg);
	}
}
