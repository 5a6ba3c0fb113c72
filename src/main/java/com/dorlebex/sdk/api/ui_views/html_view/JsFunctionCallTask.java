/*
 * Calls a named page function with key and value as two quoted string arguments, e.g. name f, key
 * a and value b give javascript:f("a","b"  );.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import org.json.JSONObject;

class JsFunctionCallTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final String finalDefaultName;
	final String key;
	final String value;

	JsFunctionCallTask(HtmlViewWrapper wrapper, String finalDefaultName, String key, String value) {
		this.wrapper = wrapper;
		this.finalDefaultName = finalDefaultName;
		this.key = key;
		this.value = value;
	}

	public void run() {
		// A null key or value is passed as the string "null".
		wrapper.invokeJSfunction("javascript:"+finalDefaultName+"(" + JSONObject.quote(String.valueOf(key)) + "," + JSONObject.quote(String.valueOf(value)) + "  );");
	}
}
