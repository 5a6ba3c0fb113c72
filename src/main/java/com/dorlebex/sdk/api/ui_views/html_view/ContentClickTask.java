/*
 * Turns a JSON click payload from the page into a ContentItem and, while clicks are allowed,
 * passes it to ContentExecutionHandler with the in-focus activity. The payload is an array whose
 * first element lists field names and whose second holds the matching values, so each name's
 * position becomes its lookup index. Click handling stays off after a dispatch until
 * HandleClickCallback turns it back on.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.text.TextUtils;

import com.dorlebex.sdk.api.general.ContentExecutionHandler;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.structure.ContentItem;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;

class ContentClickTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final int positionIndex;
	final String json;

	ContentClickTask(HtmlViewWrapper wrapper, String json, int positionIndex) {
		this.wrapper = wrapper;
		this.json = json;
		this.positionIndex = positionIndex;
	}

	public void run() {
		ContentItem contentItem = null;
		try {
			JSONArray array = new JSONArray(json);
			// A payload with fewer than two elements yields no item, so nothing is handled.
			if (array != null && array.length() > 1) {
				JSONArray jsonArrayKeys = array.getJSONArray(0);
				// Each name maps to its position, e.g. ["id","name"] gives id→0 and name→1; a
				// repeated name keeps its last position.
				HashMap<String, Integer> keys = new LinkedHashMap<String, Integer>();
				if (jsonArrayKeys != null && jsonArrayKeys.length() > 0) {
					for (int i = 0; i < jsonArrayKeys.length(); i++) {
						keys.put(jsonArrayKeys.getString(i), i);
					}
				}
				if (!keys.isEmpty() && array.getJSONArray(1) != null) {
					contentItem = new ContentItem(array.getJSONArray(1), keys);
				}
			}
		} catch (JSONException e) {
			String message = e.getLocalizedMessage();
			if (e != null && !TextUtils.isEmpty(message)) {
				SDKLogger.printErrorLog(message);
			}
		}

		if (contentItem != null && wrapper.mAllowClickHandling) {
			// Cleared before dispatch so further taps are ignored until onRestoreClick sets the
			// flag again.
			wrapper.mAllowClickHandling = false;
			if (wrapper.mInFocusActivityContext != null && wrapper.mInFocusActivityContext.get() != null) {
				ContentExecutionHandler.handleContentItemClick(wrapper.mInFocusActivityContext.get(),
						contentItem, wrapper.mWidgetType, wrapper.mStyleId, positionIndex, true, new HandleClickCallback(this));
			}
		}
	}
}
