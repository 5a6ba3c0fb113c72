/*
 * Re-enables click handling on the wrapper that ContentClickTask disabled, once the click handler
 * reports that clicks may be restored.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import com.dorlebex.sdk.api.general.ContentExecutionHandler;

class HandleClickCallback implements ContentExecutionHandler.IOnHandleClickListener {

	final ContentClickTask owner;

	HandleClickCallback(ContentClickTask owner) {
		this.owner = owner;
	}

	@Override
	public void onRestoreClick() {
		owner.wrapper.mAllowClickHandling = true;
	}
}
