package com.dorlebex.sdk.api.ui_views.html_view;

/**
 * Wraps startAboutDorlebexDialog as a Runnable so it can be posted and run later.
 */
class StartAboutDorlebexDialogTask implements Runnable {

	final HtmlViewWrapper wrapper;

	StartAboutDorlebexDialogTask(HtmlViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void run() {
		wrapper.startAboutDorlebexDialog();
	}
}
