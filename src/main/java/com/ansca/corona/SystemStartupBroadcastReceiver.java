package com.ansca.corona;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ansca.corona.notifications.NotificationServices;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Wakes up the Corona service on system events when there are scheduled notifications.
 */
public class SystemStartupBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Starts the Corona service if any notifications are scheduled.
	 * @param applicationContext The context the receiver is running in.
	 * @param intent Details on the event that occurred.
	 */
	public void safedk_SystemStartupBroadcastReceiver_onReceive(Context applicationContext, Intent intent) {
		// Check if there are any scheduled notifications.
		NotificationServices notificationServices = new NotificationServices(applicationContext);
		// Events with nothing scheduled leave the service stopped, so a system event alone never
		// wakes the app.
		if (notificationServices.hasNotifications()) {
			// Start the service class.
			safedk_Context_startService(applicationContext, new Intent(applicationContext, CoronaService.class));
		}
	}

	public SystemStartupBroadcastReceiver() {
		// logInitAndGetStats runs before the private constructor, so each construction logs the
		// same execution message twice.
		this(logInitAndGetStats());
		StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/SystemStartupBroadcastReceiver;-><init>()V");
	}

	private SystemStartupBroadcastReceiver(StartTimeStats stats) {
		Logger.d("Corona|SafeDK: Execution> Lcom/ansca/corona/SystemStartupBroadcastReceiver;-><init>()V");
		DexBridge.startMeasureIfSDKEnabled("com.ansca.corona|Lcom/ansca/corona/SystemStartupBroadcastReceiver;-><init>()V");
	}

	/** Logs the constructor call and returns the start time statistics to measure it with. */
	private static StartTimeStats logInitAndGetStats() {
		Logger.d("Corona|SafeDK: Execution> Lcom/ansca/corona/SystemStartupBroadcastReceiver;-><init>()V");
		return StartTimeStats.getInstance();
	}

	/** Starts the given service, returning an empty component name when no intent is given. */
	public static ComponentName safedk_Context_startService(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startService(Landroid/content/Intent;)Landroid/content/ComponentName;");
		// A null intent is never passed to startService; the caller gets the placeholder object
		// from generateEmptyObject instead.
		if (intent == null) {
			return (ComponentName) DexBridge.generateEmptyObject("Landroid/content/ComponentName;");
		}
		return context.startService(intent);
	}

	/**
	 * Called when a system event that this class is listening to has occurred.
	 * @param applicationContext The context the receiver is running in.
	 * @param intent Details on the event that occurred.
	 */
	@Override
	public void onReceive(Context applicationContext, Intent intent) {
		Logger.d("Corona|SafeDK: Execution> Lcom/ansca/corona/SystemStartupBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
		// When the SDK check for "com.ansca.corona" fails, the event is dropped entirely, so the
		// service is not started even if notifications are scheduled.
		if (!DexBridge.isSDKEnabled("com.ansca.corona")) {
			return;
		}
		// Measurement begins only after the enable check, so a disabled SDK records no timing for
		// this event.
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.ansca.corona",
				"Lcom/ansca/corona/SystemStartupBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
		safedk_SystemStartupBroadcastReceiver_onReceive(applicationContext, intent);
		stats.stopMeasure("Lcom/ansca/corona/SystemStartupBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
	}
}
