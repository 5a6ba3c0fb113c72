/*
 * Reports success to the wrapper's mSecondJSCallbackListener, which must be set before this runs.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

class SecondOnSuccessTask implements Runnable {

	final HtmlViewWrapper wrapper;

	SecondOnSuccessTask(HtmlViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void run() {
		wrapper.mSecondJSCallbackListener.onSuccess();
	}
}
