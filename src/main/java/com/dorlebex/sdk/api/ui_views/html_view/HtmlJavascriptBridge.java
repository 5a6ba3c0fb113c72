/*
 * Exposes calls to the page's JavaScript, each of which becomes a task for the HtmlViewWrapper.
 * Most calls just build a task object from the page's arguments and post it. A few check the
 * wrapper's listeners or activity first and post nothing when there is nothing to serve. Every
 * task goes through the same main-looper handler, so the tasks run one at a time, in the order the
 * page made its calls, and they read and write the wrapper's package fields from that one thread.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.SdkCookieManager;
import com.dorlebex.sdk.api.general.utils.StorageLife;

/**
 * The page's "DorlebexAndroid" object. Its calls arrive on the web view's own thread, so each one
 * posts its task to the wrapper's main-looper handler. A call whose task needs a listener or an
 * activity that is not there is dropped.
 */
public class HtmlJavascriptBridge {

	// The page function that receives a value read by getData when the page names none
	static final String DEFAULT_GET_DATA_FUNCTION = "onDataLoaded";

	final HtmlViewWrapper wrapper;

	HtmlJavascriptBridge(HtmlViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	/**
	 * Views must be touched on the main thread, never on the JavaScript thread, so every bridge
	 * call ends here instead of acting directly.
	 */
	private void post(Runnable task) {
		wrapper.mEventHandler.post(task);
	}

	/**
	 * The size is in dp. The view must already be laid out somewhere; a zero size is reported to
	 * the listener as an error.
	 */
	@JavascriptInterface
	public void resize(float width, float height) {
		// Without layout params there is no size to change, so the call is only logged.
		if (wrapper.getLayoutParams() == null) {
			SDKLogger.printErrorLog(HtmlViewWrapper.TAG, "resize: the view is not placed in a layout");
		} else if ((width != 0 && height != 0) || wrapper.mHtmlWeViewListener != null) {
			post(new ResizeTask(wrapper, width, height));
		}
	}

	@JavascriptInterface
	public void applyProperties(String properties) {
		post(new ApplyPropertiesTask(wrapper, properties));
	}

	/**
	 * @param json the clicked item as [[keys], [values]]
	 */
	@JavascriptInterface
	public void simulateClick(String json, int positionIndex) {
		post(new ContentClickTask(wrapper, json, positionIndex));
	}

	@JavascriptInterface
	public void forwardToGooglePlay(String advertiserID, String appID, String googlePlayLink, String widgetType, String styleID, String itemIndex) {
		post(new PromotedPlayClickTask(wrapper, itemIndex, appID, googlePlayLink, advertiserID, widgetType, styleID));
	}

	/**
	 * @param scope the name of a StorageLife: APP, SESSION or WIDGET; any other is not saved
	 */
	@JavascriptInterface
	public void saveData(String key, String value, String scope) {
		// The scope must match a StorageLife name exactly, case included, so "app" is rejected and
		// logged.
		for (StorageLife storageLife : StorageLife.values()) {
			if (storageLife.name().equals(scope)) {
				post(new CookieSaveTask(wrapper, key, value, scope));
				return;
			}
		}
		SDKLogger.printErrorLog(HtmlViewWrapper.TAG, "saveData: unknown scope " + scope);
	}

	/**
	 * Calls the page function, or onDataLoaded when none is named, with the key and its saved
	 * value (null when nothing is saved). The value is read on the main looper, after the saves
	 * the page asked for before.
	 */
	@JavascriptInterface
	public void getData(final String key, String callbackFunction) {
		final String function = TextUtils.isEmpty(callbackFunction) ? DEFAULT_GET_DATA_FUNCTION : callbackFunction;
		post(new Runnable() {
			@Override
			public void run() {
				// The value is read inside the posted task rather than on the calling thread,
				// which places it after any save task the page posted earlier. The lookup is also
				// keyed on the wrapper's widget type and current page URL.
				String value = SdkCookieManager.loadData(wrapper.getContext(), wrapper.mWidgetType, wrapper.mHtmlPageUrl, key);
				new JsFunctionCallTask(wrapper, function, key, value).run();
			}
		});
	}

	/**
	 * Calls the page function with 'true' or 'false', now and after each use of the lock dialog.
	 */
	@JavascriptInterface
	public void getParentalLockState(final String callbackFunction) {
		post(new Runnable() {
			@Override
			public void run() {
				// The function is stored before updateLockIcon runs, so that method answers now
				// and again after each lock dialog, through the same call.
				wrapper.mLockStateFunction = callbackFunction;
				wrapper.updateLockIcon();
			}
		});
	}

	@JavascriptInterface
	public void sendImpression(String viewIndex, String itemName, String adId, String itemId) {
		post(new ImpressionEventTask(wrapper, viewIndex, itemName, adId, itemId));
	}

	/**
	 * Logs the conversion and tells the view's listener, for which it is the reward of the ad shown.
	 */
	@JavascriptInterface
	public void sendConversion(String viewIndex, String rewardKey, String rewardValue, String itemName, String adId, String itemId) {
		post(new SponsoredConversionTask(wrapper, viewIndex, rewardKey, rewardValue, itemName, adId, itemId));
		// This is posted after the conversion task, so the listener hears of the conversion only
		// once that task has run. The listener is read when this task runs, not when the page
		// calls.
		post(new Runnable() {
			@Override
			public void run() {
				if (wrapper.mHtmlWeViewListener != null) {
					wrapper.mHtmlWeViewListener.onConversion();
				}
			}
		});
	}

	@JavascriptInterface
	public void logEvent(String type, String category, String action, String label, String jsonData) {
		post(new LogEventTask(wrapper, type, category, action, label, jsonData));
	}

	@JavascriptInterface
	public void onSuccess() {
		// The listener is checked on the JavaScript thread, so a page reporting while no listener
		// is set posts nothing.
		if (wrapper.mJSCallbackListener != null) {
			post(new OnSuccessTask(wrapper));
		}
	}

	@JavascriptInterface
	public void onError(String errorMsg) {
		if (wrapper.mJSCallbackListener != null) {
			post(new OnErrorTask(wrapper, errorMsg));
		}
	}

	@JavascriptInterface
	public void secondOnSuccess() {
		if (wrapper.mSecondJSCallbackListener != null) {
			post(new SecondOnSuccessTask(wrapper));
		}
	}

	@JavascriptInterface
	public void secondOnError(String errorMsg) {
		if (wrapper.mSecondJSCallbackListener != null) {
			post(new SecondOnErrorTask(wrapper, errorMsg));
		}
	}

	@JavascriptInterface
	public void setLoadingAnimation(boolean isLoading) {
		post(new LoadingAnimationTask(wrapper, isLoading));
	}

	@JavascriptInterface
	public void toggleWidgetState(boolean isEnabled) {
		post(new ToggleWidgetStateTask(wrapper, isEnabled));
	}

	@JavascriptInterface
	public void openMaximized() {
		post(new OpenMaximizedTask(wrapper));
	}

	@JavascriptInterface
	public void onDonePlayBack() {
		post(new DonePlayBackTask(wrapper));
	}

	@JavascriptInterface
	public void openVideo(String url) {
		post(new OpenVideoTask(wrapper, url));
	}

	/**
	 * Opens a web or store link outside, behind the parental lock, as a link in the page does.
	 */
	@JavascriptInterface
	public void openUrl(final String url) {
		post(new Runnable() {
			@Override
			public void run() {
				// The URL goes through the same check as a clicked link. A URL of any other scheme
				// gets false back, and that result is dropped here, so such a URL is neither
				// opened nor loaded.
				wrapper.handleOverrideUrlLoading(wrapper.mWebView, url);
			}
		});
	}

	/**
	 * @param orientation an ActivityInfo.SCREEN_ORIENTATION_* value
	 */
	@JavascriptInterface
	public void setOrientation(int orientation) {
		// An orientation can only be set on an Activity, so a missing or non-activity focus
		// context drops the call before anything is posted.
		if (wrapper.mInFocusActivityContext != null && wrapper.mInFocusActivityContext.get() instanceof Activity) {
			post(new SetOrientationTask(wrapper, orientation));
		}
	}

	@JavascriptInterface
	public void openAboutDialog() {
		post(new StartAboutDorlebexDialogTask(wrapper));
	}

	@JavascriptInterface
	public void openParentalLockDialog() {
		post(new StartParentalLockDialogTask(wrapper));
	}
}
