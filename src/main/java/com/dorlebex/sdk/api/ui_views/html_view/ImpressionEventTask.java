/*
 * Logs a sponsored-content impression for the wrapper's widget type and style, with the item name,
 * ad ID and item ID supplied by the page.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.utils.SDKLogger;

class ImpressionEventTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final String view_index;
	final String item_name;
	final String ad_id;
	final String item_id;

	ImpressionEventTask(HtmlViewWrapper wrapper, String view_index, String item_name, String ad_id, String item_id) {
		this.wrapper = wrapper;
		this.view_index = view_index;
		this.item_name = item_name;
		this.ad_id = ad_id;
		this.item_id = item_id;
	}

	public void run() {
		int positionIndex = 0;
		try {
			// A view_index that is null or not an integer is logged and the position falls back to
			// 0, so the impression is still recorded.
			positionIndex = Integer.parseInt(view_index);
		} catch (Exception e) {
			SDKLogger.printErrorLog(HtmlViewWrapper.TAG, "Error when trying to parse positionIndex: " + e.getMessage());
		}

		EventManager.getInstance(wrapper.getContext()).logSponsoredContentImpressionEvent(wrapper.getContext(), wrapper.mWidgetType, wrapper.mStyleId, "Impression", item_name, ad_id, item_id, positionIndex);
	}
}
