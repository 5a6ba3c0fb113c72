/*
 * Stores one key/value pair through SdkCookieManager, filed under the wrapper's widget type and
 * current page URL, with a lifetime chosen by scope name.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import com.dorlebex.sdk.api.general.utils.SdkCookieManager;
import com.dorlebex.sdk.api.general.utils.StorageLife;

class CookieSaveTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final String key;
	final String value;
	final String scope_type;

	CookieSaveTask(HtmlViewWrapper wrapper, String key, String value, String scope_type) {
		this.wrapper = wrapper;
		this.key = key;
		this.value = value;
		this.scope_type = scope_type;
	}

	@Override
	public void run() {
		// StorageLife.valueOf throws if scope_type is null or names no constant, and nothing here
		// catches it.
		SdkCookieManager.saveData(wrapper.getContext(), wrapper.mWidgetType, wrapper.mHtmlPageUrl, key, value, StorageLife.valueOf(scope_type));
	}
}
