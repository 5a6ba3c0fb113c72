/*
 * Passes an enabled or disabled flag to the listener's toggleWidgetState, doing nothing when no
 * listener is set.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

class ToggleWidgetStateTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final boolean isEnabled;

	ToggleWidgetStateTask(HtmlViewWrapper wrapper, boolean isEnabled) {
		this.wrapper = wrapper;
		this.isEnabled = isEnabled;
	}

	public void run() {
		if (wrapper.mHtmlWeViewListener != null) {
			wrapper.mHtmlWeViewListener.toggleWidgetState(isEnabled);
		}
	}
}
