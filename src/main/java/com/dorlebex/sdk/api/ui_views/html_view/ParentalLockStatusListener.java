/*
 * Acts on the parental lock check for an outgoing link. If no lock is active, or onLockActive
 * receives true, it opens the URL with ACTION_VIEW in a new task. If onLockActive receives false,
 * it logs an "Incorrect Password" sponsored-content event instead. The static helpers log each
 * call, guard against a null intent and route intent setup and launch through SafeDK bridge
 * classes.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorlebex.events.Event;
import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.ContentExecutionHandler;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZCameraBridge;
import com.safedk.android.utils.Logger;

class ParentalLockStatusListener implements ContentExecutionHandler.IOnParentalLockStatusListener {

	final HtmlViewWrapper wrapper;
	final String url;
	final Context finalContext;

	ParentalLockStatusListener(HtmlViewWrapper wrapper, String url, Context finalContext) {
		this.wrapper = wrapper;
		this.url = url;
		this.finalContext = finalContext;
	}

	@Override
	public void onLockActive(boolean isLockAvailable) {
		if (isLockAvailable) {

			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			trackedSetData(browserIntent, Uri.parse(url));
			// Without a context nothing is launched. FLAG_ACTIVITY_NEW_TASK is needed because the
			// context may not be an Activity.
			if (finalContext != null) {
				trackedAddFlags(browserIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
				trackedStartActivity(finalContext, browserIntent);
			}
		} else {
			// No Event object is built, so the log call receives null for it.
			Event event = null;

			EventManager.getInstance(finalContext).logEvent(finalContext, wrapper.mWidgetType, wrapper.mStyleId, EventManager.LOG_NORMAL_LEVEL, event, "Sponsored Content", "Incorrect Password", "");
		}
	}

	@Override
	public void onLockNotActive() {
		// Follows the same launch path as the true case of onLockActive.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		trackedSetData(browserIntent, Uri.parse(url));
		if (finalContext != null) {
			trackedAddFlags(browserIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
			trackedStartActivity(finalContext, browserIntent);
		}
	}

	// Reports the click to SafeDK before starting the activity
	public static void trackedStartActivity(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		// The intent is reported to BrandSafetyUtils as an ad click before the activity is
		// started.
		BrandSafetyUtils.detectAdClick(intent, "com.dorlebex");
		KIDOZCameraBridge.activityStartActivity(context, intent);
	}

	public static Intent trackedAddFlags(Intent intent, int flags) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
		if (intent == null) {
			// A null intent yields a placeholder object from DexBridge rather than an Intent
			// carrying the flags.
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.addFlags(flags);
	}

	public static Intent trackedSetData(Intent intent, Uri uri) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
		if (intent == null) {
			// A null intent yields a placeholder object from DexBridge rather than an Intent
			// carrying the URI.
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.setData(uri);
	}
}
