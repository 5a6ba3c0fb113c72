/*
 * Forwards a playback-finished notice to the wrapper's listener, doing nothing when no listener is
 * set.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

class DonePlayBackTask implements Runnable {

	final HtmlViewWrapper wrapper;

	DonePlayBackTask(HtmlViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void run() {
		if (wrapper.mHtmlWeViewListener != null) {
			wrapper.mHtmlWeViewListener.onDonePlayBack();
		}
	}
}
