/*
 * A static holder for one shared HtmlViewWrapper: initDefaultHtmlView builds it and ties it to an
 * activity, and getDefaultHtmlView hands the same instance to every caller, such as the
 * interstitials.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.app.Activity;

/**
 * Holds the SDK's default HTML view, made at init, so its page stays loaded while no widget shows
 * it.
 */
public class HtmlManager {

	private static HtmlViewWrapper sDefaultHtmlView;

	/**
	 * Makes a new default view for the activity in place of the previous one. Call it on the main
	 * thread.
	 */
	public static HtmlViewWrapper initDefaultHtmlView(Activity activity, boolean loadExternalResources) {
		// Any earlier view is simply replaced in this holder.
		sDefaultHtmlView = new HtmlViewWrapper(activity, loadExternalResources);
		sDefaultHtmlView.setInFocusActivityContext(activity);
		return sDefaultHtmlView;
	}

	/**
	 * The default view, or null before the SDK has made one.
	 */
	public static HtmlViewWrapper getDefaultHtmlView() {
		return sDefaultHtmlView;
	}
}
