/*
 * Exposes the Vungle ad SDK to a Corona Lua app as a library of eight functions, registered when
 * the plugin is required. Lua is expected to call init with an app id, a table of placement ids
 * and GDPR flags, then a load function, then the matching show function once the ad can play. The
 * load functions record each placement id's ad kind in the shared placements map, and the load and
 * play callbacks read that map to choose the "type" of each "VungleEvent" they send back with
 * provider, type, status and sometimes info. SDK calls are posted to the UI thread, so the
 * booleans returned to Lua only say that work was posted.
 */
package plugin.bubadu.lib_ads.vungle;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.bubadu.utils.BL_Events;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{
	private static final String TAG = "plugin.vungle 1.02";
	private static final String PLUGIN_VERSION = "plugin.bubadu.lib_ads.vungle 1.02";
	/**
	 * Stays false until Lua calls SetDebugMode(true); print_debug reads it on every call, so a
	 * change takes effect at once.
	 */
	private boolean debug_mode = false;
	/**
	 * Maps a placement id to "interstitial" or "rewardedVideo". The first load call for an id
	 * fixes its kind, because both load functions only add ids that are not yet present. Play
	 * callbacks send no event for ids missing here, while load callbacks fall back to
	 * "interstitial".
	 */
	private HashMap<String, String> placements = new HashMap<String, String>();

	// Corona lua listener 
	private int fListener = -1;

	// LuaLoader constructor
	public LuaLoader() {
		// Registering in the constructor is what routes the runtime's onLoaded through onExiting
		// calls to this instance.
		CoronaEnvironment.addRuntimeListener(this);
	}




	// print if only debug
	private void print_debug(String text){
		if(debug_mode){
			System.out.println(TAG + ": " + text);
		}
	}

	/**
	 * Registers the plugin's Lua functions under the library name passed as the first argument.
	 *
	 * @param L Reference to the Lua state that the require call is being made in.
	 * @return Returns 1, the registered library table.
	 */
	@Override
	public int invoke(LuaState L) {


		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
				new init(),
				new show_interstitial(),
				new load_interstitial(),
				new is_interstitial_loaded(),
				new load_video(),
				new show_video(),
				new is_video_loaded(),
				new SetDebugMode()
		};

		// The library name is the first argument passed by the require call; register leaves the
		// library table on the stack, which is why invoke returns 1.
		String libName = L.toString(1);
		L.register(libName, luaFunctions);

		return 1;
	}

	@Override
	public void onLoaded(CoronaRuntime runtime) {
		
		print_debug("onLoaded");
	}

	@Override
	public void onStarted(CoronaRuntime runtime) {
		
		print_debug("onStarted");
	}

	@Override
	public void onSuspended(CoronaRuntime runtime) {
		
		print_debug("onSuspended");
	}

	@Override
	public void onResumed(CoronaRuntime runtime) {
		
		print_debug("onResumed");
	}


	@Override
	public void onExiting(CoronaRuntime runtime) {
		
		print_debug("onExiting");
		// Releases the registry reference held in fListener and stores -1 to mark it unset.
		CoronaLua.deleteRef(runtime.getLuaState(), fListener);
		fListener = -1;
	}

	private class SetDebugMode implements NamedJavaFunction {

		@Override
		public String getName() {
			return "SetDebugMode";
		}

		@Override
		public int invoke(LuaState L) {
			// No default is given, so a missing or non-boolean argument makes checkBoolean raise a
			// Lua error instead of changing the flag.
			debug_mode = L.checkBoolean(1);
			return 0;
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

			// A missing argument becomes "", which is then passed to canPlayAd as is.
			String placement_id = L.checkString(1, "");

			// Asks the SDK directly, so the answer does not depend on whether the id was recorded
			// in placements.
			boolean loaded = Vungle.canPlayAd(placement_id);

			print_debug("loaded: " + loaded);

			L.pushBoolean(loaded);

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


			final String placement_id = L.checkString(1, "");


			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if (activity == null) {
				print_debug("No activity");
				L.pushBoolean(false);
			}else{
				// canPlayAd is checked on the Lua thread before posting, so true means a play was
				// posted; start, end and error arrive later as events from adPlayListener.
				if(Vungle.canPlayAd(placement_id)){
					activity.runOnUiThread(new Runnable() {
						public void run() {
							AdConfig adConfig = new AdConfig();
							// Only rewarded video changes the back-button setting;
							// show_interstitial plays with a default AdConfig.
							adConfig.setBackButtonImmediatelyEnabled(false);
							Vungle.playAd(placement_id, adConfig, new adPlayListener());
						}
					});
					L.pushBoolean(true);
				}else{
					L.pushBoolean(false);
				}
			}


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

			print_debug("load_video");

			final String placement_id = L.checkString(1, "");

			// containsKey keeps the first kind recorded, e.g. an id loaded first as an
			// interstitial stays "interstitial" after load_video.
			if(!placements.containsKey(placement_id)){
				placements.put(placement_id, "rewardedVideo");
			}

			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if (activity == null) {
				print_debug("No activity");
				L.pushBoolean(false);
			}else{
				// The check and load run later on the UI thread. An ad that can already play
				// yields an immediate "loaded" event with info "already_loaded" instead of a new
				// load, so Lua waits for one "loaded" event in either case.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if(Vungle.canPlayAd(placement_id)){
							print_debug("already loaded");
							Map<String, String> coronaEvent = new HashMap<>();
							coronaEvent.put("provider", "vungle");
							coronaEvent.put("type", "rewardedVideo");
							coronaEvent.put("status", "loaded");
							coronaEvent.put("info", "already_loaded");
							BL_Events.sendRuntimeEvent("VungleEvent", coronaEvent);
						}else{
							print_debug("load new rewarded video");
							Vungle.loadAd(placement_id, new adLoadListener());
						}
					}
				});
				L.pushBoolean(true);
			}

			return 1;
		}
	}


	/**
	 * A fresh listener is created for each play. It turns SDK play callbacks into events whose
	 * status depends on the kind stored in placements.
	 */
	private class adPlayListener implements PlayAdCallback{
		@Override
		public void onAdStart(String placementReferenceId) {
			print_debug("onAdStart " + placementReferenceId);
			final String type = placements.get(placementReferenceId);
			// Ids never passed to a load function produce no play events at all.
			if(type == null){
				return;
			}
			Map<String, String> coronaEvent = new HashMap<>();
			coronaEvent.put("provider", "vungle");
			coronaEvent.put("type", type);

			// The status entry is added only when type matches one of the two kinds written by the
			// load functions.
			if(type == "rewardedVideo"){
				coronaEvent.put("status", "show_video_started");
			}else if(type == "interstitial"){
				coronaEvent.put("status", "opened");
			}

			BL_Events.sendRuntimeEvent("VungleEvent", coronaEvent);
		}

		@Override
		public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
			print_debug("onAdEnd " + placementReferenceId + " finished " + completed + " clicked: " + isCTAClicked);
			final String type = placements.get(placementReferenceId);
			if(type == null){
				return;
			}
			Map<String, String> coronaEvent = new HashMap<>();
			coronaEvent.put("provider", "vungle");
			coronaEvent.put("type", type);

			if(type == "rewardedVideo"){
				// For rewarded video, completed chooses between finished and aborted, e.g. a video
				// closed early yields "show_video_aborted".
				if(completed){
					coronaEvent.put("status", "show_video_finished");
				}else{
					coronaEvent.put("status", "show_video_aborted");
				}
			}else if(type == "interstitial"){
				coronaEvent.put("status", "closed");
			}

			BL_Events.sendRuntimeEvent("VungleEvent", coronaEvent);

			// A click is sent as a second event after the end event, e.g. a completed and clicked
			// rewarded video yields "show_video_finished" and then "clicked".
			if(isCTAClicked){
				Map<String, String> coronaEvent2 = new HashMap<>();
				coronaEvent2.put("provider", "vungle");
				coronaEvent2.put("type", type);
				coronaEvent2.put("status", "clicked");
				BL_Events.sendRuntimeEvent("VungleEvent", coronaEvent2);
			}
		}

		@Override
		public void onError(String placementReferenceId, Throwable throwable) {
			print_debug("onError " + placementReferenceId + " " + throwable.getLocalizedMessage());
			final String type = placements.get(placementReferenceId);
			if(type == null){
				return;
			}
			Map<String, String> coronaEvent = new HashMap<>();
			coronaEvent.put("provider", "vungle");
			coronaEvent.put("type", type);
			// The error text goes into info for both kinds.
			coronaEvent.put("info", throwable.getLocalizedMessage());
			if(type == "rewardedVideo"){
				coronaEvent.put("status", "show_video_error");
			}else if(type == "interstitial"){
				coronaEvent.put("status", "error");
			}
			BL_Events.sendRuntimeEvent("VungleEvent", coronaEvent);
		}
	}


	/**
	 * Shared by load_interstitial and load_video, so a single load callback serves both kinds.
	 */
	private class adLoadListener implements LoadAdCallback{

		/**
		 * Every load result is reported with the type registered for the placement id, or
		 * "interstitial" when the id is not in the map.
		 */
		@Override
		public void onAdLoad(String placementReferenceId) {
			print_debug("interstitial - onAdLoad");
			final String type = placements.get(placementReferenceId);
			Map<String, String> coronaEvent = new HashMap<>();
			coronaEvent.put("provider", "vungle");
			coronaEvent.put("type", type != null ? type : "interstitial");
			coronaEvent.put("status", "loaded");
			BL_Events.sendRuntimeEvent("VungleEvent", coronaEvent);
		}

		@Override
		public void onError(String placementReferenceId, Throwable throwable) {
			print_debug("interstitial - onError");
			final String type = placements.get(placementReferenceId);
			Map<String, String> coronaEvent = new HashMap<>();
			coronaEvent.put("provider", "vungle");
			coronaEvent.put("type", type != null ? type : "interstitial");
			// A load failure is reported with status "noads", and the SDK's message is placed in
			// info.
			coronaEvent.put("status", "noads");
			coronaEvent.put("info", throwable.getLocalizedMessage());
			BL_Events.sendRuntimeEvent("VungleEvent", coronaEvent);
		}
	}



	private class is_interstitial_loaded implements NamedJavaFunction {


		@Override
		public String getName() {
			return "is_interstitial_loaded";
		}

		@Override
		public int invoke(LuaState L) {

			print_debug("is_interstitial_loaded");

			String placement_id = L.checkString(1, "");

			// Same SDK query as is_video_loaded; the two functions differ only in name.
			boolean loaded = Vungle.canPlayAd(placement_id);

			print_debug("loaded: " + loaded);

			L.pushBoolean(loaded);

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


			final String placement_id = L.checkString(1, "");

			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if (activity == null) {
				print_debug("No activity");
				L.pushBoolean(false);
			}else{
				if(Vungle.canPlayAd(placement_id)){
					activity.runOnUiThread(new Runnable() {
						public void run() {
							// Plays with default AdConfig settings.
							Vungle.playAd(placement_id, new AdConfig(), new adPlayListener());
						}
					});
					L.pushBoolean(true);
				}else{
					L.pushBoolean(false);
				}
			}


			return 1;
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

			final String placement_id = L.checkString(1, "");

			// Only the first kind recorded for an id is kept, matching load_video.
			if(!placements.containsKey(placement_id)){
				placements.put(placement_id, "interstitial");
			}

			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if (activity == null) {
				print_debug("No activity");
				L.pushBoolean(false);
			}else{
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if(Vungle.canPlayAd(placement_id)){
							print_debug("already loaded");
							Map<String, String> coronaEvent = new HashMap<>();
							coronaEvent.put("provider", "vungle");
							coronaEvent.put("type", "interstitial");
							coronaEvent.put("status", "loaded");
							coronaEvent.put("info", "already_loaded");
							BL_Events.sendRuntimeEvent("VungleEvent", coronaEvent);
						}else{
							print_debug("load new interstitial");
							Vungle.loadAd(placement_id, new adLoadListener());
						}
					}
				});
				L.pushBoolean(true);
			}

			return 1;
		}
	}


	private class init implements NamedJavaFunction {


		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState L) {

			print_debug("init");

			final String app_id = L.checkString(1, "");
			final List<String> placements_id_list = new ArrayList<>();



			try {
				// A non-table second argument throws here; the catch below prints the stack trace
				// and returns 0, so Lua gets no value and the SDK is never initialized.
				L.checkType(2, LuaType.TABLE);
				// A nil key starts the traversal with next, and pop(1) at the end of each pass
				// removes the value so that the key stays on the stack for the following next
				// call.
				L.pushNil();
				while (L.next(2)) {
					String key = null;
					switch (L.type(-2)) {
						case STRING:
							key = L.toString(-2);
							break;
						case NUMBER:
							// Number keys are turned into strings only for the debug print, e.g.
							// {"p1","p2"} gives keys "1" and "2"; list order follows the table
							// traversal.
							key = Integer.toString(L.toInteger(-2));
							break;
						default:
							break;
					}
					if (key != null) {
						String value = "";
						// Only string values are used; any other value, or an empty string, is
						// skipped, and accepted values are trimmed, e.g. " p1 " becomes "p1".
						switch (L.type(-1)) {
							case STRING:
								value = L.toString(-1);
								break;
							default:
								value = "";
								break;
						}
						if(value == null){
							value = "";
						}
						if(!value.equals("")) {
							print_debug("add_placement [" + key + "] = " + value);
							placements_id_list.add(value.trim());
						}
					}
					L.pop(1);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return 0;
			}


			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if (activity == null) {
				print_debug("No activity");
				L.pushBoolean(false);
			}else{
				print_debug("Init with ap_id: " + app_id);

				// Both flags default to false and are read only when an activity exists.
				final boolean gdpr_consent = L.checkBoolean(3, false);
				final boolean gdpr_request = L.checkBoolean(4, false);


				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The application context is passed to the SDK; the callbacks only log, so
						// Lua learns nothing from them about whether init succeeded.
						Vungle.init(placements_id_list, app_id, CoronaEnvironment.getApplicationContext(), new InitCallback() {
							@Override
							public void onSuccess() {
								print_debug("init success");
							}

							@Override
							public void onError(Throwable throwable) {
								print_debug("init failed " + throwable.getLocalizedMessage());
							}

							@Override
							public void onAutoCacheAdAvailable(String s) {
								// s is the placement reference id
							}
						});

							print_debug("is gdpr_request: " + gdpr_request);

							// Consent is updated right after init is called, without waiting for
							// onSuccess. gdpr_consent matters only when gdpr_request is true;
							// otherwise the consent status is never set.
							if(gdpr_request){
								if(gdpr_consent){
									print_debug("set gdpr consent to: OPTED_IN");
									Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN);
								}else{
									print_debug("set gdpr consent to: OPTED_OUT");
									Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT);
								}
							}



					}
				});
				// True means initialization was posted to the UI thread, not that it succeeded.
				L.pushBoolean(true);
			}

			return 1;
		}
	}


}
