/*
 * Shows a campaign's landing page inside the H5 end-card view, and wraps each lifecycle override
 * in SafeDK logging and timing. Each override logs and then checks
 * DexBridge.isSDKEnabled("com.mobvista"). When that is false, init, preLoadData and webviewshow
 * fall through to the superclass, getClickUrl returns DexBridge's generated empty string, and
 * onMeasure reports 0x0. When it is true, a call to the matching worker method is bracketed by
 * startMeasure and stopMeasure. On the enabled preload path, a URL filter is installed before the
 * superclass loads, so that non-network URLs open as deep links.
 */
package com.mobvista.msdk.video.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;

import com.mobvista.msdk.base.controller.MVSDKContext;
import com.mobvista.msdk.base.utils.LinkUtils;
import com.mobvista.msdk.base.utils.LogUtil;
import com.mobvista.msdk.mvjscommon.base.UrlFilter;
import com.mobvista.msdk.mvjscommon.windvane.JsEventDispatcher;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MobvistaLandingPageView extends MobvistaH5EndCardView {

	public MobvistaLandingPageView(Context context, AttributeSet attrs) {
		// The argument to this(...) is evaluated first, so the order is: logExecution logs, then
		// beforeSuper logs and may start a measure, then the superclass constructor runs, then the
		// stopMeasure below ends that measure.
		this(context, attrs, logExecution("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	}

	public MobvistaLandingPageView(Context context) {
		this(context, logExecution("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;-><init>(Landroid/content/Context;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;-><init>(Landroid/content/Context;)V");
	}

	/**
	 * The extra StartTimeStats parameter gives this constructor a signature distinct from the
	 * public (Context) one, so the public constructor can delegate here after logExecution has
	 * run.
	 */
	private MobvistaLandingPageView(Context context, StartTimeStats stats) {
		super(beforeSuper(context,
				"Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;-><init>(Landroid/content/Context;)V",
				"com.mobvista|Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;-><init>(Landroid/content/Context;)V"));
	}

	private MobvistaLandingPageView(Context context, AttributeSet attrs, StartTimeStats stats) {
		super(beforeSuper(context,
				"Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
				"com.mobvista|Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
	}

	// Logs the SafeDK execution trace and hands the shared stats instance to the private constructor.
	private static StartTimeStats logExecution(String message) {
		Logger.d(message);
		return StartTimeStats.getInstance();
	}

	// Runs the SafeDK steps that must happen before the superclass constructor.
	private static Context beforeSuper(Context context, String message, String measureKey) {
		Logger.d(message);
		DexBridge.startMeasureIfSDKEnabled(measureKey);
		return context;
	}

	@Override
	public void init(Context context) {
		Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;->init(Landroid/content/Context;)V");
		// When the SDK is disabled, the superclass init still runs but is not timed, so the view
		// is still built.
		if (!DexBridge.isSDKEnabled("com.mobvista")) {
			super.init(context);
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mobvista",
				"Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;->init(Landroid/content/Context;)V");
		// initLandingPage only forwards to super.init, so the enabled and disabled paths build the
		// same view and differ only in timing.
		initLandingPage(context);
		instance.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;->init(Landroid/content/Context;)V");
	}

	public void initLandingPage(Context context) {
		// This must call super.init rather than init: init is the timed override in this class,
		// and calling it would recurse.
		super.init(context);
	}

	/* (non-Javadoc)
	 * @see com.mobvista.msdk.video.module.MobvistaH5EndCardView#getClickUrl()
	 */
	@Override
	protected final String getClickUrl() {
		Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;->d()Ljava/lang/String;");
		// On the disabled path, the superclass method still runs, but its result is dropped, and
		// callers receive whatever DexBridge.generateEmptyObject builds for a String.
		if (!DexBridge.isSDKEnabled("com.mobvista")) {
			super.getClickUrl();
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mobvista",
				"Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;->d()Ljava/lang/String;");
		String s = getLandingPageClickUrl();
		instance.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;->d()Ljava/lang/String;");
		return s;
	}

	/**
	 * Uses the campaign field inherited from the superclass and returns its click URL; it returns
	 * null when no campaign is set.
	 */
	protected String getLandingPageClickUrl() {
		String result = null;
		if (campaign != null) {
			result = campaign.getClickURL();
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// No logging or timing happens here; a disabled SDK makes the view take 0x0 space instead
		// of measuring normally.
		if (!DexBridge.isSDKEnabled("com.mobvista")) {
			setMeasuredDimension(0, 0);
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/* (non-Javadoc)
	 * @see com.mobvista.msdk.video.module.MobvistaH5EndCardView#preLoadData()
	 */
	@Override
	public void preLoadData() {
		Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;->preLoadData()V");
		if (!DexBridge.isSDKEnabled("com.mobvista")) {
			super.preLoadData();
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mobvista",
				"Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;->preLoadData()V");
		preLoadLandingPage();
		instance.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;->preLoadData()V");
	}

	public void preLoadLandingPage() {
		// viewsReady is the superclass flag that says the layout views were found; without it,
		// webView may not exist, and the filter is skipped.
		if (viewsReady) {
			webView.setFilter(new DeepLinkInterceptor());
		}

		// The filter is set before the superclass preload, so URLs the web view handles during
		// that load already pass through DeepLinkInterceptor.
		super.preLoadData();

		// Both the view and its close control are made visible whether or not the filter was
		// installed.
		setVisibility(View.VISIBLE);
		setCloseVisible(View.VISIBLE);
	}

	@Override
	public void webviewshow() {
		Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;->webviewshow()V");
		if (!DexBridge.isSDKEnabled("com.mobvista")) {
			super.webviewshow();
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mobvista",
				"Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;->webviewshow()V");
		showLandingPageWebView();
		instance.stopMeasure("Lcom/mobvista/msdk/video/module/MobvistaLandingPageView;->webviewshow()V");
	}

	public void showLandingPageWebView() {
		try {
			LogUtil.log("MobvistaBaseView", "webviewshow");
			// Sends the "webviewshow" event with an empty payload to the page in webView; any
			// exception is caught and printed, so a failed dispatch never reaches the caller.
			JsEventDispatcher.getInstance().dispatchEvent(webView, "webviewshow", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拦截deeplink
	 */
	private static final class DeepLinkInterceptor implements UrlFilter {
		@Override
		public final boolean filter(String s) {
			// Returns true only for a non-empty string that URLUtil.isNetworkUrl rejects, after
			// opening it with the SDK-wide context. For example, a string with a market: scheme is
			// opened and returns true, an http or https URL returns false, and null or "" returns
			// false.
			if (!TextUtils.isEmpty(s)) {
				if (!URLUtil.isNetworkUrl(s)) {
					LinkUtils.openDeepLink(MVSDKContext.getInstance().getContext(), s);
					return true;
				} else {
					// 非deeplink，不拦截
					return false;
				}
			}
			return false;
		}
	}
}
