/*
 * HtmlViewWrapper calls onHtmlStartLoading and onHtmlFinishedLoading from its page messages, and
 * the bridge calls onConversion. A widget subclasses this anonymously, as BaseInterstitial does.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

/**
 * What the HTML view reports to the widget that shows it. Every method does nothing here, so a
 * listener overrides only the calls it cares about.
 */
public class IOnHtmlWebViewInterface {

	public void onHtmlStartLoading() {
	}

	public void onHtmlFinishedLoading() {
	}

	public void toggleWidgetState(boolean isEnabled) {
	}

	public void onOpenMaximized() {
	}

	public void onDonePlayBack() {
	}

	public void onErrorReceived() {
	}

	/**
	 * The page reported a conversion, the reward of a rewarded ad.
	 */
	public void onConversion() {
	}
}
