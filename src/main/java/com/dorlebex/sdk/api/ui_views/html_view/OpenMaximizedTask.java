/*
 * Tells the wrapper's listener to open in maximized form, doing nothing when no listener is set.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

class OpenMaximizedTask implements Runnable {

	final HtmlViewWrapper wrapper;

	OpenMaximizedTask(HtmlViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void run() {
		if (wrapper.mHtmlWeViewListener != null) {
			wrapper.mHtmlWeViewListener.onOpenMaximized();
		}
	}
}
