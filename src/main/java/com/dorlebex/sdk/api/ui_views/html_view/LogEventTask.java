/*
 * Logs an event requested by the page at normal level. The event carries the wrapper's widget type
 * and style id along with the given category, action and label. Every field is written to the
 * debug log first.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import com.dorlebex.events.Event;
import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.utils.SDKLogger;

class LogEventTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final String type;
	final String category;
	final String action;
	final String label;
	final String jsonData;

	LogEventTask(HtmlViewWrapper wrapper, String type, String category, String action, String label, String jsonData) {
		this.wrapper = wrapper;
		this.type = type;
		this.category = category;
		this.action = action;
		this.label = label;
		this.jsonData = jsonData;
	}

	@Override
	public void run() {
		SDKLogger.printDebugLog("ALEX", "type = " + type);
		SDKLogger.printDebugLog("ALEX", "category = " + category);
		SDKLogger.printDebugLog("ALEX", "action = " + action);
		SDKLogger.printDebugLog("ALEX", "label = " + label);
		SDKLogger.printDebugLog("ALEX", "jsonData = " + jsonData);
		SDKLogger.printDebugLog("ALEX", "mStyleId = " + wrapper.mStyleId);
		SDKLogger.printDebugLog("ALEX", "mWidgetType = " + wrapper.mWidgetType);

		// The event always carries the normal log level.
		Event event = new Event();
		event.setLogLevel(EventManager.LOG_NORMAL_LEVEL);
		// JSON data is added to the event's parameters only when present; a null jsonData leaves
		// just the log level.
		if (jsonData != null) {
			event.addParameterToJsonObject(jsonData);
		}

		// Category, action and label are passed as separate arguments rather than placed inside
		// the event.
		EventManager.getInstance(wrapper.getContext()).logEvent(wrapper.getContext(), wrapper.mWidgetType, wrapper.mStyleId,
				EventManager.LOG_NORMAL_LEVEL, event, category, action, label);
	}
}
