/*
 * Exposes InMobi banner, interstitial and rewarded-video ads to Corona Lua code as a library of
 * named functions. invoke registers the functions under the name passed as the first Lua argument.
 * Each function reads its Lua arguments, queues the SDK work on the activity's UI thread with
 * runOnUiThread, and returns a boolean to Lua straight away, so true mostly means only that work
 * was queued. Ad outcomes arrive later through three listener classes, which report them as
 * "InMobiEvent" runtime events through BL_Events with provider, type, status and sometimes info
 * keys. Shared state is three lazily created ad objects plus the debug_mode and banner_visibility
 * flags; runtime lifecycle callbacks pause and resume the banner.
 */
package plugin.bubadu.lib_ads.inmobi;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.bubadu.utils.BL_Events;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Lua interface for a Corona plugin.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class LuaLoader implements CoronaRuntimeListener, JavaFunction {

    // Prefix for every line printed by print_debug.
    private static final String TAG = "plugin.inmobi 1.02";
    private static final String PLUGIN_VERSION = "plugin.bubadu.lib_ads.inmobi 1.02";

    // Set only by SetDebugMode. It gates print_debug output and the extra log in init, and also
    // picks the SDK log level.
    private boolean debug_mode = false;
    // Banner state Lua last asked for, written on the UI thread by load_banner, show_banner and
    // hide_banner. bannerListener reads it after each successful load, so a banner hidden before
    // its ad arrived stays hidden.
    private boolean banner_visibility = true;
    // Lua registry reference released in onExiting; -1 marks that no reference is held.
    private int fListener = -1;


    /**
     * Registers this loader as a Corona runtime listener.
     */	
	public LuaLoader() {
		// Registering in the constructor lets the suspend, resume and exit callbacks below reach
		// this instance from the moment Corona creates the loader.
		CoronaEnvironment.addRuntimeListener(this);
	}


	// Writes to standard output only while debug_mode is true. With debugging off, callers still
	// build their message strings, but nothing is printed.
	private void print_debug(String message) {
		if (debug_mode) {
			System.out.println(TAG + ": " + message);
		}
	}

	// The placement id as a decimal long, or null, with a debug line, when it is no number.
	private Long parse_placement(String type, String placement_id) {
		// Example: "12345" gives 12345L, while "", "12.5" or "abc" throw NumberFormatException and
		// yield null, so callers create no ad object.
		try {
			return Long.parseLong(placement_id);
		} catch (NumberFormatException e) {
			print_debug("invalid " + type + " placement: " + placement_id);
			return null;
		}
	}

    @Override
    public int invoke(LuaState luaState) {
        // Corona calls the loader with the library name as Lua argument 1. It is read as a string,
        // and the functions below are registered under that name.
        int listener_index = 1;
        // Each function is an inner class, so all of them share this loader's fields. A new Lua
        // function needs both its class and an entry in this array.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                new init(),
                new load_banner(),
 		        new show_banner(),
 		        new hide_banner(),
                new show_interstitial(),
 		        new load_interstitial(),
 		        new is_interstitial_loaded(),
 		        new load_video(),
 		        new show_video(),
                new is_video_loaded(),
                new SetDebugMode(),
        };
        String libName = luaState.toString(listener_index);
		luaState.register(libName, luaFunctions);
		// Returning 1 hands one value on the Lua stack back to the caller.
		return 1;
	}


	@Override
	public void onLoaded(com.ansca.corona.CoronaRuntime runtime) {
		print_debug("onLoaded");
	}


	@Override
	public void onStarted(com.ansca.corona.CoronaRuntime runtime) {
		print_debug("onStarted");
	}


	@Override
	public void onSuspended(CoronaRuntime runtime) {
		print_debug("onSuspended");
        // The activity can be gone during shutdown, and the banner view is touched only from the
        // UI thread, so the pause is posted there.
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity == null) {
            print_debug("No activity");
            return;
        }
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // banner stays null until load_banner creates it, so nothing is paused before the
                // first banner load.
                if (banner != null)
					banner.pause();
			}
		});
	}


	@Override
	public void onResumed(CoronaRuntime runtime) {
		print_debug("onResumed");
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity == null) {
            print_debug("No activity");
            return;
        }
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (banner != null)
					banner.resume();
			}
		});
	}


	@Override
	public void onExiting(com.ansca.corona.CoronaRuntime runtime) {
		print_debug("onExiting");
		// Releases the listener reference when the runtime exits and restores the -1 marker.
		CoronaLua.deleteRef(runtime.getLuaState(), fListener );
		fListener = -1;
    }

	
	// [Lua] init(account_id, gdpr_consent_available, gdpr)
	private class init implements NamedJavaFunction {
        @Override
        public String getName() {
            return "init";
        }

        @Override
        public int invoke(LuaState luaState) {
        	print_debug("init");
            // Missing arguments fall back to defaults: account id "", consent flag false and gdpr
            // "0".
            String account_id = luaState.checkString(1, "");
            final boolean gdpr_consent_available = luaState.checkBoolean(2, false);
            final String gdpr = luaState.checkString(3, "0");

            // Without an activity, false tells Lua that nothing was started. Otherwise true is
            // returned before the SDK init has actually run on the UI thread.
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                luaState.pushBoolean(false);
                return 1;
            }

            if (debug_mode) {
                print_debug("Init with account_id: " + account_id
                        + " gdpr consent: " + gdpr_consent_available + " gdpr request: " + gdpr);
            }

			// A final copy, so the Runnable below can capture the account id.
			final String finalAccount_id = account_id;
			activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Carries the two consent values under the keys "gdpr_consent_available" (a
                    // boolean) and "gdpr" (a string). If building the object throws, the SDK is
                    // not initialised and Lua is not told.
                    JSONObject consentObject = new JSONObject();
                    try {
                        consentObject.put("gdpr_consent_available", gdpr_consent_available);
                        consentObject.put("gdpr", gdpr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        print_debug("json init failed");
                        return;
                    }
                    InMobiSdk.init(activity, finalAccount_id, consentObject);
                    print_debug("InMobi SDK version: " + InMobiSdk.getVersion());
				}
            });

            luaState.pushBoolean(true);
        	return 1;
        }
    }

    // [Lua] load_banner
    private class load_banner implements NamedJavaFunction {
        @Override
        public String getName() {
            return "load_banner";
        }

        @Override
        public int invoke(LuaState luaState) {
            print_debug("load_banner");
            // placement_id defaults to "". The banner goes to the bottom only if Lua passes
            // exactly "bottom"; otherwise it goes to the top.
            final String placement_id = luaState.checkString(1, "");
            final String banner_position = luaState.checkString(2, "top");

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                luaState.pushBoolean(false);
                return 1;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					// Set before the null check, so every load call marks the banner as wanted
					// visible, for a new banner and for an existing one.
					banner_visibility = true;
					// The banner field is assigned once and never cleared. Later calls, even with
					// a different placement or position, only reshow the existing view and do not
					// reload it.
					if (banner == null)
					{
						print_debug("create new banner for placement " + placement_id);
						// placement_id must parse as a decimal long. Otherwise no banner is
						// created, although Lua has already been told true.
						Long parsed_placement = parse_placement("banner", placement_id);
						if (parsed_placement == null) {
							return;
						}
						banner = new InMobiBanner(activity, parsed_placement);

						// bannerListener reports load results and clicks to Lua as InMobiEvent
						// events, and it settles the banner's visibility after each load.
						banner.setListener(new bannerListener());

						// Asks the SDK to refresh the banner ad on a 45-second interval after it
						// has loaded.
						banner.setRefreshInterval(45);
						// The banner is added to Corona's overlay FrameLayout, so the gravity in
						// its layout params decides where it sits.
						FrameLayout layout = activity.getOverlayView();
						DisplayMetrics metrics = CoronaEnvironment.getApplicationContext().getResources().getDisplayMetrics();
						// Converts the 320x50 dp banner size into pixels
						float width = metrics.density * 320 + 0.5f;
						float height = metrics.density * 50 + 0.5f;
						// Example: with a density of 2.0, the floats are 640.5 and 100.5, which
						// the casts truncate to 640 by 100 pixels. The +0.5f makes the truncation
						// round to the nearest pixel.
						int banner_width = (int) width;
						int banner_height = (int) height;
						print_debug("w " + banner_width + " h " + banner_height);
						FrameLayout.LayoutParams layoutParams;
						// Any position other than "bottom", including "top" and misspelt values,
						// pins the banner to the top. Both choices centre it horizontally.
						if (banner_position.equals("bottom"))
						{
							layoutParams = new FrameLayout.LayoutParams(
							banner_width,
							banner_height,
							Gravity.BOTTOM | Gravity.CENTER);
						}
						else
						{
							layoutParams = new FrameLayout.LayoutParams(
									banner_width,
									banner_height,
									Gravity.TOP | Gravity.CENTER);
						}
						if (banner != null)
							layout.addView(banner, layoutParams);

						// Starts the first ad request. Whether the banner is shown is decided
						// later in bannerListener.onAdLoadSucceeded.
						banner.load();
					}
					else
					{
						// For an existing banner, this call's placement_id and banner_position are
						// ignored, and the banner is just made visible again.
						banner.setVisibility(View.VISIBLE);
					}
				}
			});

            luaState.pushBoolean(true);
            return 1;
        }
    }

    // [Lua] show_banner
    private class show_banner implements NamedJavaFunction {
        @Override
        public String getName() {
            return "show_banner";
        }

        @Override
        public int invoke(LuaState luaState) {
            print_debug("show_banner");
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            if (activity == null) {
                print_debug("No activity");
                luaState.pushBoolean(false);
                return 1;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					// Records the request even before a banner exists, so a banner whose ad loads
					// later is shown.
					banner_visibility = true;
                    if (banner != null)
                    {
                        banner.setVisibility(View.VISIBLE);
						print_debug("set banner visible");
                    }
                }
            });

            luaState.pushBoolean(true);
            return 1;
        }
    }

    // [Lua] hide_banner
    private class hide_banner implements NamedJavaFunction {
        @Override
        public String getName() {
            return "hide_banner";
        }

        @Override
        public int invoke(LuaState luaState) {
            print_debug("hide_banner");
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            if (activity == null) {
                print_debug("No activity");
                luaState.pushBoolean(false);
                return 1;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					// Cleared even when no banner exists yet. load_banner sets it back to true,
					// though, so hiding before the first load does not keep a new banner hidden.
					banner_visibility = false;
					if (banner != null)
					{
						// GONE, unlike INVISIBLE, also frees the banner's space in the overlay
						// layout.
						banner.setVisibility(View.GONE);
						print_debug("set banner hidden");
					}
                }
            });

            luaState.pushBoolean(true);
            return 1;
        }
    }

    // [Lua] load_interstitial
    private class load_interstitial implements NamedJavaFunction {
        @Override
        public String getName() {
            return "load_interstitial";
        }

        @Override
        public int invoke(LuaState luaState) {
            print_debug("load_interstitial");
            final String placement_id = luaState.checkString(1, "");

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                luaState.pushBoolean(false);
                return 1;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

					// The interstitial is created once, for the first placement id that parses.
					// Later calls reuse it and ignore their own placement_id.
					if (interstitial == null)
					{
						print_debug("create new interstitial for placement: " + placement_id);
						Long parsed_placement = parse_placement("interstitial", placement_id);
						if (parsed_placement == null) {
							return;
						}
						interstitial = new InMobiInterstitial(activity, parsed_placement, new interstitialAdListener());
					}

					// A ready ad is not requested again. Lua still gets a "loaded" event, marked
					// by info "already_loaded" so it can be told apart from a fresh load.
					if (interstitial.isReady())
					{
						print_debug("already loaded");
						Map<String, String> params = new HashMap<>();
						params.put("provider", "inmobi");
						params.put("type", "interstitial");
						params.put("status", "loaded");
						params.put("info", "already_loaded");
						BL_Events.sendRuntimeEvent("InMobiEvent", params);
					}
					else
					{
						print_debug("load new interstitial");
						interstitial.load();
					}
                }
            });
            luaState.pushBoolean(true);
            return 1;
        }
    }

    // Created lazily on the UI thread by load_interstitial, and read by is_interstitial_loaded and
    // show_interstitial on the thread that calls from Lua. It stays null until a load with a
    // parseable placement.
    private InMobiInterstitial interstitial;

	// Maps SDK callbacks to InMobiEvent statuses for type "interstitial": loaded, noads (with the
	// SDK message as info), opened, closed and clicked. The remaining callbacks only print debug
	// lines.
	private class interstitialAdListener implements InMobiInterstitial.InterstitialAdListener2 {

		@Override
		public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
			print_debug("interstitial onAdLoadSucceeded");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "interstitial");
			params.put("status", "loaded");
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
			print_debug("interstitial onAdLoadFailed");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "interstitial");
			params.put("status", "noads");
			// Passes the SDK's failure message text to Lua for inspection.
			params.put("info", inMobiAdRequestStatus.getMessage());
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
			print_debug("interstitial onAdDisplayed");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "interstitial");
			params.put("status", "opened");
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
			// Sends no event, unlike the matching rewarded-video callback, so Lua hears nothing
			// when an interstitial fails to display.
			print_debug("interstitial onAdDisplayFailed");
		}

		@Override
		public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
			print_debug("interstitial onAdDismissed");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "interstitial");
			params.put("status", "closed");
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
			print_debug("interstitial onAdInteraction");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "interstitial");
			params.put("status", "clicked");
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
			print_debug("interstitial onAdReceived");
		}

		@Override
		public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
			print_debug("interstitial onAdRewardActionCompleted");
		}

		@Override
		public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
			print_debug("interstitial onUserLeftApplication");
		}

		@Override
		public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
			print_debug("interstitial onAdWillDisplay");
		}
	}


    // [Lua] is_interstitial_loaded
    private class is_interstitial_loaded implements NamedJavaFunction {
        @Override
        public String getName() {
            return "is_interstitial_loaded";
        }

        @Override
        public int invoke(LuaState luaState) {
            print_debug("is_interstitial_loaded");
            boolean loaded = false;
			// Gives false while no interstitial object exists. Readiness is asked on the calling
			// thread, not on the UI thread.
			if (interstitial != null)
				loaded = interstitial.isReady();

            print_debug("loaded: " + loaded);
            luaState.pushBoolean(loaded);
            return 1;
        }
    }

    // [Lua] show_interstitial
    private class show_interstitial implements NamedJavaFunction {
        @Override
        public String getName() {
            return "show_interstitial";
        }

        @Override
        public int invoke(LuaState luaState) {
            print_debug("show_interstitial");
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            if (activity == null) {
                print_debug("No activity");
                luaState.pushBoolean(false);
                return 1;
            }
            // Readiness is checked here, before posting, so the returned boolean matches whether
            // show was queued. If there is no ad object or the ad is not ready, false is returned
            // and no event is sent.
            if (interstitial != null) {
                final boolean loaded = interstitial.isReady();
                print_debug("loaded: " + loaded);
                if (loaded) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							interstitial.show();
						}
                    });
                }
                luaState.pushBoolean(loaded);
            } else {
                luaState.pushBoolean(false);
            }

            return 1;
        }
    }

    // [Lua] load_video
    private class load_video implements NamedJavaFunction {
        @Override
        public String getName() {
            return "load_video";
        }

        @Override
        public int invoke(LuaState luaState) {
            print_debug("load_video");
            final String placement_id = luaState.checkString(1, "");

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                luaState.pushBoolean(false);
                return 1;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

					// Same lazy, create-once rule as the interstitial, but with its own field and
					// listener. Later placement ids are ignored.
					if (rewarded_video == null)
					{
						print_debug("create new rewarded_video for placement: " + placement_id);
						Long parsed_placement = parse_placement("rewarded_video", placement_id);
						if (parsed_placement == null) {
							return;
						}
						rewarded_video = new InMobiInterstitial(activity, parsed_placement, new rewardedVideoAdListener());
					}
					// An already ready video is not reloaded. Lua gets type "rewardedVideo",
					// status "loaded" and info "already_loaded".
					if (rewarded_video.isReady())
					{
						print_debug("already loaded");
						Map<String, String> params = new HashMap<>();
						params.put("provider", "inmobi");
						params.put("type", "rewardedVideo");
						params.put("status", "loaded");
						params.put("info", "already_loaded");
						BL_Events.sendRuntimeEvent("InMobiEvent", params);
					}
					else
					{
						print_debug("load new rewarded_video");
						rewarded_video.load();
					}
                }
            });
            luaState.pushBoolean(true);
            return 1;
        }
    }

    // A second InMobiInterstitial, kept apart from interstitial so the two load, report and show
    // independently.
    private InMobiInterstitial rewarded_video;

	// Reports type "rewardedVideo" with the statuses loaded, noads (with info),
	// show_video_started, show_video_error, closed, clicked and show_video_finished. The other
	// callbacks only print.
	private class rewardedVideoAdListener implements InMobiInterstitial.InterstitialAdListener2 {

		@Override
		public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
			print_debug("rewardedVideo onAdLoadSucceeded");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "rewardedVideo");
			params.put("status", "loaded");
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
			print_debug("rewardedVideo onAdLoadFailed");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "rewardedVideo");
			params.put("status", "noads");
			params.put("info", inMobiAdRequestStatus.getMessage());
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
			print_debug("rewardedVideo onAdDisplayed");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "rewardedVideo");
			params.put("status", "show_video_started");
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
			print_debug("rewardedVideo onAdDisplayFailed");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "rewardedVideo");
			params.put("status", "show_video_error");
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
			print_debug("rewardedVideo onAdDismissed");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "rewardedVideo");
			params.put("status", "closed");
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
			print_debug("rewardedVideo onAdInteraction");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "rewardedVideo");
			params.put("status", "clicked");
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
			print_debug("rewardedVideo onAdReceived");
		}

		@Override
		public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
			// This is the only status tied to the reward action being completed. closed comes
			// separately, from onAdDismissed.
			print_debug("rewardedVideo onAdRewardActionCompleted");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "rewardedVideo");
			params.put("status", "show_video_finished");
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
			print_debug("rewardedVideo onUserLeftApplication");
		}

		@Override
		public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
			print_debug("rewardedVideo onAdWillDisplay");
		}
	}

    // [Lua] is_video_loaded
    private class is_video_loaded implements NamedJavaFunction {
        @Override
        public String getName() {
            return "is_video_loaded";
        }

        @Override
        public int invoke(LuaState luaState) {
            print_debug("is_video_loaded");
            boolean loaded = false;
			// Same rule as is_interstitial_loaded: false with no object, and otherwise the SDK's
			// readiness as asked on the calling thread.
			if (rewarded_video != null)
				loaded = rewarded_video.isReady();

            print_debug("loaded: " + loaded);
            luaState.pushBoolean(loaded);
            return 1;
        }
    }

    // [Lua] show_video
    private class show_video implements NamedJavaFunction {
        @Override
        public String getName() {
            return "show_video";
        }

        @Override
        public int invoke(LuaState luaState) {
            print_debug("show_video");
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            if (activity == null) {
                print_debug("No activity");
                luaState.pushBoolean(false);
                return 1;
            }
            // True only when a ready video's show was queued on the UI thread; otherwise false,
            // with nothing queued.
            if (rewarded_video != null) {
                final boolean loaded = rewarded_video.isReady();
                print_debug("loaded: " + loaded);
                if (loaded) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							rewarded_video.show();
                        }
                    });
                }
                luaState.pushBoolean(loaded);
            } else {
                luaState.pushBoolean(false);
            }

            return 1;
        }
    }

    // [Lua] SetDebugMode
    private class SetDebugMode implements NamedJavaFunction {
        @Override
        public String getName() {
            return "SetDebugMode";
        }

        @Override
        public int invoke(LuaState luaState) {
        	// Unlike the other functions, this argument has no default, so Lua must pass a
        	// boolean. The same flag also switches SDK logging between DEBUG and NONE.
        	debug_mode = luaState.checkBoolean(1);
        	if (debug_mode)
				InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
			else
				InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE);

            // Pushes nothing, so the Lua call returns no value.
            return 0;
        }
    }

    // Created once by load_banner on the UI thread and never cleared. onSuspended and onResumed
    // pause and resume it.
    private InMobiBanner banner;

    // Sends loaded, noads (with the SDK message) and clicked events of type "banner". The other
    // callbacks only print debug lines.
    private class bannerListener implements InMobiBanner.BannerAdListener {

		@Override
		public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
			print_debug("banner onAdLoadSucceeded");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "banner");
			params.put("status", "loaded");
			BL_Events.sendRuntimeEvent("InMobiEvent", params);

			if (banner != null)
			{
				// The banner is hidden first and shown again only if banner_visibility is still
				// true. So a hide_banner call made between load_banner and the ad's arrival is
				// honoured, and each later load applies the flag again.
				banner.setVisibility(View.GONE);
				if (banner_visibility)
					banner.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
			print_debug("banner onAdLoadFailed");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "banner");
			params.put("status", "noads");
			params.put("info", inMobiAdRequestStatus.getMessage());
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
		}

		@Override
		public void onAdDisplayed(InMobiBanner inMobiBanner) {
			print_debug("banner onAdDisplayed");
		}

		@Override
		public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
			print_debug("banner onAdInteraction");
			Map<String, String> params = new HashMap<>();
			params.put("provider", "inmobi");
			params.put("type", "banner");
			params.put("status", "clicked");
			BL_Events.sendRuntimeEvent("InMobiEvent", params);
			// Lists each click parameter the SDK passed, as value then key. print_debug drops
			// these lines unless debug mode is on.
			for (Object key : map.keySet()) {
				Object value = map.get(key);
				print_debug("param " + value + " " + key);
			}
		}

		@Override
		public void onAdDismissed(InMobiBanner inMobiBanner) {
			print_debug("banner onAdDismissed");
		}

		@Override
		public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
			print_debug("banner onAdRewardActionCompleted");
		}

		@Override
		public void onUserLeftApplication(InMobiBanner inMobiBanner) {
			print_debug("banner onUserLeftApplication");
		}
	}
}
