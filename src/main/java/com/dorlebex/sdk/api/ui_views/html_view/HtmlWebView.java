/*
 * Extends WebView only with applyProperties, which lets the loaded page set the view's background
 * colour and scroll bars from a JSON object.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The web view of the HTML view. Its page can change its look through applyProperties.
 */
class HtmlWebView extends WebView {

	HtmlWebView(Context context) {
		super(context);
	}

	/**
	 * Reads "backgroundColor" (a colour string such as "#FF0000") and "scrollBarsEnabled"; a
	 * missing key leaves that setting as it is, a colour that can't be parsed is ignored.
	 */
	void applyProperties(JSONObject properties) {
		String color = properties.optString("backgroundColor", null);
		if (color != null) {
			try {
				setBackgroundColor(Color.parseColor(color));
			} catch (IllegalArgumentException e) {
				// Invalid colours are ignored
			}
		}
		if (properties.has("scrollBarsEnabled")) {
			// Both bars take the same value. optBoolean reads a value that is neither a boolean
			// nor "true"/"false" text as false, which hides both bars.
			boolean enabled = properties.optBoolean("scrollBarsEnabled");
			setVerticalScrollBarEnabled(enabled);
			setHorizontalScrollBarEnabled(enabled);
		}
	}
}
