/*
 * Runs a script string in the wrapper's web view, using evaluateJavascript on KitKat and later and
 * loading the script as a URL on older versions.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.os.Build;

import com.safedk.android.internal.partials.KIDOZNetworkBridge;

class JavascriptEvalTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final String function;

	JavascriptEvalTask(HtmlViewWrapper wrapper, String function) {
		this.wrapper = wrapper;
		this.function = function;
	}

	public void run() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				wrapper.mWebView.evaluateJavascript(function, new JavascriptEvalCallback(function));
			} else {
				KIDOZNetworkBridge.webviewLoadUrl(wrapper.mWebView, function);
			}
		} catch (Exception e) {
			KIDOZNetworkBridge.webviewLoadUrl(wrapper.mWebView, function);
		}
	}
}
