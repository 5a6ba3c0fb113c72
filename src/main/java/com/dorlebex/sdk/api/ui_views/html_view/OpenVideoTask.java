/*
 * Opens a video URL in an outside viewer by starting an ACTION_VIEW intent typed video/mp4 from
 * the in-focus activity. Nothing happens once that activity is no longer held. The two static
 * helpers log each call, guard against a null intent and route intent setup and launch through
 * SafeDK bridge classes.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZCameraBridge;
import com.safedk.android.utils.Logger;

class OpenVideoTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final String tUrl;

	OpenVideoTask(HtmlViewWrapper wrapper, String tUrl) {
		this.wrapper = wrapper;
		this.tUrl = tUrl;
	}

	public void run() {
		if (wrapper.mInFocusActivityContext != null && wrapper.mInFocusActivityContext.get() != null) {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			trackedSetDataAndType(intent, Uri.parse(tUrl), "video/mp4");
			trackedStartActivity(wrapper.mInFocusActivityContext.get(), intent);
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

	public static Intent trackedSetDataAndType(Intent intent, Uri uri, String type) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setDataAndType(Landroid/net/Uri;Ljava/lang/String;)Landroid/content/Intent;");
		if (intent == null) {
			// A null intent yields a placeholder object from DexBridge instead of throwing.
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.setDataAndType(uri, type);
	}
}
