/*
 * Bridges the ironSource ad SDK into a Corona Lua app: require() registers nine Lua functions that
 * initialize the SDK, load, check and show interstitial and rewarded-video ads, toggle debug
 * logging and run an integration check. Lua calls and Corona lifecycle callbacks reach the SDK and
 * the Corona environment only through the public static wrappers at the end of the class. Each
 * wrapper asks SafeDK's DexBridge whether the owning package is enabled, returns a default if not,
 * and otherwise times the real call with StartTimeStats. SDK callbacks flow back through the two
 * inner listener classes as "IronsourceEvent" runtime events, each carrying a string map. The
 * listeners are registered in init, so events arrive only after Lua has called init.
 */
package plugin.bubadu.lib_ads.ironsource;

import android.app.Activity;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.bubadu.utils.BL_Events;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves as both the require() entry point (JavaFunction) and the Corona lifecycle
 * listener, so the debug flag set from Lua is the same one that the lifecycle callbacks and ad
 * listeners read.
 */
public class LuaLoader implements CoronaRuntimeListener, JavaFunction {

	// constants
	private static final String TAG = "plugin.ironsource 1.02";
	private static final String PLUGIN_VERSION = "plugin.bubadu.lib_ads.ironsource 1.02";

	// variables
	private boolean debug_mode  	= false;
	/**
	 * Lua registry reference slot; -1 means no reference is held, and onExiting releases whatever
	 * is stored here and puts it back to -1.
	 */
	private int fListener 			= -1;

	// plugin internal functions
	/**
	 * Constructor
	 *
	 * Set as CoronaRuntimeListener so that we can manage our own state.
	 */
	public LuaLoader() {
		// Registering in the constructor means suspend, resume and exit callbacks reach this
		// instance from the moment the loader is created; if the Corona package is reported
		// disabled, the wrapper skips registration and none of those callbacks arrive.
		LuaLoader.addRuntimeListener(this);
	}

	/**
	 * Output appears only after Lua has turned debug_mode on through SetDebugMode, and goes to
	 * standard output prefixed with TAG, e.g. "plugin.ironsource 1.02: init with app_key: abc".
	 */
	private void print_debug(String msg){
		if(debug_mode)System.out.println(TAG+": "+msg);
	}

	/**
	 * Called when the Corona runtime has been loaded; only logs the event.
	 *
	 * @param runtime Reference to the CoronaRuntime object that this library is a part of.
	 */
	@Override
	public void onLoaded(CoronaRuntime runtime) {
		print_debug("onLoaded");

	}

	/**
	 * Called when this plugin is being loaded via the Lua require() function.
	 *
	 * @param L Reference to the Lua state that the require function was loaded into.
	 * @return Returns the number of values that the require function will return.
	 * <p>
	 * Expected to return 1, the library that the require function is loading.
	 */
	@Override
	public int invoke(LuaState L) {

		// Register/load all plugin functions
		// assume the name of the registered function is what we
		// want the caller to use for the library name
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
				new init(),
				new show_interstitial(),
				new load_interstitial(),
				new is_interstitial_loaded(),
				new load_video(),
				new show_video(),
				new is_video_loaded(),
				new SetDebugMode(),
				new check_integration()
		};

		// The first argument passed to the loader by require() is the module name, so the library
		// table takes whatever name Lua required it under.
		String libName = L.toString( 1 );
		// Builds the library table from each function's getName() value and leaves it on the Lua
		// stack, which is the single value returned to require().
		L.register(libName, luaFunctions);

		return 1;
	}

	// when the Corona runtime is suspended this function will be called
	@Override
	public void onSuspended(CoronaRuntime runtime) {
		print_debug("onSuspended");

		// The activity lookup goes through the wrapper, which may produce a non-Corona default
		// when the Corona package is disabled; only a null result stops the pause here.
		CoronaActivity activity = LuaLoader.getCoronaActivity();
		if (activity == null) {
			print_debug("No activity");
			return;
		}
		// Forwards the suspend to IronSource.onPause so the SDK follows the app's pause state;
		// onResumed mirrors this with onResume.
		LuaLoader.pauseIronSource(activity);
	}

	// when the Corona runtime is resumed this function will be called
	@Override
	public void onResumed(CoronaRuntime runtime) {
		print_debug("onResumed");

		CoronaActivity activity = LuaLoader.getCoronaActivity();
		if (activity == null) {
			print_debug("No activity");
			return;
		}
		LuaLoader.resumeIronSource(activity);
	}

	@Override
	public void onStarted(CoronaRuntime coronaRuntime) {
		print_debug("onStarted");

	}

	// when the Corona runtime is to be exited this function will be called
	@Override
	public void onExiting(CoronaRuntime runtime) {
		print_debug("onExiting");

		// When the Corona package is disabled, the wrapper returns null here and deleteRef then
		// skips its call for the same reason.
		LuaState L = LuaLoader.getLuaState(runtime);

		LuaLoader.deleteRef(L, fListener);
		// Resetting to -1 marks the slot as empty so no stale reference number is kept.
		fListener = -1;
	}

	/**
	 * Lua signature init(app_key, gdpr_consent, gdpr_request); it returns one boolean, which is
	 * false only when no Corona activity is available.
	 */
	private class init implements NamedJavaFunction {
		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState L) {
			// Absent arguments fall back to their defaults, so init() with no arguments passes an
			// empty key and makes no consent call.
			String app_key 		= L.checkString(1,"");
			boolean gdpr_consent= L.checkBoolean(2,false);
			boolean gdpr_request= L.checkBoolean(3,false);

			print_debug("init with app_key: "+app_key);

			CoronaActivity activity = LuaLoader.getCoronaActivity();
			if (activity==null)
			{
				print_debug("No activity");
				L.pushBoolean(false);
			}
			else {

				// Both listeners are attached before the SDK is initialized, so callbacks produced
				// during or right after initialization already have a receiver; each init call
				// replaces them with fresh instances.
				LuaLoader.setInterstitialListener(new InterstitialAdListener());
				LuaLoader.setRewardedVideoListener(new RewardedVideoAdListener());
				print_debug("is gdpr_request: "+gdpr_request);
				// Consent is passed only when Lua asks for it, and it is set before
				// initialization, so it is in place when the SDK starts; e.g. init(key, true,
				// false) ignores the true consent value.
				if(gdpr_request){
					print_debug("set gdpr consent to: "+gdpr_consent);
					LuaLoader.setConsent(gdpr_consent);
				}

				// The key goes to the SDK unchanged, including the empty string when the argument
				// was omitted.
				LuaLoader.initIronSource(activity,app_key);

				// True reports that the calls were issued; the wrappers may skip them silently
				// when the ironSource package is disabled, and load results arrive later as
				// events.
				L.pushBoolean(true);
			}
			return 1;
		}
	}

	/**
	 * Converts each interstitial callback into an "IronsourceEvent" whose map always has provider
	 * "ironsource" and type "interstitial", plus a status of loaded, noads, opened, closed,
	 * show_success, show_error or clicked.
	 */
	private class InterstitialAdListener implements InterstitialListener {
		@Override
		public void onInterstitialAdReady() {
			// Invoked when the interstitial ad was loaded successfully.
			// After this callback, the ad can be presented
			print_debug("onInterstitialAdReady");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","interstitial");
			map.put("status","loaded");

			// Lua code listening for "IronsourceEvent" receives these keys; all values are
			// strings.
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}

		@Override
		public void onInterstitialAdLoadFailed(IronSourceError error) {
			// Invoked when the interstitial ad failed to load.
			// The description of the error can be fetched from the IronSourceError object.
			print_debug("onInterstitialAdLoadFailed");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","interstitial");
			map.put("status","noads");
			// Failure events add the SDK's message as info and its numeric code as a string, e.g.
			// code 509 becomes "509"; with the package disabled the code wrapper yields 0, giving
			// "0".
			map.put("info",LuaLoader.getErrorMessage(error));
			map.put("code",String.valueOf(LuaLoader.getErrorCode(error)));
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);

		}

		@Override
		public void onInterstitialAdOpened() {
			// Invoked when the Interstitial Ad Unit has opened
			print_debug("onInterstitialAdOpened");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","interstitial");
			map.put("status","opened");

			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}

		@Override
		public void onInterstitialAdClosed() {
			// Invoked when the ad is closed and the user is about to return to the application.
			print_debug("onInterstitialAdClosed");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","interstitial");
			map.put("status","closed");
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}

		@Override
		public void onInterstitialAdShowSucceeded() {
			// Invoked when the interstitial ad has opened successfully.
			print_debug("onInterstitialAdShowSucceeded");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","interstitial");
			map.put("status","show_success");
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}

		@Override
		public void onInterstitialAdShowFailed(IronSourceError error) {
			// Invoked when the ad failed to display to the user.
			// The description of the error can be fetched from the IronSourceError object.
			print_debug("onInterstitialAdShowFailed");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","interstitial");
			map.put("status","show_error");
			// Show failures carry info only, with no code key, unlike load failures.
			map.put("info",LuaLoader.getErrorMessage(error));
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}

		@Override
		public void onInterstitialAdClicked() {
			// Invoked when the end user clicked on the interstitial ad.
			print_debug("onInterstitialAdClicked");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","interstitial");
			map.put("status","clicked");
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}
	}
	/**
	 * Converts rewarded-video callbacks into the same "IronsourceEvent" shape with type
	 * "rewardedVideo"; statuses are opened, closed, availability, show_video_started,
	 * show_video_ended, show_video_finished, show_video_error and clicked.
	 */
	private class RewardedVideoAdListener implements RewardedVideoListener{
		@Override
		public void onRewardedVideoAdOpened() {
			// Invoked when the RewardedVideo ad view has opened.
			print_debug("onRewardedVideoAdOpened");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","rewardedVideo");
			map.put("status","opened");
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}

		@Override
		public void onRewardedVideoAdClosed() {
			// Invoked when the RewardedVideo ad view is about to be closed.
			print_debug("onRewardedVideoAdClosed");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","rewardedVideo");
			map.put("status","closed");
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}

		@Override
		public void onRewardedVideoAvailabilityChanged(boolean available) {
			// Reports the new availability of a rewarded video to Lua.
			print_debug("onRewardedVideoAvailabilityChanged");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","rewardedVideo");
			map.put("status","availability");
			// Availability is reported as a status with the state in info: true becomes "loaded"
			// and false becomes "noads", matching the interstitial vocabulary.
			if(available)map.put("info","loaded");
			else map.put("info","noads");
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}

		@Override
		public void onRewardedVideoAdStarted() {
			// Invoked when the video ad starts playing.
			print_debug("onRewardedVideoAdStarted");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","rewardedVideo");
			map.put("status","show_video_started");
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}

		@Override
		public void onRewardedVideoAdEnded() {
			// Invoked when the video ad finishes playing.
			print_debug("onRewardedVideoAdEnded");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","rewardedVideo");
			map.put("status","show_video_ended");
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}

		@Override
		public void onRewardedVideoAdRewarded(Placement placement) {
			// Invoked when User watched the video till end.
			// The reward details are found in the 'placement' value.
			print_debug("onRewardedVideoAdRewarded");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","rewardedVideo");
			map.put("status","show_video_finished");
			// The reward event exposes placement details to Lua as strings; an amount of 10 is
			// sent as "10", and a disabled package yields 0, i.e. "0", through the wrapper.
			map.put("placement",LuaLoader.getPlacementName(placement));
			map.put("reward_name",LuaLoader.getRewardName(placement));
			map.put("reward_amount",Integer.toString(LuaLoader.getRewardAmount(placement)));
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}

		@Override
		public void onRewardedVideoAdShowFailed(IronSourceError error) {
			// Invoked when the video ad failed to display to the user.
			// The description of the error can be fetched from the IronSourceError object
			print_debug("onRewardedVideoAdShowFailed");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","rewardedVideo");
			map.put("status","show_video_error");
			map.put("info",LuaLoader.getErrorMessage(error));
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}

		@Override
		public void onRewardedVideoAdClicked(Placement placement) {
			// Invoked when the user clicked on the rewarded video ad.
			print_debug("onRewardedVideoAdClicked");
			Map<String, String> map = new HashMap<String, String>();
			map.put("provider","ironsource");
			map.put("type","rewardedVideo");
			map.put("status","clicked");
			BL_Events.sendRuntimeEvent("IronsourceEvent", map);
		}
	}

	private class load_interstitial implements NamedJavaFunction {
		@Override
		public String getName() {
			return "load_interstitial";
		}

		@Override
		public int invoke(LuaState L) {
			print_debug("load_interstitial");
			// Returns true immediately; whether the ad actually loaded is reported later through
			// onInterstitialAdReady or onInterstitialAdLoadFailed.
			LuaLoader.loadInterstitial();
			L.pushBoolean(true);
			return 1;
		}
	}
	private class show_interstitial implements NamedJavaFunction {
		@Override
		public String getName() {
			return "show_interstitial";
		}

		@Override
		public int invoke(LuaState L) {
			print_debug("show_interstitial");
			// Readiness is checked first, so when no ad is ready the placement argument is never
			// read and Lua gets false.
			if(LuaLoader.isInterstitialReady())
			{
				String placement = L.checkString(1,"");
				// An empty or omitted placement selects the SDK's no-argument show call, e.g.
				// show_interstitial() versus show_interstitial("level_end").
				if(placement.equals(""))
				{
					print_debug("show_interstitial without placement");
					LuaLoader.showInterstitial();
				}
				else
				{
					print_debug("show_interstitial for placement "+placement);
					LuaLoader.showInterstitial(placement);
				}
				// True means a show was requested, not that it succeeded; show_success or
				// show_error follows as an event.
				L.pushBoolean(true);
			} else
			{
				print_debug("interstitial not ready");
				L.pushBoolean(false);
			}
			return 1;
		}
	}
	private class is_interstitial_loaded implements NamedJavaFunction {
		@Override
		public String getName() {
			return "is_interstitial_loaded";
		}

		@Override
		public int invoke(LuaState L) {
			// Asks the SDK directly on each call, so the answer reflects current state rather than
			// the last event received; it is false whenever the ironSource package is disabled.
			boolean is_ads_loaded  = LuaLoader.isInterstitialReady();
			print_debug("is_interstitial_loaded: "+is_ads_loaded);
			L.pushBoolean(is_ads_loaded);
			return 1;
		}
	}
	private class load_video implements NamedJavaFunction {
		@Override
		public String getName() {
			return "load_video";
		}

		@Override
		public int invoke(LuaState L) {
			// Only logs and reports true; rewarded-video readiness reaches Lua through the
			// availability event or is_video_loaded.
			print_debug("load_video");
			L.pushBoolean(true);
			return 1;
		}
	}
	private class show_video implements NamedJavaFunction {
		@Override
		public String getName() {
			return "show_video";
		}

		@Override
		public int invoke(LuaState L) {
			print_debug("show_video");

			// Same pattern as show_interstitial: availability is checked first, and the placement
			// argument is read only when a video is available.
			if(LuaLoader.isRewardedVideoAvailable()) {
				String placement = L.checkString(1,"");
				if(placement.equals(""))
				{
					print_debug("show_video without placement");
					LuaLoader.showRewardedVideo();
				}
				else
				{
					print_debug("show_video for placement "+placement);
					LuaLoader.showRewardedVideo(placement);
				}

				L.pushBoolean(true);
			}
			else{
				print_debug("rewarded video not ready");
				L.pushBoolean(false);
			}

			return 1;
		}
	}
	private class is_video_loaded implements NamedJavaFunction {
		@Override
		public String getName() {
			return "is_video_loaded";
		}

		@Override
		public int invoke(LuaState L) {

			print_debug("is_video_loaded");

			boolean is_ads_loaded =LuaLoader.isRewardedVideoAvailable();

			print_debug("is_video_loaded: "+is_ads_loaded);

			L.pushBoolean(is_ads_loaded);

			return 1;
		}
	}
	private class check_integration implements NamedJavaFunction {
		@Override
		public String getName() {
			return "check_integration";
		}

		@Override
		public int invoke(LuaState L) {

			// Runs only while debug mode is on, so calling it in normal builds does nothing; it
			// returns no values to Lua in either case.
			if(debug_mode) {
				CoronaActivity activity = LuaLoader.getCoronaActivity();
				if (activity == null) {
					print_debug("No activity");
				} else {
					LuaLoader.validateIntegration(activity);
				}
			}

			return 0;
		}
	}
	private class SetDebugMode implements NamedJavaFunction {
		@Override
		public String getName() {
			return "SetDebugMode";
		}

		@Override
		public int invoke(LuaState L) {
			// No default is given here, unlike init's arguments, so the first argument is
			// required.
			debug_mode = L.checkBoolean(1);
			
			return 0;
		}
	}

	/**
	 * Every static wrapper below follows one pattern: log the call, return a default when
	 * DexBridge reports the owning package disabled, otherwise bracket the real call with
	 * StartTimeStats start and stop measures. Here the default is 0.
	 */
	public static int getErrorCode(IronSourceError ironSourceError) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceError;->getErrorCode()I");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/logger/IronSourceError;->getErrorCode()I");
        // The timing stops only on a normal return; if the wrapped call throws, stopMeasure is not
        // reached.
        int ___result = ironSourceError.getErrorCode();
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceError;->getErrorCode()I");
        return ___result;
    }

	public static String getErrorMessage(IronSourceError ironSourceError) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceError;->getErrorMessage()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            // For String results the disabled-case value is whatever DexBridge.generateEmptyObject
            // gives for the String type.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/logger/IronSourceError;->getErrorMessage()Ljava/lang/String;");
        String ___result = ironSourceError.getErrorMessage();
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceError;->getErrorMessage()Ljava/lang/String;");
        return ___result;
    }

	public static int getRewardAmount(Placement placement) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/model/Placement;->getRewardAmount()I");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/model/Placement;->getRewardAmount()I");
        int ___result = placement.getRewardAmount();
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/model/Placement;->getRewardAmount()I");
        return ___result;
    }

	public static String getRewardName(Placement placement) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/model/Placement;->getRewardName()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/model/Placement;->getRewardName()Ljava/lang/String;");
        String ___result = placement.getRewardName();
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/model/Placement;->getRewardName()Ljava/lang/String;");
        return ___result;
    }

	public static String getPlacementName(Placement placement) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/model/Placement;->getPlacementName()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/model/Placement;->getPlacementName()Ljava/lang/String;");
        String ___result = placement.getPlacementName();
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/model/Placement;->getPlacementName()Ljava/lang/String;");
        return ___result;
    }

	/**
	 * Both show_interstitial and is_interstitial_loaded rely on this; when the package is disabled
	 * the false default makes show_interstitial report false without trying to show.
	 */
	public static boolean isInterstitialReady() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->isInterstitialReady()Z");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->isInterstitialReady()Z");
        boolean ___result = IronSource.isInterstitialReady();
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->isInterstitialReady()Z");
        return ___result;
    }

	/**
	 * Placement-specific variant, used when Lua passes a non-empty placement name.
	 */
	public static void showInterstitial(String str) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->showInterstitial(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->showInterstitial(Ljava/lang/String;)V");
        IronSource.showInterstitial(str);
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->showInterstitial(Ljava/lang/String;)V");
    }

	/**
	 * No-placement variant, used for an empty or omitted placement.
	 */
	public static void showInterstitial() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->showInterstitial()V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->showInterstitial()V");
        IronSource.showInterstitial();
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->showInterstitial()V");
    }

	public static void loadInterstitial() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->loadInterstitial()V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->loadInterstitial()V");
        IronSource.loadInterstitial();
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->loadInterstitial()V");
    }

	/**
	 * Gatekeeper for show_video and the answer for is_video_loaded; false when the package is
	 * disabled.
	 */
	public static boolean isRewardedVideoAvailable() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->isRewardedVideoAvailable()Z");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->isRewardedVideoAvailable()Z");
        boolean ___result = IronSource.isRewardedVideoAvailable();
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->isRewardedVideoAvailable()Z");
        return ___result;
    }

	/**
	 * Called by show_video only after availability was confirmed and with a non-empty placement.
	 */
	public static void showRewardedVideo(String str) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->showRewardedVideo(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->showRewardedVideo(Ljava/lang/String;)V");
        IronSource.showRewardedVideo(str);
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->showRewardedVideo(Ljava/lang/String;)V");
    }

	public static void showRewardedVideo() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->showRewardedVideo()V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->showRewardedVideo()V");
        IronSource.showRewardedVideo();
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->showRewardedVideo()V");
    }

	/**
	 * Reached only from check_integration, and only while debug mode is on.
	 */
	public static void validateIntegration(Activity activity) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/integration/IntegrationHelper;->validateIntegration(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/integration/IntegrationHelper;->validateIntegration(Landroid/app/Activity;)V");
        IntegrationHelper.validateIntegration(activity);
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/integration/IntegrationHelper;->validateIntegration(Landroid/app/Activity;)V");
    }

	/**
	 * Called from init only when gdpr_request is true, and before initIronSource.
	 */
	public static void setConsent(boolean z) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->setConsent(Z)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->setConsent(Z)V");
        IronSource.setConsent(z);
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->setConsent(Z)V");
    }

	/**
	 * Rewarded-video listener registration; init calls this and the interstitial one before
	 * initIronSource.
	 */
	public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->setRewardedVideoListener(Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->setRewardedVideoListener(Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;)V");
        IronSource.setRewardedVideoListener(rewardedVideoListener);
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->setRewardedVideoListener(Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;)V");
    }

	public static void setInterstitialListener(InterstitialListener interstitialListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->setInterstitialListener(Lcom/ironsource/mediationsdk/sdk/InterstitialListener;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->setInterstitialListener(Lcom/ironsource/mediationsdk/sdk/InterstitialListener;)V");
        IronSource.setInterstitialListener(interstitialListener);
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->setInterstitialListener(Lcom/ironsource/mediationsdk/sdk/InterstitialListener;)V");
    }

	/**
	 * SDK initialization with the activity and app key from init; the listener and consent
	 * wrappers are meant to run before this.
	 */
	public static void initIronSource(Activity activity, String str) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->init(Landroid/app/Activity;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->init(Landroid/app/Activity;Ljava/lang/String;)V");
        IronSource.init(activity, str);
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->init(Landroid/app/Activity;Ljava/lang/String;)V");
    }

	/**
	 * Driven by the Corona resume callback, pairing with pauseIronSource on suspend.
	 */
	public static void resumeIronSource(Activity activity) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->onResume(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->onResume(Landroid/app/Activity;)V");
        IronSource.onResume(activity);
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->onResume(Landroid/app/Activity;)V");
    }

	/**
	 * Driven by the Corona suspend callback.
	 */
	public static void pauseIronSource(Activity activity) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->onPause(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.supersonicads",
			"Lcom/ironsource/mediationsdk/IronSource;->onPause(Landroid/app/Activity;)V");
        IronSource.onPause(activity);
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->onPause(Landroid/app/Activity;)V");
    }

	/**
	 * Unlike the other object-returning wrappers, this one returns null when the Corona package is
	 * disabled.
	 */
	public static LuaState getLuaState(CoronaRuntime coronaRuntime) {
        Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaRuntime;->getLuaState()Lcom/naef/jnlua/LuaState;");
        if (!DexBridge.isSDKEnabled("com.ansca.corona")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.ansca.corona",
			"Lcom/ansca/corona/CoronaRuntime;->getLuaState()Lcom/naef/jnlua/LuaState;");
        LuaState ___result = coronaRuntime.getLuaState();
        StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaRuntime;->getLuaState()Lcom/naef/jnlua/LuaState;");
        return ___result;
    }

	/**
	 * Used by init, the lifecycle callbacks and check_integration; callers treat only null as "no
	 * activity".
	 */
	public static CoronaActivity getCoronaActivity() {
        Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaEnvironment;->getCoronaActivity()Lcom/ansca/corona/CoronaActivity;");
        if (!DexBridge.isSDKEnabled("com.ansca.corona")) {
            return (CoronaActivity) DexBridge.generateEmptyObject("Lcom/ansca/corona/CoronaActivity;");
        }
        StartTimeStats.getInstance().startMeasure("com.ansca.corona",
			"Lcom/ansca/corona/CoronaEnvironment;->getCoronaActivity()Lcom/ansca/corona/CoronaActivity;");
        CoronaActivity ___result = CoronaEnvironment.getCoronaActivity();
        StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaEnvironment;->getCoronaActivity()Lcom/ansca/corona/CoronaActivity;");
        return ___result;
    }

	/**
	 * Used only in onExiting to release the stored registry reference.
	 */
	public static void deleteRef(LuaState luaState, int i) {
        Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaLua;->deleteRef(Lcom/naef/jnlua/LuaState;I)V");
        if (!DexBridge.isSDKEnabled("com.ansca.corona")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.ansca.corona",
			"Lcom/ansca/corona/CoronaLua;->deleteRef(Lcom/naef/jnlua/LuaState;I)V");
        CoronaLua.deleteRef(luaState, i);
        StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaLua;->deleteRef(Lcom/naef/jnlua/LuaState;I)V");
    }

	/**
	 * Called once per loader instance from the constructor; skipped when the Corona package is
	 * disabled.
	 */
	public static void addRuntimeListener(CoronaRuntimeListener coronaRuntimeListener) {
        Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaEnvironment;->addRuntimeListener(Lcom/ansca/corona/CoronaRuntimeListener;)V");
        if (!DexBridge.isSDKEnabled("com.ansca.corona")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.ansca.corona",
			"Lcom/ansca/corona/CoronaEnvironment;->addRuntimeListener(Lcom/ansca/corona/CoronaRuntimeListener;)V");
        CoronaEnvironment.addRuntimeListener(coronaRuntimeListener);
        StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaEnvironment;->addRuntimeListener(Lcom/ansca/corona/CoronaRuntimeListener;)V");
    }
}
