/*
 * Resizes the wrapper to a width and height given in dp by converting them to pixels and writing
 * them into its layout params.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.view.ViewGroup;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;

class ResizeTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final float width;
	final float height;

	ResizeTask(HtmlViewWrapper wrapper, float width, float height) {
		this.wrapper = wrapper;
		this.width = width;
		this.height = height;
	}

	public void run() {
		SDKLogger.printDebugLog("HtmlViewWrapper", "resize: w= " + width + ", h= " + height);
		// A zero width or height counts as an error: any listener is told, the values are logged
		// and the layout is left unchanged.
		if (width != 0 && height != 0) {
			// The wrapper must already have layout params, since getLayoutParams returns null
			// before any are set.
			ViewGroup.LayoutParams params = wrapper.getLayoutParams();

			// The cast drops the fraction, e.g. 100.7 px becomes 100.
			int w = (int) ScreenUtils.convertDpToPixel(width);
			int h = (int) ScreenUtils.convertDpToPixel(height);

			params.width = w;
			params.height = h;

			wrapper.setLayoutParams(params);
			wrapper.postInvalidate();
		} else {
			if (wrapper.mHtmlWeViewListener != null) {
				wrapper.mHtmlWeViewListener.onErrorReceived();
			}
			SDKLogger.printErrorLog(HtmlViewWrapper.TAG, "JS called resize with width = " + width + ", height = " + height);
		}
	}
}
