/*
 * Stores and reads string values in Android SharedPreferences that are split into three stores,
 * chosen by the StorageLife level: one per kidScreenImage prefix (the prefix followed by
 * "widget"), one named "session" and one named "app". Every entry is keyed by the SHA1 of key_1
 * concatenated with key_2, so a save and a later load must pass the same pair of keys. saveData
 * writes into the single store for the given level, loadData searches widget, then session, then
 * app and returns the first hit, and resetStorage empties one store. All three static methods lock
 * on the class object, so a load never interleaves with a save or reset, and each one logs and
 * swallows its exceptions.
 */
package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Singleton class that saves data to different storage with different level of
 * persistence {App,Session,Widget}.
 * 
 */
public class SdkCookieManager {
	public static final String TAG = SdkCookieManager.class.getSimpleName();
	private static SdkCookieManager instance = null;
	private static final String WIDGET_STORAGE = "widget";
	private static final String SESSION_STORAGE = "session";
	private static final String APP_STORAGE = "app";

	static {
		Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/utils/SdkCookieManager;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dorlebex")) {
			StartTimeStats startTimeStats = StartTimeStats.getInstance();
			startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/general/utils/SdkCookieManager;-><clinit>()V");
			safedk_SdkCookieManager_clinit();
			startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/general/utils/SdkCookieManager;-><clinit>()V");
		}
	}

	/**
	 * returns the instance of {@link SdkCookieManager}
	 */
	public static SdkCookieManager getInstance() {
		// The second null check inside the lock stops two threads that both passed the first check
		// from each building an instance; the first one to enter creates it and the other returns
		// it.
		if (instance == null) {
			synchronized (SdkCookieManager.class) {
				if (instance == null) {
					instance = new SdkCookieManager();
				}
				return instance;
			}
		}
		return instance;
	}

	public static void saveData(Context context, String kidScreenImage, String key_1, String key_2, String data,
			StorageLife level) {
		synchronized (SdkCookieManager.class) {
			try {
				// The keys are joined before hashing, so ("ab", "c") and ("a", "bc") hash to the
				// same entry.
				final String hashedKey = EncoderUtils.SHA1(key_1 + key_2);
				SharedPreferences sPref = context.getSharedPreferences(getSharedPreferenceName(kidScreenImage, level),
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sPref.edit();
				editor.putString(hashedKey, data);
				// apply() updates the in-memory map at once and writes the file in the background,
				// so a loadData right after this sees the new value.
				editor.apply();
			} catch (Exception e) {
				SDKLogger.printErrorLog(TAG, "Error when trying to save data to cookie \n" + e.getMessage());
			}
		}

	}

	public static String loadData(Context context, String kidScreenImage, String key_1, String key_2) {
		synchronized (SdkCookieManager.class) {
			try {
				String data = null;
				final String hashedKey = EncoderUtils.SHA1(key_1 + key_2);
				/** check widget */
				SharedPreferences sPref = context.getSharedPreferences(
						getSharedPreferenceName(kidScreenImage, StorageLife.WIDGET), Context.MODE_PRIVATE);
				data = sPref.getString(hashedKey, null);
				// Widget entries shadow session and app entries that have the same hashed key,
				// e.g. if the same keys were saved at WIDGET and at APP, the widget value is
				// returned.
				if (data == null) {
					/** check session */
					sPref = context.getSharedPreferences(getSharedPreferenceName(kidScreenImage, StorageLife.SESSION),
							Context.MODE_PRIVATE);
					data = sPref.getString(hashedKey, null);
					if (data == null) {
						/** check app */
						sPref = context.getSharedPreferences(getSharedPreferenceName(kidScreenImage, StorageLife.APP),
								Context.MODE_PRIVATE);
						data = sPref.getString(hashedKey, null);
					}
				}
				return data;
			} catch (Exception e) {
				SDKLogger.printErrorLog(TAG, "Error when trying to load data to cookie \n" + e.getMessage());
			}
			// Reached only after an exception was caught; a value that is simply absent from all
			// three stores also yields null, so callers cannot tell the two apart.
			return null;
		}
	}

	public static void resetStorage(Context context, String kidScreenImage, StorageLife level) {
		synchronized (SdkCookieManager.class) {
			try {
				final SharedPreferences sPref = context.getSharedPreferences(
						getSharedPreferenceName(kidScreenImage, level), Context.MODE_PRIVATE);
				final SharedPreferences.Editor editor = sPref.edit();
				editor.clear();
				editor.apply();
			} catch (Exception e) {
				SDKLogger.printErrorLog(TAG, "Error when trying to reset  cookie \n" + e.getMessage());
			}
		}
	}

	/**
	 * Only the WIDGET name depends on kidScreenImage, so each prefix gets its own widget store
	 * while all prefixes share one session and one app store; string concatenation turns a null
	 * prefix into "nullwidget". A null level makes the switch throw NullPointerException, which
	 * the calling method catches and logs.
	 */
	private static String getSharedPreferenceName(String kidScreenImage, StorageLife level) {
		String sharedPreferenceName = null;
		switch (level) {
		case APP: {
			sharedPreferenceName = APP_STORAGE;
			break;
		}

		case SESSION: {
			sharedPreferenceName = SESSION_STORAGE;
			break;
		}

		case WIDGET: {
			sharedPreferenceName = kidScreenImage + WIDGET_STORAGE;
			break;
		}
		}

		return sharedPreferenceName;
	}

	/**
	 * Empty hook that the static initializer calls.
	 */
	static void safedk_SdkCookieManager_clinit() {
	}

}
