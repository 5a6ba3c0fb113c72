/*
 * WebViewClient for the wrapper's web view. It sends message 1 to the wrapper's event handler when
 * a load starts and message 0 when it finishes. Link navigation goes to the wrapper unless the
 * current item is a ROVIO_ITEM. Load errors are logged as critical events, and resources and
 * finished pages are reported to SafeDK. onPageFinished times handlePageFinished, which also asks
 * the page for its size once the wrapper has been resized.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlebex.events.Event;
import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.partials.KIDOZNetworkBridge;
import com.safedk.android.utils.Logger;

class HtmlWebViewClient extends WebViewClient {

	final HtmlViewWrapper wrapper;

	HtmlWebViewClient(HtmlViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The handler passes this message to onHandleLocalUiThreadedEvents on its own Looper.
		wrapper.mEventHandler.sendEmptyMessage(1);
	}

	public void handlePageFinished(WebView webView, String url) {
		// Calls the platform onPageFinished directly, because the overridden onPageFinished below
		// calls this method and calling it here would recurse.
		super.onPageFinished(webView, url);
		wrapper.mEventHandler.sendEmptyMessage(0);
		// Once the wrapper is resized, every finished load calls DorlebexAndroid.resize in the page
		// with the body's current width and height.
		if (wrapper.resized) {
			SDKLogger.printDebugLog("DorlebexBannerPresenter | onPageFinished | calling js.resize");
			KIDOZNetworkBridge.webviewLoadUrl(wrapper.mWebView, "javascript:DorlebexAndroid.resize(document.body.getBoundingClientRect().width, document.body.getBoundingClientRect().height)");
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Recorded before any branch, so mLastUrl holds the latest requested URL even when the
		// platform handles the load.
		wrapper.mLastUrl = url;

		SDKLogger.printDebugLog("DorlebexBannerPresenter | shouldOverrideUrlLoading | url: " + url);

		// For a ROVIO_ITEM the default WebViewClient behaviour decides. Every other case goes to
		// handleOverrideUrlLoading, whose return value tells the web view whether the load was
		// taken over.
		if (wrapper.mContentItem != null && wrapper.mContentItem.getContentType() != null && wrapper.mContentItem.getContentType() == ContentType.ROVIO_ITEM) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		return wrapper.handleOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		SDKLogger.printDebugLog("DorlebexBannerPresenter | onReceivedError: " + errorCode + ", description: " + description);

		Event event = new Event();
		// Item and advertiser IDs are attached only when an item is loaded; otherwise an empty
		// event is logged.
		if (wrapper.mContentItem != null) {
			event.addParameterToJsonObject("ItemID", wrapper.mContentItem.getId());
			event.addParameterToJsonObject("AdvertiserID", wrapper.mContentItem.getAdvertiserID());
		}
		// The label joins the code and the description, e.g. -2 and "host lookup" give "-2: host
		// lookup".
		EventManager.getInstance(wrapper.getContext()).logEvent(wrapper.getContext(), wrapper.mWidgetType, wrapper.mStyleId, EventManager.LOG_CRITICAL_LEVEL, event, "WebView Error", String.valueOf(errorCode).concat(": ").concat(description), failingUrl);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		// Every loaded resource is reported to SafeDK under the com.dorlebex package.
		CreativeInfoManager.onResourceLoaded("com.dorlebex", url);
	}

	// Reports the page load to SafeDK and measures the time spent handling it
	@Override
	public void onPageFinished(WebView webView, String url) {
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/html_view/HtmlViewWrapper$2;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
		KIDOZNetworkBridge.webViewOnPageFinished(webView, url);
		StartTimeStats instance = StartTimeStats.getInstance();
		// The measure brackets only handlePageFinished, so the bridge call above falls outside the
		// timing.
		instance.startMeasure("com.dorlebex",
				"Lcom/dorlebex/sdk/api/ui_views/html_view/HtmlViewWrapper$2;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
		handlePageFinished(webView, url);
		instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/html_view/HtmlViewWrapper$2;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
	}
}
