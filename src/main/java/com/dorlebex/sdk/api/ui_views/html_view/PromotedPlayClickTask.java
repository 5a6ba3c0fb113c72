/*
 * Builds a promoted ContentItem for an app from the page's click data and dispatches it. The item
 * goes to the wrapper's view-pager click listener when one is set, otherwise to
 * ContentExecutionHandler with the in-focus activity. The item carries the app ID as its ID, the
 * store link as its data, an empty name and the PROMOTED_PLAY_APPLICATION type.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import com.dorlebex.sdk.api.general.ContentExecutionHandler;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.structure.ContentItem;

class PromotedPlayClickTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final String itemIndex;
	final String appID;
	final String googlePlayLink;
	final String advertiserID;
	final String widgetType;
	final String styleID;

	PromotedPlayClickTask(HtmlViewWrapper wrapper, String itemIndex, String appID, String googlePlayLink, String advertiserID, String widgetType, String styleID) {
		this.wrapper = wrapper;
		this.itemIndex = itemIndex;
		this.appID = appID;
		this.googlePlayLink = googlePlayLink;
		this.advertiserID = advertiserID;
		this.widgetType = widgetType;
		this.styleID = styleID;
	}

	public void run() {

		int tItemIndex = 0;
		try {
			// An index that is null or not an integer logs an error and falls back to 0.
			tItemIndex = Integer.parseInt(itemIndex);
		} catch (Exception e) {
			SDKLogger.printErrorLog(HtmlViewWrapper.TAG, "Error when trying to parse item index: " + e.getMessage());
		}

		ContentItem contentItem = new ContentItem();
		contentItem.setId(appID);
		contentItem.setName("");
		contentItem.setData(googlePlayLink);
		contentItem.setContentType(ContentType.PROMOTED_PLAY_APPLICATION);
		contentItem.setAdvertiserID(advertiserID);
		contentItem.setIsPromoted(true);

		// The listener takes precedence. The handler path runs only when no listener exists and an
		// activity is still held; it passes false and no callback and leaves mAllowClickHandling
		// untouched.
		if (wrapper.mViewPagerItemClickListener != null) {
			wrapper.mViewPagerItemClickListener.onClickEnd(contentItem, tItemIndex);
		} else if (wrapper.mInFocusActivityContext != null && wrapper.mInFocusActivityContext.get() != null) {
			ContentExecutionHandler.handleContentItemClick(wrapper.mInFocusActivityContext.get(), contentItem, widgetType, styleID, tItemIndex, false, null);
		}
	}
}
