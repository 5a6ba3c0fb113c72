/*
 * Exposes myTarget banner, interstitial and a second interstitial-based "rewardedVideo" slot to
 * Corona Lua code as a library of named functions registered by invoke. Each Lua function checks
 * its arguments, looks up the Corona activity and either calls the ad SDK directly or posts banner
 * and privacy work to the UI thread, then returns a boolean at once. Results arrive later through
 * the listener classes, which update the shared loaded flags and forward "MyTargetEvent" maps with
 * provider, type and status keys through BL_Events. A show call succeeds only after a load call
 * and its onLoad callback, and each show clears its flag, so every display needs a fresh load.
 * Runtime lifecycle callbacks pause, resume and finally destroy the ad objects.
 */
package plugin.bubadu.lib_ads.mytarget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.bubadu.utils.BL_Events;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.my.target.common.MyTargetPrivacy;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The constructor registers the instance as a Corona runtime listener, so the onSuspended,
 * onResumed and onExiting callbacks below reach the same instance that holds the ad objects.
 */
@SuppressWarnings({"unused"})
public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{
	// Prefix on every debug line printed by print_debug.
	private static final String TAG = "plugin.mytarget 1.02";
	private static final String PLUGIN_VERSION = "plugin.bubadu.lib_ads.mytarget 1.02";
	
	// Gates print_debug output and is changed only by the Lua SetDebugMode function.
	private boolean debug_mode = false;
	// Visibility the Lua side last asked for: load_banner and show_banner set it true, and
	// hide_banner sets it false. bannerListener.onLoad reads it, so a banner that finishes loading
	// after hide_banner stays hidden.
	private boolean banner_visibility = true;
	// Set by the listeners' onLoad and cleared by onNoAd and init. The interstitial and rewarded
	// flags are also cleared by their show calls, while banner_loaded is never cleared by showing.
	// load_banner skips load() while it is true.
	private boolean banner_loaded = false;
	private boolean interstitial_loaded = false;
	private boolean rewarded_loaded = false;
	
	// Each ad object is created lazily by its first load call and then reused. A later call with a
	// different slot id (or a different banner position) keeps the first object's settings.
	private MyTargetView		    banner;
	private InterstitialAd			interstitial;
	private InterstitialAd			rewarded_video;
	
	// Lua registry reference released in onExiting, where it is reset to -1.
	private int fListener = -1;

	/*
	 @ print to debug output
	 */
	private void print_debug(String message) {
		// Output goes to standard out only while debug mode is on.
		if (debug_mode) {
			System.out.println(TAG + ": " + message);
		}
	}
	
	/**
	 * Constructor
	 */
	public LuaLoader() {
		//Let Corona know we want to know about some events.
		CoronaEnvironment.addRuntimeListener(this);
	}
	
	/**
	 * Invoked by Corona.
	 * Add all lua functions here
	 */
	@Override
	public int invoke(LuaState L) {
		
		// Each entry's getName supplies the key under which the function appears in the Lua
		// library table.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
                new init(),
				new load_banner(),
				new show_banner(),
				new hide_banner(),
				new show_interstitial(),
				new load_interstitial(),
				new load_video(),
				new show_video(),
				new SetDebugMode(),
        };

        // Stack index 1 holds the library name that Corona passes when the plugin is required.
        String libName = L.toString( 1 );

		// JNLua builds the module table from the functions and leaves it on the stack. Returning 1
		// hands that table back as the result of require.
		L.register(libName, luaFunctions);

        return 1;
	}
	
	/**
	 * Called when this library is first loaded.
	 */
	@Override
	public void onLoaded(CoronaRuntime runtime) {
		print_debug("onLoaded");
	}
	
	/**
	 * Called when this library is started to be used in Lua code.
	 */
	@Override
	public void onStarted(CoronaRuntime runtime) {
		print_debug("onStarted");
	}
	
	/**
	 * Called when this library is suspended.
	 */
	@Override
	public void onSuspended(CoronaRuntime runtime) {

		print_debug("onSuspended");

		// The activity can be null while the runtime is starting or tearing down, and then there
		// is no view to pause.
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if ( activity == null ) {
			print_debug("No activity");
			return;
		}
		
		// MyTargetView is an Android view, so its calls are posted to the UI thread rather than
		// run on the Lua thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (banner != null) {
					// Pauses the banner while the app is suspended; onResumed calls resume to undo
					// this.
					banner.pause();
				}
			}
		});
	}
	
	/**
	 * Called when this library is resumed.
	 */
	@Override
	public void onResumed(CoronaRuntime runtime) {

		print_debug("onResumed");

		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if ( activity == null ) {
			print_debug("No activity");
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (banner != null) {
					banner.resume();
				}
			}
		});
	}
	
	/**
	 * Called when this library is exiting.
	 */
	@Override
	public void onExiting(CoronaRuntime runtime) {

		print_debug("onExiting");

		// Even without an activity, the method falls through so the Lua reference below is still
		// released.
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if ( activity == null ) {
			print_debug("No activity");
			// continue because we still need to delete listener
		} else {

			// Destruction is posted and runs later. The fields keep pointing at the destroyed
			// objects, because nothing here sets them to null.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (interstitial != null) {
						interstitial.destroy();
					}

					if (rewarded_video != null) {
						rewarded_video.destroy();
					}

					if (banner != null) {

						// Detaches the banner from the overlay it was added to in load_banner
						// before destroying it.
						ViewGroup parent = (ViewGroup) banner.getParent();
						if (parent != null) {
							parent.removeView(banner);
						}
						banner.destroy();
					}
				}
			});
		}
		// Runs on the calling thread right away, so it can finish before the posted cleanup above
		// has run.
		CoronaLua.deleteRef( runtime.getLuaState(), fListener );
		fListener = -1;
	}
	
	// [Lua] MyTarget.init(gdpr_consent, gdpr_request)
	private class init implements  NamedJavaFunction {

		
		@Override
		public String getName() {
			return "init";
		}
		
		@Override
		public int invoke( LuaState L )
		{
			print_debug("init");
			
			// Clears every loaded flag but keeps the ad objects. After init, show_interstitial and
			// show_video return false until a new onLoad arrives.
			banner_loaded = false;
			interstitial_loaded = false;
			rewarded_loaded = false;
			
			// Both arguments default to false when absent, so init() with no arguments leaves
			// privacy settings untouched.
			final boolean gdpr_consent = L.checkBoolean(1, false);
			final boolean gdpr_request = L.checkBoolean(2, false);

			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if ( activity == null ) {
				print_debug("No activity");
				L.pushBoolean(false);
				return 1;
			}

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					print_debug("is gdpr_request: " + gdpr_request);
					// Consent is applied only when gdpr_request is true, and that path also marks
					// the user as age restricted whatever the consent value is.
					if (gdpr_request) {
						// set gdpr user consent
						print_debug("set gdpr consent to: " + gdpr_consent);
						MyTargetPrivacy.setUserConsent(gdpr_consent);
						MyTargetPrivacy.setUserAgeRestricted(true);
					}

				}
			});
			
			// Returns true before the posted privacy calls have run.
			L.pushBoolean(true);
			return 1;
		}
	}
	
	// [Lua] MyTarget.load_banner(slot_id_param, banner_position)
	private class load_banner implements  NamedJavaFunction {
		
		
		@Override
		public String getName() {
			return "load_banner";
		}
		
		@Override
		public int invoke( LuaState L )
		{
			print_debug("load_banner");

			final int slot_id; // int
			final String banner_position; // String
			try {
				// A missing argument defaults to "", which parseInt rejects. For example, "12345"
				// gives slot 12345, while "" or "abc" throws and ends in the catch, which returns
				// false to Lua.
				final String slot_id_param = L.checkString(1, "");
				slot_id = Integer.parseInt(slot_id_param);

				// Only the exact string "bottom" gives a bottom banner; any other value, including
				// the default, places it at the top.
				banner_position = L.checkString(2, "top");

				print_debug("slot_id_param: " + slot_id_param);
			} catch (Exception e) {
				e.printStackTrace();
				L.pushBoolean(false);
				return 1;
			}
			
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if ( activity == null ) {
				print_debug("No activity");
				L.pushBoolean(false);
				return 1;
			}

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					// Calling load_banner also means "show", even after an earlier hide_banner.
					banner_visibility = true;
					
					if(banner == null) {

						print_debug("create new banner");
							
						// Created only on the first call; later calls take the else branch below
						// and reuse this view.
						banner = new MyTargetView(activity);

						banner.init(slot_id);
						
						banner.setListener(new bannerListener());
						// The banner is layered over Corona's rendering surface through the
						// activity's overlay FrameLayout.
						FrameLayout adContainer = activity.getOverlayView();
						
						FrameLayout.LayoutParams layoutParams;
						if (banner_position.equals("bottom")) {
							// banner centered on bottom of screen
							layoutParams = new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.WRAP_CONTENT,
									FrameLayout.LayoutParams.WRAP_CONTENT,
									Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM
							);
						} else {
							// banner centered on top of screen
							layoutParams = new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.WRAP_CONTENT,
									FrameLayout.LayoutParams.WRAP_CONTENT,
									Gravity.CENTER_HORIZONTAL | Gravity.TOP
							);
						}

						// check if banner instance is still alive
						if (banner != null) {
							// WRAP_CONTENT plus the gravity chosen above centres the banner
							// horizontally at the top or bottom edge.
							adContainer.addView(banner, layoutParams);
						}
					} else {
						
						// Reuse path: the existing view is only made visible, and its slot and
						// position stay as first created.
						banner.setVisibility(View.VISIBLE);
					}

					// A new request is sent only when no banner has loaded yet. After onNoAd has
					// cleared the flag, the next load_banner retries; once a banner is loaded, the
					// call just shows it.
					if (!banner_loaded) {
						print_debug("reload banner");
						banner.load();
					}
					
				}
			});
			
			L.pushBoolean(true);
			return 1;
		}
	}
	
	// Receives callbacks for the single banner view. Each callback sends a "banner" event whose
	// status is loaded, noads or clicked.
	private class bannerListener implements MyTargetView.MyTargetViewListener {
		
		public void onLoad(MyTargetView mtView) {
			print_debug("onLoad");
								
			// Marks the banner as loaded, so later load_banner calls skip load().
			banner_loaded = true;
                                
            // Starts display of the banner that just loaded.
            mtView.start();
			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "banner");
			event.put("status", "loaded");

			// Hands the event map to BL_Events under the name MyTargetEvent for delivery to Lua.
			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
			
			// if ad should shown immediately
			if (banner != null) {
				// Hides the banner first and re-shows it only if banner_visibility is true, so the
				// view matches the last show_banner or hide_banner call.
				banner.setVisibility(View.GONE);
				if (banner_visibility) {
					banner.setVisibility(View.VISIBLE);
				}
			}
		}
		
		public void onNoAd(String error, MyTargetView mtView) {
			print_debug("onNoAd");
			banner_loaded = false;

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "banner");
			event.put("status", "noads");
			// The noads event carries the SDK's error string under "info".
			event.put("info", error);

			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}
		
		public void onClick(MyTargetView mtView) {
			print_debug("onClick");

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "banner");
			event.put("status", "clicked");
			
			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}
	}
	
	// [Lua] MyTarget.show_banner()
	private class show_banner implements NamedJavaFunction {
		
		
		@Override
		public String getName() {
			return "show_banner";
		}
		
		@Override
		public int invoke(LuaState L) {
			print_debug("show_banner");
			
			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if ( activity == null ) {
				print_debug("No activity");
				L.pushBoolean(false);
				return 1;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The flag is set even when no banner exists yet, and true is returned in that
					// case too.
					banner_visibility = true;
					if (banner != null) {
						banner.setVisibility(View.VISIBLE);
						print_debug("set banner visible");
					}
				}
			});
			L.pushBoolean(true);
			return 1;
		}
	}
	
	// [Lua] MyTarget.hide_banner()
	private class hide_banner implements NamedJavaFunction {
		
		
		@Override
		public String getName() {
			return "hide_banner";
		}
		
		@Override
		public int invoke(LuaState L) {
			print_debug("hide_banner");
			
			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if ( activity == null ) {
				print_debug("No activity");
				L.pushBoolean(false);
				return 1;
			}
			
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					// Clearing the flag keeps a banner that is still loading hidden when its
					// onLoad arrives.
					banner_visibility = false;
					if (banner != null) {
						banner.setVisibility(View.GONE);
						print_debug("set banner hidden");
					}
				}
			});
			L.pushBoolean(true);
			return 1;
		}
	}

	// Listener for the interstitial object. It reports statuses loaded, noads, clicked, opened,
	// closed and onVideoCompleted under type "interstitial".
	private class interstitialAdListener implements InterstitialAd.InterstitialAdListener {
		
		public void onLoad(InterstitialAd interstitialAd) {
			print_debug("onLoad");
			
			// This flag is what allows show_interstitial to succeed.
			interstitial_loaded = true;
			
			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "interstitial");
			event.put("status", "loaded");

			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}
		
		public void onNoAd(String error, InterstitialAd interstitialAd) {
			print_debug("onNoAd");
			// Clears the flag so show_interstitial returns false until a later load succeeds.
			interstitial_loaded = false;

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "interstitial");
			event.put("status", "noads");
			event.put("info", error);
			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}
		
		public void onClick(InterstitialAd interstitialAd) {
			print_debug("onClick");

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "interstitial");
			event.put("status", "clicked");
			
			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}
		
		public void onDisplay(InterstitialAd interstitialAd) {
			print_debug("onDisplay");

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "interstitial");
			event.put("status", "opened");
			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}
		
		public void onDismiss(InterstitialAd interstitialAd) {
			print_debug("onDismiss");

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "interstitial");
			event.put("status", "closed");

			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}
		
		public void onVideoCompleted(InterstitialAd interstitialAd) {
			print_debug("onVideoCompleted");

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "interstitial");
			event.put("status", "onVideoCompleted");

			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}
	}
	
	// [Lua] MyTarget.show_interstitial()
	private class show_interstitial implements NamedJavaFunction {
		
		
		@Override
		public String getName() {
			return "show_interstitial";
		}
		
		@Override
		public int invoke(LuaState L) {
			print_debug("show_interstitial");

			// Runs on the calling Lua thread without posting to the UI thread. It returns false if
			// no load call has happened or the last load has not reported onLoad.
			if (interstitial != null && interstitial_loaded) {
				
				// Clearing the flag before show means each loaded ad can be shown at most once;
				// another load_interstitial is needed before the next show.
				interstitial_loaded = false;
				interstitial.show();

				L.pushBoolean(true);

			} else {
				L.pushBoolean(false);
			}
			return 1;
		}
	}
	
	// [Lua] MyTarget.load_interstitial(slot_id_param)
	private class load_interstitial implements NamedJavaFunction {
		
		@Override
		public String getName() {
			return "load_interstitial";
		}
		
		@Override
		public int invoke( LuaState L ) {
			print_debug("load_interstitial");

			final int slot_id; // int
			try {
				final String slot_id_param = L.checkString(1, "");
				// As in load_banner, a non-numeric or missing slot makes this call return false
				// without creating anything.
				slot_id = Integer.parseInt(slot_id_param);

				print_debug("slot_id_param: " + slot_id_param);
			} catch (Exception e) {
				e.printStackTrace();
				L.pushBoolean(false);
				return 1;
			}

			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			
			if ( activity == null ) {
				print_debug("No activity");
				L.pushBoolean(false);
				return 1;
			}

			// The first successful call fixes the slot id. Later calls reload the same object,
			// even when they pass another slot id.
			if(interstitial == null){
				interstitial = new InterstitialAd(slot_id, activity);
				interstitial.setListener(new interstitialAdListener());
			}
			// Issues the request directly on the calling thread. The true pushed below only means
			// the request was sent, and the outcome arrives via interstitialAdListener.
			interstitial.load();
			
			L.pushBoolean(true);
			return 1;
		}
	}

	// Same SDK interface as interstitialAdListener, but it drives rewarded_loaded and reports type
	// "rewardedVideo". Its display and completion statuses are show_video_started and
	// show_video_finished.
	private class rewardedVideoAdListener implements InterstitialAd.InterstitialAdListener {

		public void onLoad(InterstitialAd interstitialAd) {
			print_debug("onLoad");

			rewarded_loaded = true;

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "rewardedVideo");
			event.put("status", "loaded");

			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}

		public void onNoAd(String error, InterstitialAd interstitialAd) {
			print_debug("onNoAd");

			// A failed load leaves show_video returning false until a later load succeeds.
			rewarded_loaded = false;

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "rewardedVideo");
			event.put("status", "noads");
			event.put("info", error);
			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}

		public void onClick(InterstitialAd interstitialAd) {
			print_debug("onClick");

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "rewardedVideo");
			event.put("status", "clicked");

			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}

		public void onDisplay(InterstitialAd interstitialAd) {
			print_debug("onDisplay");

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "rewardedVideo");
			event.put("status", "show_video_started");
			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}

		public void onDismiss(InterstitialAd interstitialAd) {
			print_debug("onDismiss");

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "rewardedVideo");
			event.put("status", "closed");

			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}

		public void onVideoCompleted(InterstitialAd interstitialAd) {
			print_debug("onVideoCompleted");

			// create lua event to send to lua listener
			Map<String, String> event = new HashMap<String, String>();
			event.put("provider", "mytarget");
			event.put("type", "rewardedVideo");
			event.put("status", "show_video_finished");

			BL_Events.sendRuntimeEvent("MyTargetEvent", event);
		}

	}

	// [Lua] MyTarget.load_video(slot_id_param)
	private class load_video implements NamedJavaFunction {


		@Override
		public String getName() {
			return "load_video";
		}

		@Override
		public int invoke( LuaState L ) {
			print_debug("load_video");

			final int slot_id; // int
			try {
				final String slot_id_param = L.checkString(1, "");
				slot_id = Integer.parseInt(slot_id_param);

				print_debug("slot_id_param: " + slot_id_param);
			} catch (Exception e) {
				e.printStackTrace();
				L.pushBoolean(false);
				return 1;
			}

			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

			if ( activity == null ) {
				print_debug("No activity");
				L.pushBoolean(false);
				return 1;
			}

			// As with the interstitial, the first slot id is kept for every later load_video call.
			if(rewarded_video == null) {
				rewarded_video = new InterstitialAd(slot_id, activity);
				rewarded_video.setListener(new rewardedVideoAdListener());
			}

			// The result arrives through rewardedVideoAdListener; the true returned here only
			// means the request was sent.
			rewarded_video.load();
			L.pushBoolean(true);
			return 1;
		}

	}

	// [Lua] MyTarget.show_video()
	private class show_video implements NamedJavaFunction {


		@Override
		public String getName() {
			return "show_video";
		}

		@Override
		public int invoke(LuaState L) {
			print_debug("show_video");

			// Requires both a created object and an onLoad since the last show. The flag is
			// cleared before showing, so each load allows a single show.
			if (rewarded_video != null && rewarded_loaded) {

				rewarded_loaded = false;
				rewarded_video.show();

				L.pushBoolean(true);

			} else {
				L.pushBoolean(false);
			}
			return 1;
		}
	}

	// [Lua] SetDebugMode(debug_mode)
	private class SetDebugMode implements NamedJavaFunction
	{
		@Override
		public int invoke( LuaState L )
		{
			// This checkBoolean has no default, so calling SetDebugMode without a boolean raises a
			// Lua error instead of changing the flag.
			debug_mode = L.checkBoolean( 1 );

			// Returns no values to Lua, unlike the other functions, which each push a boolean.
			return 0;
		}

		@Override
		public String getName()
		{
			return "SetDebugMode";
		}
	}
}
