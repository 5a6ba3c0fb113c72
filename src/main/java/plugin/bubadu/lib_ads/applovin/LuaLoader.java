/*
 * Exposes AppLovin interstitial and rewarded-video ads to Lua in a Corona app, as a library table
 * of nine functions registered by invoke. Lua must call init first, because load_interstitial and
 * load_video return false until it has run. Loads are answered asynchronously by SDK listener
 * classes, which keep the received interstitial and report stages such as loaded, noads,
 * displayed, clicked, closed, video start and verified reward. Each report is a map with provider,
 * type and status keys, passed to BL_Events.sendRuntimeEvent under the name ApplovinEvent. The
 * Lua-facing functions and these listeners share the fields interstitial, interstitial_ad,
 * rewardedVideo and initialized, and every SDK and Corona call goes through a static wrapper that
 * logs and times it with SafeDK and skips it when that SDK is switched off.
 */
package plugin.bubadu.lib_ads.applovin;

import android.content.Context;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.bubadu.utils.BL_Events;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements JavaFunction so that Corona calls invoke when Lua requires the plugin, and
 * CoronaRuntimeListener so that it receives the lifecycle callbacks registered in the constructor.
 */
public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{
	private static final String PLUGIN_VERSION = "plugin.bubadu.lib_ads.applovin 1.0.3";
	/**
	 * Prefix that print_debug puts in front of every debug line.
	 */
	private static final String TAG = "plugin.applovin 1.0.3";
	/**
	 * Dialog that renders interstitial ads. The first load_interstitial that passes the init and
	 * activity checks creates it, and it is kept with its display and click listeners for all
	 * later shows.
	 */
	private AppLovinInterstitialAdDialog interstitial;
	/**
	 * Interstitial ad handed over by interstitialAdLoadListener; non-null means one is waiting to
	 * be shown. show_interstitial clears it after rendering, so each received ad is rendered once
	 * and the next load_interstitial requests a fresh one.
	 */
	private AppLovinAd interstitial_ad;
	/**
	 * Rewarded-video object. Each load_video call that doesn't find a ready video replaces it, and
	 * the SDK's isAdReadyToDisplay on it is the readiness test used by is_video_loaded, show_video
	 * and load_video.
	 */
	private AppLovinIncentivizedInterstitial rewardedVideo;

	/**
	 * Gates print_debug output; it stays false until Lua calls SetDebugMode(true), so nothing
	 * logged before that call is printed.
	 */
	private boolean debug_mode = false;
	/**
	 * Set by the first init call and never cleared; load_interstitial, load_video and
	 * set_test_mode do nothing while it is false.
	 */
	private boolean initialized = false;
	/**
	 * Registry reference released through CoronaLua.deleteRef in onExiting, after which it is
	 * reset to -1.
	 */
	private int fListener = -1;
	

	/**
	 * [Lua] applovin.SetDebugMode(flag). checkBoolean(1) has no default, so the flag argument is
	 * required; the function returns nothing to Lua.
	 */
	private class SetDebugMode implements NamedJavaFunction {
		@Override
		public String getName() {
			return "SetDebugMode";
		}

		@Override
		public int invoke(LuaState L) {
			debug_mode = L.checkBoolean(1);
			return 0;
		}
	}
	
	/**
	 * [Lua] applovin.is_video_loaded(). It returns true only when a rewarded-video object exists
	 * and the SDK reports its ad ready to display; it returns false before any load_video, while a
	 * preload is still pending, or when the AppLovin SDK is switched off.
	 */
	private class is_video_loaded implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "is_video_loaded";
		}
		
		@Override
		public int invoke(LuaState L)
		{
			print_debug("is_video_loaded");
			boolean b = false;
			// The null check must come first because rewardedVideo stays null until load_video has
			// created an object.
			if (rewardedVideo != null && isAdReadyToDisplay(rewardedVideo)) {
				b = true;
			}
			print_debug("loaded: "+b);
			L.pushBoolean(b);
			return 1;
		}
	}
	
	// [Lua] applovin.show_video()
	private class show_video implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "show_video";
		}
		
		@Override
		public int invoke(LuaState L)
		{
			print_debug("show_video");
			CoronaActivity activity = getCoronaActivity();
			// The activity is checked before readiness, so without an activity this returns false
			// even when a video is ready.
			if (activity == null) {
				print_debug("No activity");
				L.pushBoolean(false);
				return 1;
			}
			if (rewardedVideo != null && isAdReadyToDisplay(rewardedVideo)) {
				// The zone id is used only for the debug line below.
				String zone_name = getZoneId(rewardedVideo);
				print_debug("show rewarded video for ZONE ID: "+zone_name);
				// New listener instances are passed on each show; they turn playback start, reward
				// verification, clicks and hiding into ApplovinEvent events. rewardedVideo is not
				// cleared here, so readiness after the show depends on what the SDK reports.
				show(rewardedVideo, activity,  new rewardedVideoAdRewardListener(),
						new rewardedVideoAdPlaybackListener(), new rewardedVideoAdDisplayListener(), new rewardedVideoAdClickListener());
				// true only means the show was requested; whether the video played or earned a
				// reward arrives later as events.
				L.pushBoolean(true);
			} else {
				print_debug("rewardedVideo not loaded");
				L.pushBoolean(false);
			}
			return 1;
		}
	}

	
	/**
	 * Sends show_video_started when playback begins. The end of playback is only logged, and
	 * completion is reported by the reward listener instead.
	 */
	private class rewardedVideoAdPlaybackListener implements AppLovinAdVideoPlaybackListener
	{
		@Override
		public void videoPlaybackBegan(AppLovinAd appLovinAd)
		{
			print_debug("rewardedVideo videoPlaybackBegan");
			Map<String,String> event = new HashMap<String,String>();
			event.put("provider", "applovin");
			event.put("type", "rewardedVideo");
			event.put("status", "show_video_started");
			BL_Events.sendRuntimeEvent("ApplovinEvent",event);
		}
		@Override
		public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean v1)
		{
			print_debug("rewardedVideo videoPlaybackEnded");
		}
	}

	
	/**
	 * Of the five reward outcomes, only a verified reward produces an event (show_video_finished).
	 * Over-quota, rejected, failed validation and declined outcomes are only logged and send
	 * nothing to Lua.
	 */
	private class rewardedVideoAdRewardListener implements AppLovinAdRewardListener
	{
		@Override
		public void userRewardVerified(AppLovinAd appLovinAd, Map map)
		{
			print_debug("rewardedVideo userRewardVerified");
			
			Map<String,String> event = new HashMap<String,String>();
			event.put("provider", "applovin");
			event.put("type", "rewardedVideo");
			event.put("status", "show_video_finished");
			BL_Events.sendRuntimeEvent("ApplovinEvent",event);
		}
		
		@Override
		public void userOverQuota(AppLovinAd appLovinAd, Map map)
		{
			print_debug("rewardedVideo userOverQuota");
		}
		
		@Override
		public void userRewardRejected(AppLovinAd appLovinAd, Map map)
		{
			print_debug("rewardedVideo userRewardRejected");
		}
		
		@Override
		public void validationRequestFailed(AppLovinAd appLovinAd, int i)
		{
			print_debug("rewardedVideo validationRequestFailed");
		}
		
		@Override
		public void userDeclinedToViewAd(AppLovinAd appLovinAd)
		{
			print_debug("rewardedVideo userDeclinedToViewAd");
		}
	}
	
	
	/**
	 * Reports a click on a rewarded video as status clicked.
	 */
	private class rewardedVideoAdClickListener implements AppLovinAdClickListener
	{
		@Override
		public void adClicked(AppLovinAd ad)
		{
			print_debug("rewardedVideo adClicked");
			Map<String,String> event = new HashMap<String,String>();
			event.put("provider", "applovin");
			event.put("type", "rewardedVideo");
			event.put("status", "clicked");
			BL_Events.sendRuntimeEvent("ApplovinEvent",event);
		}
	}
	
	
	/**
	 * Only hiding sends an event (closed); display is just logged, unlike the interstitial display
	 * listener, which reports both.
	 */
	private class rewardedVideoAdDisplayListener implements AppLovinAdDisplayListener
	{
		@Override
		public void adDisplayed(AppLovinAd ad)
		{
			print_debug("rewardedVideo adDisplayed");
		}
		@Override
		public void adHidden(AppLovinAd ad)
		{
			print_debug("rewardedVideo adHidden");
			Map<String,String> event = new HashMap<String,String>();
			event.put("provider", "applovin");
			event.put("type", "rewardedVideo");
			event.put("status", "closed");
			BL_Events.sendRuntimeEvent("ApplovinEvent",event);
		}
	}

	
	
	/**
	 * Receives the result of the preload started by load_video. On success it sends loaded with
	 * the ad's zone but doesn't keep the ad, since readiness is later read from rewardedVideo
	 * itself. On failure it sends noads with the SDK error code, so an errorCode of 5 becomes the
	 * string "5" under code.
	 */
	private class rewardedVideoAdLoadListener implements AppLovinAdLoadListener
	{
		@Override
		public void adReceived(AppLovinAd ad)
		{
			print_debug("rewardedVideo adReceived");
			Map<String,String> event = new HashMap<String,String>();
			event.put("provider", "applovin");
			event.put("type", "rewardedVideo");
			event.put("status", "loaded");
			// String.valueOf turns a null zone id into the text "null", so the map always gets a
			// zone entry.
			event.put("zone", String.valueOf(getZoneId(ad)));
			BL_Events.sendRuntimeEvent("ApplovinEvent",event);
		}
		@Override
		public void failedToReceiveAd(int errorCode)
		{
			print_debug("rewardedVideo failedToReceiveAd");
			Map<String,String> event = new HashMap<String,String>();
			event.put("provider", "applovin");
			event.put("type", "rewardedVideo");
			event.put("status", "noads");
			event.put("code", String.valueOf(errorCode));
			BL_Events.sendRuntimeEvent("ApplovinEvent",event);
		}
	}
	
	// [Lua] applovin.load_video(zone_id)
	private class load_video implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "load_video";
		}
		
		@Override
		public int invoke(LuaState L)
		{
			print_debug("load_video");
			
			if (!initialized) {
				print_debug("not initialized");
				L.pushBoolean(false);
				return 1;
			}
			
			// The default "" means load_video() with no argument, or with nil, takes the branch
			// without a zone.
			String zone_id = L.checkString(1, "");
			CoronaActivity activity = getCoronaActivity();
			if (activity != null) {
				// This check ignores zone_id: a video already ready for zone A is reported as
				// already_loaded even when zone B is asked for, and no zone entry is sent.
				if (rewardedVideo != null && isAdReadyToDisplay(rewardedVideo)) {
					print_debug("already loaded");
					Map<String,String> event = new HashMap<String,String>();
					event.put("provider", "applovin");
					event.put("type", "rewardedVideo");
					event.put("status", "loaded");
					event.put("info", "already_loaded");
					BL_Events.sendRuntimeEvent("ApplovinEvent",event);
				} else {
					// A non-empty zone gives an object bound to that zone through the SDK
					// instance; an empty one gives an object created from the activity alone.
					// Either way the previous object is replaced.
					if (!zone_id.equals("")) {
						print_debug("create rewarded video for zone_id: "+zone_id);
						rewardedVideo = create(zone_id, getInstance(activity));
					} else {
						print_debug("create rewarded video without zone_id");
						rewardedVideo = create(activity);
					}
					// preload is asynchronous: the loaded or noads event arrives later through
					// rewardedVideoAdLoadListener, and the true returned below only means the
					// request was made.
					preload(rewardedVideo, new rewardedVideoAdLoadListener());
				}
				
				L.pushBoolean(true);
			} else {
				print_debug("No activity");
				L.pushBoolean(false);
			}
			return 1;
		}
	}
	
	/**
	 * Reports a click on an interstitial as status clicked.
	 */
	private class interstitialAdClickListener implements AppLovinAdClickListener
	{
		@Override
		public void adClicked(AppLovinAd ad)
		{
			print_debug("interstitial adClicked");
			Map<String,String> event = new HashMap<String,String>();
			event.put("provider", "applovin");
			event.put("type", "interstitial");
			event.put("status", "clicked");
			BL_Events.sendRuntimeEvent("ApplovinEvent",event);
		}
	}
	
	
	/**
	 * Attached once to the interstitial dialog when load_interstitial creates it; sends displayed
	 * when the ad appears and closed when it is hidden.
	 */
	private class interstitialAdDisplayListener implements AppLovinAdDisplayListener
	{
		@Override
		public void adDisplayed(AppLovinAd ad)
		{
			print_debug("interstitial adDisplayed");
			Map<String,String> event = new HashMap<String,String>();
			event.put("provider", "applovin");
			event.put("type", "interstitial");
			event.put("status", "displayed");
			BL_Events.sendRuntimeEvent("ApplovinEvent",event);
		}
		@Override
		public void adHidden(AppLovinAd ad)
		{
			print_debug("interstitial adHidden");
			Map<String,String> event = new HashMap<String,String>();
			event.put("provider", "applovin");
			event.put("type", "interstitial");
			event.put("status", "closed");
			BL_Events.sendRuntimeEvent("ApplovinEvent",event);
		}
	}
	
	// [Lua] applovin.is_interstitial_loaded()
	private class is_interstitial_loaded implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "is_interstitial_loaded";
		}
		
		@Override
		public int invoke(LuaState L)
		{
			print_debug("is_interstitial_loaded");
			boolean b = false;
			if (interstitial_ad != null && interstitial != null) b = true;
			print_debug("loaded: "+b);
			L.pushBoolean(b);
			return 1;
		}
	}
	// [Lua] applovin.show_interstitial()
	private class show_interstitial implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "show_interstitial";
		}
		
		@Override
		public int invoke(LuaState L)
		{
			print_debug("show_interstitial");
			CoronaActivity activity = getCoronaActivity();
			// The activity itself isn't passed on, since the dialog already holds the one it was
			// created with; the check only refuses to show without one.
			if (activity == null) {
				print_debug("No activity");
				L.pushBoolean(false);
				return 1;
			}

			if (interstitial_ad != null && interstitial != null) {
				// The zone id is used only for the debug line below.
				String zone_name = getZoneId(interstitial_ad);
				print_debug("show_interstitial for ZONE ID: "+zone_name);
				showAndRender(interstitial,interstitial_ad);
				// Clearing the ad right after rendering stops the same ad from being rendered
				// twice and makes the next load_interstitial request a new ad instead of reporting
				// already_loaded.
				interstitial_ad = null;
				L.pushBoolean(true);
			} else {
				print_debug("interstitial not loaded");
				L.pushBoolean(false);
			}
			return 1;
		}
	}
	
	/**
	 * Receives the result of load_interstitial's request. A received ad is stored in
	 * interstitial_ad, the only place that field is set, before the loaded event is sent, so the
	 * ad is already held when the event goes out. A failure sends noads with the SDK error code
	 * and leaves interstitial_ad as it was.
	 */
	private class interstitialAdLoadListener implements AppLovinAdLoadListener
	{
		@Override
		public void adReceived(AppLovinAd ad)
		{
			print_debug("interstitial adReceived");
			interstitial_ad = ad;
			Map<String,String> event = new HashMap<String,String>();
			event.put("provider", "applovin");
			event.put("type", "interstitial");
			event.put("status", "loaded");
			// As in the rewarded-video listener, a null zone id becomes the text "null".
			event.put("zone", String.valueOf(getZoneId(ad)));
			BL_Events.sendRuntimeEvent("ApplovinEvent",event);
		}
		@Override
		public void failedToReceiveAd(int errorCode)
		{
			print_debug("interstitial failedToReceiveAd");
			Map<String,String> event = new HashMap<String,String>();
			event.put("provider", "applovin");
			event.put("type", "interstitial");
			event.put("status", "noads");
			event.put("code", String.valueOf(errorCode));
			BL_Events.sendRuntimeEvent("ApplovinEvent",event);
		}
	}
	// [Lua] applovin.load_interstitial(zone_id)
	private class load_interstitial implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "load_interstitial";
		}
		
		@Override
		public int invoke(LuaState L)
		{
			print_debug("load_interstitial");
			if (!initialized) {
				print_debug("not initialized");
				L.pushBoolean(false);
				return 1;
			}
			
			// The default "" means a call without an argument, or with nil, requests an ad by
			// interstitial size instead of by zone.
			String zone_id = L.checkString(1, "");
			CoronaActivity activity = getCoronaActivity();
			if (activity != null) {
				// The dialog and its two listeners are set up only on creation, so repeated loads
				// reuse one dialog and never attach a second set of listeners.
				if (interstitial == null) {
					interstitial = create(getInstance(activity), activity);
					setAdDisplayListener(interstitial, new interstitialAdDisplayListener());
					setAdClickListener(interstitial, new interstitialAdClickListener());
				}
				// Readiness is judged by interstitial_ad, the same ad that show_interstitial renders.
				// An ad already held there is reported as loaded and no new request is made.
				if (interstitial_ad != null) {
					print_debug("already loaded");
					Map<String,String> event = new HashMap<String,String>();
					event.put("provider", "applovin");
					event.put("type", "interstitial");
					event.put("status", "loaded");
					event.put("info", "already_loaded");
					BL_Events.sendRuntimeEvent("ApplovinEvent",event);
				} else {
					// Both branches ask the SDK's ad service and get their answer through a new
					// interstitialAdLoadListener; a zone id picks the zone-specific request, and
					// otherwise the next ad of interstitial size is requested.
					if (!zone_id.equals("")) {
						print_debug("load_interstitial for zone_id: "+zone_id);
						loadNextAdForZoneId(getAdService(getInstance(activity)), zone_id, new interstitialAdLoadListener());
					} else {
						print_debug("load_interstitial without zone_id");
						loadNextAd(getAdService(getInstance(activity)), getInterstitialSize(),new interstitialAdLoadListener());
					}
				}
				
				L.pushBoolean(true);
			} else {
				print_debug("No activity");
				L.pushBoolean(false);
			}
			return 1;
		}
	};
	
	// [Lua] applovin.init(hasUserConsent, is_GDPR_enabled)
	private class init implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "init";
		}
		@Override
		public int invoke(LuaState L)
		{
			print_debug("init");
			if (!initialized) {
				CoronaActivity activity = getCoronaActivity();
				// The SDK is initialized with the activity here, and the same activity is used
				// below for the privacy settings.
				initializeSdk(activity);
				print_debug("AppLovin SDK version: 8.0.1");
				initialized = true;
				// Both arguments default to false when absent, so init() with no arguments
				// initializes the SDK without touching privacy settings.
				boolean hasUserConsent = L.checkBoolean(1, false);
				boolean is_GDPR_enabled = L.checkBoolean(2, false);
				
				print_debug("is gdpr_request: " + is_GDPR_enabled);
				// Privacy settings are applied only when is_GDPR_enabled is true; then consent is
				// set to the value given and the user is always marked as age-restricted. For
				// example, init(true, true) sets consent true and age-restricted true, while
				// init(true, false) sets neither.
				if (is_GDPR_enabled) {
					print_debug("set gdpr consent to: " + hasUserConsent);
					setHasUserConsent(hasUserConsent, activity);
					setIsAgeRestrictedUser(true, activity);
				}
			} else {
				print_debug("already initialized");
			}
			
			L.pushBoolean(true);
			return 1;
		}
	}

	/**
	 * [Lua] applovin.set_test_mode(flag). The flag is required, the setting is changed only after
	 * init, and the SDK instance is taken from the application context rather than from the
	 * activity; nothing is returned to Lua.
	 */
	private class set_test_mode implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "set_test_mode";
		}
		@Override
		public int invoke(LuaState L)
		{
			boolean status = L.checkBoolean(1);
			print_debug("set test mode: "+status);
			if (initialized) {
				setTestAdsEnabled(getSettings(getInstance(getApplicationContext())), status);
			} else {
				print_debug("not initialized");
			}
			
			return 0;
		}
	}


	/**
	 * Writes to System.out with TAG and ": " in front of the text, and only while debug_mode is
	 * true.
	 */
	private void print_debug(String text) {
		if (debug_mode) System.out.println(TAG+": "+text);
	}

	/**
	 * Constructor
	 */
	public LuaLoader() {
		// Registers this object for Corona runtime lifecycle callbacks; when SafeDK reports the
		// Corona SDK switched off, the wrapper returns without registering.
		safedk_CoronaEnvironment_addRuntimeListener(this);
	}

	/**
	 * Invoked by Corona to initialize the plugin.
	 */
	@Override
	public int invoke(LuaState L) {
		// Register this plugin into Lua with the following functions.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new init(),
			new show_interstitial(),
			new load_interstitial(),
			new is_interstitial_loaded(),
			new load_video(),
			new show_video(),
			new is_video_loaded(),
			new SetDebugMode(),
			new set_test_mode()
		};
		// The first Lua argument is the library name passed to require, and the nine functions
		// above are registered into a table under that name.
		String libName = L.toString(1);
		L.register(libName, luaFunctions);
		// Returning 1 hands one value, the registered library table, back to Lua.
		return 1;
	}

	/**
	 * onLoaded, onStarted, onSuspended and onResumed only log; none of them changes plugin state.
	 */
	@Override
	public void onLoaded(CoronaRuntime runtime)
	{
		print_debug("onLoaded");
	}
	@Override
	public void onStarted(CoronaRuntime runtime)
	{
		print_debug("onStarted");
	}
	@Override
	public void onSuspended(CoronaRuntime runtime)
	{
		print_debug("onSuspended");
	}
	@Override
	public void onResumed(CoronaRuntime runtime)
	{
		print_debug("onResumed");
	}
	@Override
	public void onExiting(CoronaRuntime runtime)
	{
		print_debug("onExiting");
		// When the Corona SDK is switched off, getLuaState's wrapper returns null and deleteRef's
		// wrapper returns early under the same check, so that null is never used.
		safedk_CoronaLua_deleteRef( safedk_CoronaRuntime_getLuaState(runtime), fListener );
		fListener = -1;
	}

	// <editor-fold defaultstate="collapsed" desc="auto-generated code">
	// SafeDK-instrumented wrappers: each call is logged and timed, and skipped when the SDK is disabled.
	public static CoronaActivity getCoronaActivity() {
		// When the Corona SDK is switched off, the result is DexBridge.generateEmptyObject for
		// CoronaActivity instead of CoronaEnvironment's activity.
		Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaEnvironment;->getCoronaActivity()Lcom/ansca/corona/CoronaActivity;");
		if (DexBridge.isSDKEnabled("com.ansca.corona")) {
			StartTimeStats.getInstance().startMeasure("com.ansca.corona", "Lcom/ansca/corona/CoronaEnvironment;->getCoronaActivity()Lcom/ansca/corona/CoronaActivity;");
			CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
			StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaEnvironment;->getCoronaActivity()Lcom/ansca/corona/CoronaActivity;");
			return coronaActivity;
		}
		return (CoronaActivity) DexBridge.generateEmptyObject("Lcom/ansca/corona/CoronaActivity;");
	}

	public static Context getApplicationContext() {
		Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaEnvironment;->getApplicationContext()Landroid/content/Context;");
		// Same pattern as getCoronaActivity, written with an early return for the switched-off
		// case.
		if (!DexBridge.isSDKEnabled("com.ansca.corona")) {
			return (Context) DexBridge.generateEmptyObject("Landroid/content/Context;");
		}
		StartTimeStats.getInstance().startMeasure("com.ansca.corona", "Lcom/ansca/corona/CoronaEnvironment;->getApplicationContext()Landroid/content/Context;");
		Context applicationContext = CoronaEnvironment.getApplicationContext();
		StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaEnvironment;->getApplicationContext()Landroid/content/Context;");
		return applicationContext;
	}

	public static void safedk_CoronaEnvironment_addRuntimeListener(CoronaRuntimeListener coronaRuntimeListener) {
		Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaEnvironment;->addRuntimeListener(Lcom/ansca/corona/CoronaRuntimeListener;)V");
		if (!DexBridge.isSDKEnabled("com.ansca.corona")) {
			return;
		}
		StartTimeStats.getInstance().startMeasure("com.ansca.corona", "Lcom/ansca/corona/CoronaEnvironment;->addRuntimeListener(Lcom/ansca/corona/CoronaRuntimeListener;)V");
		CoronaEnvironment.addRuntimeListener(coronaRuntimeListener);
		StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaEnvironment;->addRuntimeListener(Lcom/ansca/corona/CoronaRuntimeListener;)V");
	}

	/**
	 * Returns null when the Corona SDK is switched off; its only caller, onExiting, passes it to a
	 * wrapper that skips the call under the same check.
	 */
	public static LuaState safedk_CoronaRuntime_getLuaState(CoronaRuntime coronaRuntime) {
		Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaRuntime;->getLuaState()Lcom/naef/jnlua/LuaState;");
		if (DexBridge.isSDKEnabled("com.ansca.corona")) {
			StartTimeStats.getInstance().startMeasure("com.ansca.corona", "Lcom/ansca/corona/CoronaRuntime;->getLuaState()Lcom/naef/jnlua/LuaState;");
			LuaState luaState = coronaRuntime.getLuaState();
			StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaRuntime;->getLuaState()Lcom/naef/jnlua/LuaState;");
			return luaState;
		}
		return null;
	}

	public static void safedk_CoronaLua_deleteRef(LuaState luaState, int i) {
		Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaLua;->deleteRef(Lcom/naef/jnlua/LuaState;I)V");
		if (!DexBridge.isSDKEnabled("com.ansca.corona")) {
			return;
		}
		StartTimeStats.getInstance().startMeasure("com.ansca.corona", "Lcom/ansca/corona/CoronaLua;->deleteRef(Lcom/naef/jnlua/LuaState;I)V");
		CoronaLua.deleteRef(luaState, i);
		StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaLua;->deleteRef(Lcom/naef/jnlua/LuaState;I)V");
	}

	/**
	 * Null when AppLovin is switched off; its only consumer, loadNextAd, is skipped under the same
	 * check.
	 */
	public static AppLovinAdSize getInterstitialSize() {
		Logger.d("AppLovin|SafeDK: SField> Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
			AppLovinAdSize appLovinAdSize = AppLovinAdSize.INTERSTITIAL;
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
			return appLovinAdSize;
		}
		return null;
	}

	/**
	 * Null when AppLovin is switched off; the wrappers that receive this SDK object test the same
	 * flag before using it.
	 */
	public static AppLovinSdk getInstance(Context context) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
			AppLovinSdk instance = AppLovinSdk.getInstance(context);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
			return instance;
		}
		return null;
	}

	public static AppLovinSdkSettings getSettings(AppLovinSdk appLovinSdk) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getSettings()Lcom/applovin/sdk/AppLovinSdkSettings;");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getSettings()Lcom/applovin/sdk/AppLovinSdkSettings;");
			AppLovinSdkSettings settings = appLovinSdk.getSettings();
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getSettings()Lcom/applovin/sdk/AppLovinSdkSettings;");
			return settings;
		}
		return null;
	}

	/**
	 * Does nothing when AppLovin is switched off, so set_test_mode then has no effect.
	 */
	public static void setTestAdsEnabled(AppLovinSdkSettings appLovinSdkSettings, boolean z) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;->setTestAdsEnabled(Z)V");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;->setTestAdsEnabled(Z)V");
			appLovinSdkSettings.setTestAdsEnabled(z);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;->setTestAdsEnabled(Z)V");
		}
	}

	/**
	 * Two getZoneId overloads are chosen by argument type: this one reads the zone of a received
	 * ad, for the load listeners and show_interstitial, and the one below reads it from the
	 * rewarded-video object in show_video.
	 */
	public static String getZoneId(AppLovinAd appLovinAd) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinAd;->getZoneId()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAd;->getZoneId()Ljava/lang/String;");
		String zoneId = appLovinAd.getZoneId();
		StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinAd;->getZoneId()Ljava/lang/String;");
		return zoneId;
	}

	/**
	 * Returns false when AppLovin is switched off, so no rewarded video then counts as loaded and
	 * show_video returns false.
	 */
	public static boolean isAdReadyToDisplay(AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->isAdReadyToDisplay()Z");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return false;
		}
		StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->isAdReadyToDisplay()Z");
		boolean isAdReadyToDisplay = appLovinIncentivizedInterstitial.isAdReadyToDisplay();
		StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->isAdReadyToDisplay()Z");
		return isAdReadyToDisplay;
	}

	public static String getZoneId(AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->getZoneId()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->getZoneId()Ljava/lang/String;");
		String zoneId = appLovinIncentivizedInterstitial.getZoneId();
		StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->getZoneId()Ljava/lang/String;");
		return zoneId;
	}

	/**
	 * Zone-bound rewarded-video object, used by load_video when a zone id is given; null when
	 * AppLovin is switched off.
	 */
	public static AppLovinIncentivizedInterstitial create(String str, AppLovinSdk appLovinSdk) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdk;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdk;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
			AppLovinIncentivizedInterstitial create = AppLovinIncentivizedInterstitial.create(str, appLovinSdk);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdk;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
			return create;
		}
		return null;
	}

	/**
	 * Rewarded-video object created from a context alone, used by load_video without a zone; null
	 * when AppLovin is switched off.
	 */
	public static AppLovinIncentivizedInterstitial create(Context context) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Landroid/content/Context;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Landroid/content/Context;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
			AppLovinIncentivizedInterstitial create = AppLovinIncentivizedInterstitial.create(context);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Landroid/content/Context;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
			return create;
		}
		return null;
	}

	/**
	 * Does nothing when AppLovin is switched off, so no load listener runs and no loaded or noads
	 * event follows, even though load_video has returned true.
	 */
	public static void preload(AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial, AppLovinAdLoadListener appLovinAdLoadListener) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->preload(Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->preload(Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
			appLovinIncentivizedInterstitial.preload(appLovinAdLoadListener);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->preload(Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
		}
	}

	/**
	 * Passes the context and all four listeners to the SDK's show in one call; does nothing when
	 * AppLovin is switched off.
	 */
	public static void show(AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial, Context context, AppLovinAdRewardListener appLovinAdRewardListener, AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener, AppLovinAdDisplayListener appLovinAdDisplayListener, AppLovinAdClickListener appLovinAdClickListener) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->show(Landroid/content/Context;Lcom/applovin/sdk/AppLovinAdRewardListener;Lcom/applovin/sdk/AppLovinAdVideoPlaybackListener;Lcom/applovin/sdk/AppLovinAdDisplayListener;Lcom/applovin/sdk/AppLovinAdClickListener;)V");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->show(Landroid/content/Context;Lcom/applovin/sdk/AppLovinAdRewardListener;Lcom/applovin/sdk/AppLovinAdVideoPlaybackListener;Lcom/applovin/sdk/AppLovinAdDisplayListener;Lcom/applovin/sdk/AppLovinAdClickListener;)V");
			appLovinIncentivizedInterstitial.show(context, appLovinAdRewardListener, appLovinAdVideoPlaybackListener, appLovinAdDisplayListener, appLovinAdClickListener);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->show(Landroid/content/Context;Lcom/applovin/sdk/AppLovinAdRewardListener;Lcom/applovin/sdk/AppLovinAdVideoPlaybackListener;Lcom/applovin/sdk/AppLovinAdDisplayListener;Lcom/applovin/sdk/AppLovinAdClickListener;)V");
		}
	}

	/**
	 * Renders the given ad in the given dialog; does nothing when AppLovin is switched off,
	 * although show_interstitial still clears the ad and returns true.
	 */
	public static void showAndRender(AppLovinInterstitialAdDialog appLovinInterstitialAdDialog, AppLovinAd appLovinAd) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->showAndRender(Lcom/applovin/sdk/AppLovinAd;)V");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->showAndRender(Lcom/applovin/sdk/AppLovinAd;)V");
			appLovinInterstitialAdDialog.showAndRender(appLovinAd);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->showAndRender(Lcom/applovin/sdk/AppLovinAd;)V");
		}
	}

	/**
	 * Requests an ad for one zone, with the result sent to the given load listener.
	 */
	public static void loadNextAdForZoneId(AppLovinAdService appLovinAdService, String str, AppLovinAdLoadListener appLovinAdLoadListener) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinAdService;->loadNextAdForZoneId(Ljava/lang/String;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdService;->loadNextAdForZoneId(Ljava/lang/String;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
			appLovinAdService.loadNextAdForZoneId(str, appLovinAdLoadListener);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinAdService;->loadNextAdForZoneId(Ljava/lang/String;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
		}
	}

	/**
	 * Requests the next ad of the given size, with the result sent to the given load listener.
	 */
	public static void loadNextAd(AppLovinAdService appLovinAdService, AppLovinAdSize appLovinAdSize, AppLovinAdLoadListener appLovinAdLoadListener) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
			appLovinAdService.loadNextAd(appLovinAdSize, appLovinAdLoadListener);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
		}
	}

	/**
	 * Null when AppLovin is switched off; both load wrappers test the same flag before using it.
	 */
	public static AppLovinAdService getAdService(AppLovinSdk appLovinSdk) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
			AppLovinAdService adService = appLovinSdk.getAdService();
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
			return adService;
		}
		return null;
	}

	/**
	 * Does nothing when AppLovin is switched off; init still marks the plugin as initialized
	 * afterwards.
	 */
	public static void initializeSdk(Context context) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->initializeSdk(Landroid/content/Context;)V");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->initializeSdk(Landroid/content/Context;)V");
			AppLovinSdk.initializeSdk(context);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->initializeSdk(Landroid/content/Context;)V");
		}
	}

	/**
	 * Click listener for interstitial dialogs, set once by load_interstitial.
	 */
	public static void setAdClickListener(AppLovinInterstitialAdDialog appLovinInterstitialAdDialog, AppLovinAdClickListener appLovinAdClickListener) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
			appLovinInterstitialAdDialog.setAdClickListener(appLovinAdClickListener);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
		}
	}

	/**
	 * Display listener for interstitial dialogs, set once by load_interstitial.
	 */
	public static void setAdDisplayListener(AppLovinInterstitialAdDialog appLovinInterstitialAdDialog, AppLovinAdDisplayListener appLovinAdDisplayListener) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
			appLovinInterstitialAdDialog.setAdDisplayListener(appLovinAdDisplayListener);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
		}
	}

	/**
	 * This third create overload is chosen by its (AppLovinSdk, Context) parameters and builds the
	 * interstitial dialog rather than a rewarded-video object; null when AppLovin is switched off.
	 */
	public static AppLovinInterstitialAdDialog create(AppLovinSdk appLovinSdk, Context context) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
			AppLovinInterstitialAdDialog create = AppLovinInterstitialAd.create(appLovinSdk, context);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
			return create;
		}
		return null;
	}

	/**
	 * Applied only from init when is_GDPR_enabled is true, with the consent value from Lua.
	 */
	public static void setHasUserConsent(boolean z, Context context) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
			AppLovinPrivacySettings.setHasUserConsent(z, context);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
		}
	}

	/**
	 * Called from init only with true, in the same branch as the consent setting.
	 */
	public static void setIsAgeRestrictedUser(boolean z, Context context) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinPrivacySettings;->setIsAgeRestrictedUser(ZLandroid/content/Context;)V");
		if (DexBridge.isSDKEnabled("com.applovin")) {
			StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinPrivacySettings;->setIsAgeRestrictedUser(ZLandroid/content/Context;)V");
			AppLovinPrivacySettings.setIsAgeRestrictedUser(z, context);
			StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinPrivacySettings;->setIsAgeRestrictedUser(ZLandroid/content/Context;)V");
		}
	}
	// </editor-fold>
}
