/*
 * Builds and owns the web view, its client, the JavaScript bridge and a main-looper handler. It
 * keeps the state the bridge's tasks share: the listeners, current page URL, widget type, style,
 * content item and the activity in focus. Page start and finish arrive from the client as messages
 * and are passed on to the HTML listener; page calls and invokeJSfunction become tasks on the
 * handler. A widget sets its listeners and context, then calls loadHtml. Links that leave the page
 * go through the parental lock check first.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.dialogs.AboutDorlebexDialog;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.ContentExecutionHandler;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.loading_progress_view.LoadingProgressView;
import com.dorlebex.sdk.api.ui_views.one_item_view.ItemViewPagerAdapter;
import com.safedk.android.internal.partials.KIDOZNetworkBridge;

import java.lang.ref.WeakReference;

/**
 * Shows an HTML page of the SDK, with a loading spinner above it. The page calls the SDK through
 * the JavaScript object "DorlebexAndroid" (HtmlJavascriptBridge); each call runs as a task on the
 * main looper.
 */
public class HtmlViewWrapper extends RelativeLayout {

	static final String TAG = HtmlViewWrapper.class.getSimpleName();

	static final String JAVASCRIPT_INTERFACE_NAME = "DorlebexAndroid";

	// What HtmlWebViewClient sends to mEventHandler
	static final int MESSAGE_PAGE_FINISHED = 0;
	static final int MESSAGE_PAGE_STARTED = 1;

	public interface IOnInitFinishedListener {
		void onInitFinished();
	}

	public interface BannerInvokeUrlInterface {
		void onUrlInvoked(String result);
	}

	/**
	 * Receives the page's own report of success or failure.
	 */
	public interface IOnJSCallbackListener {
		void onSuccess();

		void onError(String errorMsg);
	}

	final HtmlWebView mWebView;
	/**
	 * Bound to the main looper whatever thread builds the wrapper; every task and message of the
	 * view runs on it, one at a time, in posting order.
	 */
	final HtmlViewWrapperHandler mEventHandler;
	final LoadingProgressView mLoadingProgressView;

	// Set by setAllowJSResize: the page is asked for its size after each load.
	boolean resized;
	boolean mAllowClickHandling = true;
	String mLastUrl;
	String mHtmlPageUrl;
	String mWidgetType;
	String mStyleId;
	ContentItem mContentItem;
	/**
	 * Weak, so the shared view never keeps a finished activity alive; getInFocusContext falls back
	 * to the construction activity once it is cleared.
	 */
	WeakReference<Context> mInFocusActivityContext;
	IOnHtmlWebViewInterface mHtmlWeViewListener;
	IOnJSCallbackListener mJSCallbackListener;
	IOnJSCallbackListener mSecondJSCallbackListener;
	ItemViewPagerAdapter.ViewPagerItemClickListener mViewPagerItemClickListener;
	// The page function last asked for the lock state; updateLockIcon calls it again.
	String mLockStateFunction;

	private IOnInitFinishedListener mSdkInitListener;

	/**
	 * @param loadExternalResources true fetches the page again, false lets it come from the cache
	 */
	public HtmlViewWrapper(Activity activity, boolean loadExternalResources) {
		super(activity);
		mEventHandler = new HtmlViewWrapperHandler(this, Looper.getMainLooper());

		mWebView = new HtmlWebView(activity);
		WebSettings settings = mWebView.getSettings();
		// JavaScript must be on for the page to reach the bridge at all; DOM storage lets the page
		// keep its own local data.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// LOAD_DEFAULT follows the usual HTTP cache rules. LOAD_CACHE_ELSE_NETWORK uses any cached
		// copy, even a stale one, and goes to the network only when there is none.
		settings.setCacheMode(loadExternalResources ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Transparent so the wrapper's own background shows through until setBackgroundColor sets
		// both.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setWebViewClient(new HtmlWebViewClient(this));
		// The bridge is added before any page loads, because a page only sees the interfaces that
		// are present when it loads.
		mWebView.addJavascriptInterface(new HtmlJavascriptBridge(this), JAVASCRIPT_INTERFACE_NAME);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mLoadingProgressView = new LoadingProgressView(activity);
		int progressSize = (int) ScreenUtils.convertDpToPixel(48);
		LayoutParams progressParams = new LayoutParams(progressSize, progressSize);
		progressParams.addRule(CENTER_IN_PARENT);
		// Added after the web view, so the RelativeLayout draws the spinner above the page.
		addView(mLoadingProgressView, progressParams);
	}

	public void loadHtml(String url) {
		// Kept for getData, whose stored-value lookup uses the page URL.
		mHtmlPageUrl = url;
		KIDOZNetworkBridge.webviewLoadUrl(mWebView, url);
	}

	/**
	 * Evaluates the script in the page and hands its result to the interface, if one is given.
	 */
	public void invokeUrl(final String url, final BannerInvokeUrlInterface invokeUrlInterface) {
		// Posted because a WebView must be called on its own thread. The string runs as script,
		// and the callback receives the script's result as JSON text.
		mEventHandler.post(new Runnable() {
			@Override
			public void run() {
				mWebView.evaluateJavascript(url, new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String result) {
						if (invokeUrlInterface != null) {
							invokeUrlInterface.onUrlInvoked(result);
						}
					}
				});
			}
		});
	}

	/**
	 * Runs the script in the page, on the main looper.
	 */
	void invokeJSfunction(String function) {
		mEventHandler.post(new JavascriptEvalTask(this, function));
	}

	void onHandleLocalUiThreadedEvents(Message msg) {
		if (msg.what == MESSAGE_PAGE_STARTED) {
			if (mHtmlWeViewListener != null) {
				mHtmlWeViewListener.onHtmlStartLoading();
			}
		} else if (msg.what == MESSAGE_PAGE_FINISHED) {
			if (mHtmlWeViewListener != null) {
				mHtmlWeViewListener.onHtmlFinishedLoading();
			}
			// The init listener hears only the first finished page.
			if (mSdkInitListener != null) {
				IOnInitFinishedListener listener = mSdkInitListener;
				// Cleared before the call rather than after, so a listener may set a new init
				// listener from inside onInitFinished without it being wiped.
				mSdkInitListener = null;
				listener.onInitFinished();
			}
		}
	}

	/**
	 * Web and store links leave the page for an outside app once the parental lock allows it;
	 * other URLs load in the page.
	 */
	boolean handleOverrideUrlLoading(WebView view, String url) {
		// Uri.getScheme gives null for a relative URL, which matches none of the three schemes and
		// so is left to load in the page.
		String scheme = Uri.parse(url).getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "market".equalsIgnoreCase(scheme)) {
			Context context = getInFocusContext();
			ContentExecutionHandler.checkForParentalLock(context, new ParentalLockStatusListener(this, url, context));
			// True means the URL is handled here and must not load in the page, whether or not the
			// lock later lets it open.
			return true;
		}
		return false;
	}

	/**
	 * Tells the page the lock state again, through the function it last asked with.
	 */
	void updateLockIcon() {
		if (mLockStateFunction != null) {
			// The task runs directly rather than being posted, so this method must be called on
			// the main looper, as the bridge's task does.
			new LockStateJsTask(this, mLockStateFunction, ParentalLockDialog.isParentalLockActive(getInFocusContext())).run();
		}
	}

	void startAboutDorlebexDialog() {
		// The About dialog takes half of the screen, as it does from the panel
		Context context = getInFocusContext();
		// The integer casts truncate: a screen side of 1080 pixels gives 540.
		int[] dialogDimens = new int[]{
				(int) (ScreenUtils.getScreenSize(context, true) * 0.5F),
				(int) (ScreenUtils.getScreenSize(context, false) * 0.5F)
		};
		new AboutDorlebexDialog(context, dialogDimens).openDialog();
	}

	void startParentalLockDialog() {
		ParentalLockDialog.startParentalDialog(getInFocusContext(), false, 0.5f, 0.5f, new ParentalDialogCallback(this));
	}

	/**
	 * The activity now showing the view, or the one it was made with.
	 */
	Context getInFocusContext() {
		if (mInFocusActivityContext != null && mInFocusActivityContext.get() != null) {
			return mInFocusActivityContext.get();
		}
		return getContext();
	}

	public void setInFocusActivityContext(Activity activity) {
		mInFocusActivityContext = new WeakReference<Context>(activity);
	}

	public void setAllowJSResize(boolean allowJSResize) {
		resized = allowJSResize;
	}

	public void setHtmlWebViewListener(IOnHtmlWebViewInterface listener) {
		mHtmlWeViewListener = listener;
	}

	public void setSdkInitListener(IOnInitFinishedListener listener) {
		mSdkInitListener = listener;
	}

	public void setJSCallbackListener(IOnJSCallbackListener listener) {
		mJSCallbackListener = listener;
	}

	public void setSecondJSCallbackListener(IOnJSCallbackListener listener) {
		mSecondJSCallbackListener = listener;
	}

	public void setViewPagerItemClickListener(ItemViewPagerAdapter.ViewPagerItemClickListener listener) {
		mViewPagerItemClickListener = listener;
	}

	public void setWidgetType(String widgetType) {
		mWidgetType = widgetType;
	}

	public void setStyleId(String styleId) {
		mStyleId = styleId;
	}

	public void setContentItem(ContentItem contentItem) {
		mContentItem = contentItem;
	}

	/**
	 * The web view is opaque white by itself, so it takes the colour too.
	 */
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		mWebView.setBackgroundColor(color);
	}

	public void showLoadingProgressView() {
		mLoadingProgressView.startLoadingAnimation();
	}

	public void hideLoadingProgressView() {
		mLoadingProgressView.stopLoadingAnimation();
	}

	/**
	 * true gives the page the focus; false takes it away, so it does not take the keys and swipes
	 * meant for the views around it.
	 */
	public void requestFocusOn(boolean isFocused) {
		if (isFocused) {
			mWebView.requestFocus();
		} else {
			mWebView.clearFocus();
		}
	}
}
