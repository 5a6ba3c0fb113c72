/*
 * Calls a named page function with the lock flag as a quoted string, e.g. function g and true give
 * javascript:g('true');.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

class LockStateJsTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final String function;
	final boolean isLockActive;

	LockStateJsTask(HtmlViewWrapper wrapper, String function, boolean isLockActive) {
		this.wrapper = wrapper;
		this.function = function;
		this.isLockActive = isLockActive;
	}

	public void run() {
		wrapper.invokeJSfunction("javascript:" + function + "('" + isLockActive + "');");
	}
}
