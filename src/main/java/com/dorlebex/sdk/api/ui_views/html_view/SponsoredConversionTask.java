/*
 * Logs a sponsored-content conversion with the item name, ad ID, item ID, position and reward key
 * and value. The three numeric fields arrive as strings and are parsed separately. A bad value
 * falls back to 0 without affecting the others.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import com.dorlebex.events.Event;
import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.utils.SDKLogger;

class SponsoredConversionTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final String view_index;
	final String rewardKey;
	final String rewardValue;
	final String item_name;
	final String ad_id;
	final String item_id;

	SponsoredConversionTask(HtmlViewWrapper wrapper, String view_index, String rewardKey, String rewardValue, String item_name, String ad_id, String item_id) {
		this.wrapper = wrapper;
		this.view_index = view_index;
		this.rewardKey = rewardKey;
		this.rewardValue = rewardValue;
		this.item_name = item_name;
		this.ad_id = ad_id;
		this.item_id = item_id;
	}

	public void run() {
		int positionIndex = 0;
		int finalRewardKey = 0;
		int finalRewardValue = 0;
		// E.g. view_index "2", rewardKey "x" and rewardValue "5" log position 2, key 0 after an
		// error line, and value 5.
		try {
			positionIndex = Integer.parseInt(view_index);
		} catch (Exception e) {
			SDKLogger.printErrorLog(HtmlViewWrapper.TAG, "Error when trying to parse positionIndex: " + e.getMessage());
		}
		try {
			finalRewardKey = Integer.parseInt(rewardKey);
		} catch (Exception e) {
			SDKLogger.printErrorLog(HtmlViewWrapper.TAG, "Error when trying to parse rewardKey: " + e.getMessage());
		}
		try {
			finalRewardValue = Integer.parseInt(rewardValue);
		} catch (Exception e) {
			SDKLogger.printErrorLog(HtmlViewWrapper.TAG, "Error when trying to parse rewardValue: " + e.getMessage());
		}

		// The event is sent empty; the details travel as separate arguments.
		Event event = new Event();
		EventManager.getInstance(wrapper.getContext()).logSponsoredConversionEvent(wrapper.getContext(), wrapper.mWidgetType, wrapper.mStyleId, event, item_name, ad_id, item_id, positionIndex, finalRewardKey, finalRewardValue);
	}
}
