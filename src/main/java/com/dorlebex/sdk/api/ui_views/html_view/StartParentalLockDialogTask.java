/*
 * Runs the wrapper's startParentalLockDialog when executed.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

class StartParentalLockDialogTask implements Runnable {

	final HtmlViewWrapper wrapper;

	StartParentalLockDialogTask(HtmlViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void run() {
		wrapper.startParentalLockDialog();
	}
}
