/*
 * Receives the result of evaluateJavascript and writes it to the debug log next to the script that
 * produced it; the value is not used otherwise.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.webkit.ValueCallback;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

class JavascriptEvalCallback implements ValueCallback<String> {

	final String function;

	JavascriptEvalCallback(String function) {
		this.function = function;
	}

	@Override
	public void onReceiveValue(String s) {
		SDKLogger.printDebugLog("DorlebexBannerPresenter invokeJSfunction (" + function + ") | evaluateJS return value = " + s);
	}
}
