/*
 * Parses a JSON properties string and applies the resulting object to the wrapper's web view; a
 * string that fails to parse is dropped with no effect.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyPropertiesTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final String properties;

	ApplyPropertiesTask(HtmlViewWrapper wrapper, String properties) {
		this.wrapper = wrapper;
		this.properties = properties;
	}

	public void run() {
		try {
			wrapper.mWebView.applyProperties(new JSONObject(properties));
		} catch (JSONException e) {
			// Invalid properties are ignored
		}

	}
}
