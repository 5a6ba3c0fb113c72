/*
 * Handler bound to the given Looper that forwards every message to the wrapper's
 * onHandleLocalUiThreadedEvents. Messages such as the load-start and load-finish codes sent by
 * HtmlWebViewClient are therefore processed on that Looper's thread.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * ----------------------------------------------------------------------------------------------
 * Message handler used to process messages from the web view
 * ----------------------------------------------------------------------------------------------
 */

class HtmlViewWrapperHandler extends Handler {

	final HtmlViewWrapper wrapper;

	HtmlViewWrapperHandler(HtmlViewWrapper wrapper, Looper looper) {
		super(looper);
		this.wrapper = wrapper;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		wrapper.onHandleLocalUiThreadedEvents(msg);
	}
}
