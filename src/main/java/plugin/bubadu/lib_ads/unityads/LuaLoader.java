/*
 * Connects Lua scripts in a Corona app to the Unity Ads SDK. When the library is required, invoke
 * registers eight named functions. init starts the SDK with a listener and can write GDPR consent
 * metadata. The load functions record each placement id's ad type in the shared placements map and
 * report readiness as "UnityAdsEvent" runtime events, and the show functions display a ready
 * placement. The listener reads that map to turn SDK start and finish callbacks into events, so a
 * placement must pass through a load call before it is shown, or its callbacks send nothing.
 */
package plugin.bubadu.lib_ads.unityads;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.bubadu.utils.BL_Events;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.util.HashMap;
import java.util.Map;

// This corresponds to the name of the Lua library,
// e.g. [Lua] require "plugin.bubadu.lib_ads.unityads"
public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{
	/**
	 * Prefix for every line print_debug writes to standard output.
	 */
	private static final String TAG = "plugin.unityads 1.01";
	private static final String PLUGIN_VERSION = "plugin.bubadu.lib_ads.unityads 1.01";
	/**
	 * Lua registry reference; -1 marks that none is held, and onExiting resets it to -1 after
	 * releasing it.
	 */
	private int fListener;
	private boolean debug_mode = false;
	/**
	 * Maps a placement id to "rewardedVideo" or "interstitial". The first load call for an id
	 * fixes its type: after load_video("p") then load_skippable_video("p"), "p" stays
	 * "rewardedVideo".
	 */
	private HashMap<String,String> placements;

	/**
	 * Constructor - add runtime listener
	 */
	public LuaLoader()
	{
		fListener = -1;
		placements = new HashMap<String,String>();

		// Set up this plugin to listen for Corona runtime events
		CoronaEnvironment.addRuntimeListener(this);
	}

	/**
	 * Prints only once SetDebugMode(true) has run from Lua, since debug_mode starts false.
	 */
	private void print_debug(String msg){
		if(this.debug_mode){
			System.out.println(TAG + ": " + msg);
		}
	}

    /**
     * Called when the Lua library is required; registers the plugin functions.
     */
    @Override
    public int invoke(LuaState L)
    {
		// Array order does not matter; each function is exposed to Lua under the name its getName
		// returns.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new init(),
			new load_skippable_video(),
			new show_skippable_video(),
			new is_skippable_video_loaded(),
			new load_video(),
			new show_video(),
			new is_video_loaded(),
			new SetDebugMode()
		};

		// Register this plugin into Lua with the following function.
		// The first argument is used as library name, e.g. [Lua] require "plugin.bubadu.lib_ads.unityads"
		String libName = L.toString( 1 );
		// JNLua's register builds the module table from these functions and leaves it on the
		// stack, which the return of 1 hands back to require.
		L.register(libName, luaFunctions);

		return 1;
    }

	public void onLoaded(CoronaRuntime runtime) {
		this.print_debug("onLoaded");
	}

	public void onStarted(CoronaRuntime runtime) {
		this.print_debug("onStarted");
	}

	public void onSuspended(CoronaRuntime runtime) {
		this.print_debug("onSuspended");
	}

	public void onResumed(CoronaRuntime runtime) {
		this.print_debug("onResumed");
	}

	public void onExiting(CoronaRuntime runtime) {
		this.print_debug("onExiting");
		// Frees the registry reference while the Lua state still exists, then resets the field so
		// it is not freed twice.
		final LuaState L = runtime.getLuaState();
		CoronaLua.deleteRef( L, fListener );
		fListener = -1;
	}
	
	private class SetDebugMode implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "SetDebugMode";
		}

		@Override
		public int invoke( LuaState L )
		{
			// No default is given, so a missing or non-boolean first argument raises a Lua error
			// instead of changing the flag.
			debug_mode = L.checkBoolean( 1 );
			return 0;
		}
	}

	/**
	 * Runs on SDK callbacks; only start and finish produce Lua events, while ready and error are
	 * only logged.
	 */
	private class unityAdsListener implements IUnityAdsListener {
		@Override
		public void onUnityAdsReady(String placementId) {
			print_debug("onUnityAdsReady: " + placementId);
		}

		@Override
		public void onUnityAdsStart(String placementId) {
			print_debug("onUnityAdsStart: " + placementId);
			String placement_type = placements.get(placementId);
			// Placements never passed to a load function have no type, so their callbacks are
			// dropped silently.
			if(placement_type == null) return;
			Map<String,String> data = new HashMap<String,String>();
			data.put("provider","unityads");
			data.put("type",placement_type);
			// Example: "rv" recorded by load_video starts, giving {provider=unityads,
			// type=rewardedVideo, status=show_video_started}.
			if(placement_type.equals("rewardedVideo")){
				data.put("status","show_video_started");
			}else if(placement_type.equals("interstitial")){
				data.put("status","displayed");
			}
			BL_Events.sendRuntimeEvent("UnityAdsEvent",data);
		}

		@Override
		public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
			print_debug("onUnityAdsFinish: " + placementId + " - " + finishState);
			String placement_type = placements.get(placementId);
			if(placement_type == null) return;
			Map<String,String> data = new HashMap<String,String>();
			data.put("provider","unityads");
			data.put("type",placement_type);
			if(placement_type.equals("rewardedVideo")){
				// Only COMPLETED counts as finished; a skipped or failed view reports
				// show_video_aborted. Interstitials always report finished, whatever the state.
				if(finishState == UnityAds.FinishState.COMPLETED) {
					data.put("status", "show_video_finished");
				}else{
					data.put("status", "show_video_aborted");
				}
			}else if(placement_type.equals("interstitial")){
				data.put("status","finished");
			}
			BL_Events.sendRuntimeEvent("UnityAdsEvent",data);
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
			// Errors send no event to Lua, so a script waiting on a show result gets no reply
			// here.
			print_debug("onUnityAdsError: " + unityAdsError + " - " + s);
		}
	}

	private class init implements NamedJavaFunction
	{

		@Override
		public String getName()
		{
			return "init";
		}

		@Override
		public int invoke( LuaState L )
		{
			// Every argument is optional; a missing game id becomes an empty string, and all three
			// flags default to false.
			String game_id = L.checkString(1,"");
			boolean test_mode = L.checkBoolean(2,false);
			boolean gdpr_consent = L.checkBoolean(3,false);
			boolean gdpr_request = L.checkBoolean(4,false);
			print_debug("init with game_id: " + game_id);
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

			// Returns false without an activity, because the SDK needs one to initialize.
			if(activity == null){
				print_debug("No activity");
				L.pushBoolean(false);
			}else{
				// Returns true as soon as initialization is requested. Readiness arrives later and
				// is only observable through the load and is_*_loaded functions.
				UnityAds.initialize(activity, game_id, new unityAdsListener(), test_mode);
				print_debug("is gdpr_request: " + gdpr_request);
				// Consent metadata is written only when gdpr_request is true; otherwise
				// gdpr_consent is ignored.
				if(gdpr_request) {
					print_debug("set gdpr consent to: " + gdpr_consent);
					MetaData gdprMetaData = new MetaData(activity);
					gdprMetaData.set("gdpr.consent", gdpr_consent);
					gdprMetaData.commit();
				}
				L.pushBoolean(true);
			}

			return 1;
		}
	}

	private class load_video implements NamedJavaFunction
	{

		@Override
		public String getName()
		{
			return "load_video";
		}

		@Override
		public int invoke( LuaState L )
		{
			String placement_id = L.checkString(1,"");
			print_debug("load_video for placement: " + placement_id);
			// Recording the type before the activity check means it is stored even when this call
			// returns false.
			if(!placements.containsKey(placement_id)) placements.put(placement_id,"rewardedVideo");

			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

			if(activity == null){
				print_debug("No activity");
				L.pushBoolean(false);
			}else if(UnityAds.isReady(placement_id)){
				print_debug("already loaded");
				Map<String,String> data = new HashMap<String,String>();
				data.put("provider","unityads");
				data.put("type","rewardedVideo");
				data.put("status","loaded");
				BL_Events.sendRuntimeEvent("UnityAdsEvent",data);
				L.pushBoolean(true);
			}else{
				print_debug("no ads");
				Map<String,String> data = new HashMap<String,String>();
				data.put("provider","unityads");
				data.put("type","rewardedVideo");
				data.put("status","noads");
				BL_Events.sendRuntimeEvent("UnityAdsEvent",data);
				L.pushBoolean(false);
			}

			return 1;
		}
	}

	private class is_video_loaded implements NamedJavaFunction
	{

		@Override
		public String getName()
		{
			return "is_video_loaded";
		}

		@Override
		public int invoke( LuaState L )
		{
			print_debug("is_video_loaded");
			String placement_id = L.checkString(1,"");
			// Queries readiness directly, with no activity check and no event.
			L.pushBoolean(UnityAds.isReady(placement_id));
			return 1;
		}
	}

	private class show_video implements NamedJavaFunction
	{

		@Override
		public String getName()
		{
			return "show_video";
		}

		@Override
		public int invoke( LuaState L )
		{
			String placement_id = L.checkString(1,"");
			print_debug("show_video for placement_id: " + placement_id);
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

			if(activity == null){
				print_debug("No activity");
				L.pushBoolean(false);
			}else if(UnityAds.isReady(placement_id)){
				// The return value only confirms the show request; start and finish results arrive
				// through the listener.
				UnityAds.show(activity, placement_id);
				L.pushBoolean(true);
			}else{
				print_debug("rewardedVideo not ready");
				L.pushBoolean(false);
			}
			return 1;
		}
	}

	private class is_skippable_video_loaded implements NamedJavaFunction
	{

		@Override
		public String getName()
		{
			return "is_skippable_video_loaded";
		}

		@Override
		public int invoke( LuaState L )
		{
			print_debug("is_skippable_video_loaded");
			String placement_id = L.checkString(1,"");
			// Same check as is_video_loaded; the two differ only in name.
			L.pushBoolean(UnityAds.isReady(placement_id));
			return 1;
		}
	}

	private class load_skippable_video implements NamedJavaFunction
	{

		@Override
		public String getName()
		{
			return "load_skippable_video";
		}

		@Override
		public int invoke( LuaState L )
		{
			String placement_id = L.checkString(1,"");
			print_debug("load_skippable_video for placement_id: " + placement_id);
			// Marks the placement as an interstitial, which decides the status strings the
			// listener sends.
			if(!placements.containsKey(placement_id)) placements.put(placement_id,"interstitial");
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

			if(activity == null){
				print_debug("No activity");
				L.pushBoolean(false);
			}else if(UnityAds.isReady(placement_id)){
				print_debug("already loaded");
				Map<String,String> data = new HashMap<String,String>();
				data.put("provider","unityads");
				data.put("type","interstitial");
				data.put("status","loaded");
				BL_Events.sendRuntimeEvent("UnityAdsEvent",data);
				L.pushBoolean(true);
			}else{
				print_debug("no ads");
				Map<String,String> data = new HashMap<String,String>();
				data.put("provider","unityads");
				data.put("type","interstitial");
				data.put("status","noads");
				BL_Events.sendRuntimeEvent("UnityAdsEvent",data);
				L.pushBoolean(false);
			}

			return 1;
		}
	}

	private class show_skippable_video implements NamedJavaFunction
	{

		@Override
		public String getName()
		{
			return "show_skippable_video";
		}

		@Override
		public int invoke( LuaState L )
		{
			String placement_id = L.checkString(1,"");
			print_debug("show_skippable_video for placement_id: " + placement_id);
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

			if(activity == null){
				print_debug("No activity");
				L.pushBoolean(false);
			}else if(UnityAds.isReady(placement_id)){
				// Same display path as show_video; the event type comes from the placements map,
				// not from which show function was called.
				UnityAds.show(activity, placement_id);
				L.pushBoolean(true);
			}else{
				print_debug("skippable_video not ready");
				L.pushBoolean(false);
			}
			return 1;
		}
	}
}
