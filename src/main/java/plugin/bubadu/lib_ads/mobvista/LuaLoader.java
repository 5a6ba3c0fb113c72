/*
 * Bridges a Lua app running in Corona to the Mobvista ad SDK for three ad kinds: interstitials,
 * rewarded videos and skippable interstitial videos. invoke registers the Lua-callable functions
 * under the library name. Each function checks for a Corona activity, queues its SDK work onto the
 * UI thread and returns a boolean at once, false only when there is no activity. Load functions
 * lazily create one handler per ad kind and keep it in a field that later show and status calls
 * reuse, so a load must come before the matching show. Results arrive later through SDK listener
 * callbacks, which forward them to Lua as MobvistaEvent runtime events carrying provider, type,
 * status and sometimes info.
 */
package plugin.bubadu.lib_ads.mobvista;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.bubadu.utils.BL_Events;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.interstitialvideo.out.InterstitialVideoListenr;
import com.mobvista.msdk.interstitialvideo.out.MVInterstitialVideoHandler;
import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVInterstitialHandler;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.RewardVideoListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the Lua interface for a Corona plugin.
 */

@SuppressWarnings({"unused"})
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
    private static final String PLUGIN_VERSION = "plugin.bubadu.lib_ads.mobvista 1.06";
    // TAG prefixes every line written by print_debug.
    private static final String TAG = "plugin.mobvista 1.06";
    // Lua registry reference slot, where -1 means no reference is held; it is set to -1 here and
    // again in onExiting after deleteRef.
    private int fListener;

    // Off by default, so print_debug writes nothing until Lua calls SetDebugMode(true).
    private boolean debug_mode = false;

    // One handler per ad kind, each null until its load function first runs on the UI thread.
    // Later loads reuse the handler, so the unit id given to the first load stays in effect for
    // the life of this object.
    private MVInterstitialHandler interstitial;
    private MVRewardVideoHandler rewarded_video;
    private MVInterstitialVideoHandler skippable_video;
    // Set true only by skippableVideoListener.onVideoLoadSuccess and cleared on load failure and
    // by show_skippable_video just before showing, so one successful load allows at most one show.
    // The skippable path tracks readiness here, while the rewarded path asks its handler.
    private boolean skippable_video_ready = false;

    /**
     * Constructor
     */
    public LuaLoader() {
        // Initialize member variables.
        fListener = -1;
        // Set up this plugin to listen for Corona runtime events to be received by methods
        // onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
        CoronaEnvironment.addRuntimeListener(this);
    }

    // Writes to standard output only while debug_mode is true; with debug on,
    // print_debug("onLoaded") prints "plugin.mobvista 1.06: onLoaded".
    private void print_debug(String text) {
        if (debug_mode) {
            System.out.println(TAG + ": " + text);
        }
    }

    @Override
    public int invoke(LuaState L) {
        // Order here does not matter, because Lua reaches each function by its getName() string,
        // for example lib.load_video(id).
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                new init(),
                new show_interstitial(),
                new load_interstitial(),
                new load_skippable_video(),
                new show_skippable_video(),
                new is_skippable_video_loaded(),
                new load_video(),
                new show_video(),
                new is_video_loaded(),
                new SetDebugMode()
        };
        // Argument 1 holds the library name, and register places every function as a field of a
        // table with that name.
        String libName = L.toString(1);
        L.register(libName, luaFunctions);
        // Returning 1 hands Lua the library table that register leaves on the stack.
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
        // Releases the registry slot held in fListener against the exiting runtime's Lua state,
        // then marks the slot empty with -1.
        CoronaLua.deleteRef(runtime.getLuaState(), fListener);
        fListener = -1;
    }

    // Lua init(app_id, api_key, gdpr_consent, gdpr_request) configures and starts the SDK on the
    // UI thread, returning true once that work is queued and false when there is no activity.
    private class init implements NamedJavaFunction {
        @Override
        public String getName() {
            return "init";
        }

        @Override
        public int invoke(LuaState L) {
            // Missing arguments fall back to empty strings and false, so init() with no arguments
            // still queues an SDK init with empty credentials and makes no consent call.
            final String app_id = L.checkString(1,"");
            final String api_key = L.checkString(2,"");
            final boolean gdpr_consent = L.checkBoolean(3,false);
            final boolean gdpr_request = L.checkBoolean(4,false);
            print_debug("init app_id: "+app_id);

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            // Without a Corona activity nothing is queued and Lua gets false; every function below
            // except SetDebugMode opens with the same guard.
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                // invoke returns before this runnable runs, so true tells Lua only that the work
                // was queued, not that the SDK started.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
                        Map<String, String> md = sdk.getMVConfigurationMap(app_id, api_key);
                        // Adds the app package name under applicationID to the map built from the
                        // id and key, so it is present when the map is passed to init.
                        md.put("applicationID", CoronaEnvironment.getApplicationContext().getPackageName() );
                        sdk.init(md, activity);

                        print_debug("is gdpr_request: "+gdpr_request);
                        // Consent is set only when gdpr_request is true, and otherwise the SDK is
                        // left as it was. With a request, gdpr_consent true passes 1 for
                        // authority_all_info and false passes 0.
                        if (gdpr_request) {
                            print_debug("set gdpr consent to: "+gdpr_consent);
                            if (gdpr_consent) {
                                sdk.setUserPrivateInfoType(activity, "authority_all_info", 1);
                            } else {
                                sdk.setUserPrivateInfoType(activity, "authority_all_info", 0);
                            }

                        }



                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
    }

    // Lua show_interstitial() queues a show of the preloaded interstitial and returns true, or
    // false when there is no activity.
    private class show_interstitial implements NamedJavaFunction {
        @Override
        public String getName() {
            return "show_interstitial";
        }

        @Override
        public int invoke(LuaState L) {
            print_debug("show_interstitial");
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no handler, which is the case until load_interstitial has run,
                        // nothing happens and no event is sent. There is no readiness check, so
                        // showing before the loaded event is left to the SDK.
                        if (interstitial != null) {
                            interstitial.show();
                        }
                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
    }

    // Lua load_interstitial(ad_unit_id) queues a preload and returns true; the outcome arrives
    // later as a loaded or noads event.
    private class load_interstitial implements NamedJavaFunction {
        @Override
        public String getName() {
            return "load_interstitial";
        }

        @Override
        public int invoke(LuaState L) {
            final String ad_unit_id = L.checkString(1,"");
            print_debug("load_interstitial ad_unit_id: "+ad_unit_id);

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first call builds the handler from a properties map whose unit_id
                        // key holds the given id and attaches the listener. Later calls ignore
                        // their ad_unit_id and preload the existing handler again.
                        if (interstitial == null) {
                            print_debug("create MVInterstitialHandler");
                            Map<String, Object> properties = new HashMap<>();
                            properties.put("unit_id", ad_unit_id);
                            interstitial = new MVInterstitialHandler(activity, properties);
                            interstitial.setInterstitialListener(new interstitialListener());
                        } else {
                            print_debug("existing MVInterstitialHandler");
                        }
                        interstitial.preload();
                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
    }

    // Turns each interstitial SDK callback into a MobvistaEvent of type interstitial with status
    // loaded, noads, closed, show_error, opened or clicked. Of these, only show_error carries the
    // SDK message in info.
    private class interstitialListener implements InterstitialListener {

        @Override
        public void onInterstitialLoadSuccess() {
            print_debug("onInterstitialLoadSuccess");
            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "interstitial");
            coronaEvent.put("status", "loaded");
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onInterstitialLoadFail(String errorMsg) {

            print_debug("onInterstitialLoadFail errorMsg: "+ errorMsg);

            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "interstitial");
            coronaEvent.put("status", "noads");

            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onInterstitialClosed() {
            print_debug("onInterstitialClosed");
            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "interstitial");
            coronaEvent.put("status", "closed");

            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onInterstitialShowFail(String errorMsg) {
            print_debug("onInterstitialShowFail errorMsg: "+ errorMsg);

            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "interstitial");
            coronaEvent.put("status", "show_error");
            coronaEvent.put("info", errorMsg);
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onInterstitialShowSuccess() {
            print_debug("onInterstitialShowSuccess");
            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "interstitial");
            coronaEvent.put("status", "opened");
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onInterstitialAdClick() {
            print_debug("onInterstitialAdClick");
            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "interstitial");
            coronaEvent.put("status", "clicked");
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

    }

    // Lua load_video(ad_unit_id) queues a rewarded video load and returns true; the result arrives
    // as a rewardedVideo event.
    private class load_video implements NamedJavaFunction {
        @Override
        public String getName() {
            return "load_video";
        }

        @Override
        public int invoke(LuaState L) {
            final String ad_unit_id = L.checkString(1, "");
            print_debug("load_video ad_unit_id: " + ad_unit_id);

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Created once from the first ad_unit_id with its listener attached, then
                        // reused whatever id later calls pass.
                        if (rewarded_video == null) {
                            print_debug("create MVRewardVideoHandler");
                            rewarded_video = new MVRewardVideoHandler(activity, ad_unit_id);
                            rewarded_video.setRewardVideoListener(new rewardedVideoListener());
                        } else {
                            print_debug("existing MVRewardVideoHandler");
                        }

                        // A new load is requested only when no ad is ready. If one is ready, a
                        // loaded event with info already_loaded is sent at once instead, so Lua
                        // receives a loaded event either way.
                        if (!rewarded_video.isReady()) {
                            print_debug("load new");
                            rewarded_video.load();
                        }
                        else {
                            print_debug("already loaded");
                            Map<String, String> coronaEvent = new HashMap<>();
                            coronaEvent.put("provider", "mobvista");
                            coronaEvent.put("type", "rewardedVideo");
                            coronaEvent.put("status", "loaded");
                            coronaEvent.put("info", "already_loaded");
                            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
                        }

                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
    }


    // Lua show_video(reward_id) queues a show of the rewarded video and returns true; completion
    // is reported by onAdClose.
    private class show_video implements NamedJavaFunction {
        @Override
        public String getName() {
            return "show_video";
        }

        @Override
        public int invoke(LuaState L) {
            // reward_id defaults to an empty string and is passed to show unchanged.
            final String reward_id = L.checkString(1,"");
            print_debug("show_video reward_id: "+ reward_id);

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If load_video has never run, rewarded_video is null, and the exception
                        // this raises is caught and printed like any thrown by show, while Lua has
                        // already received true. When the ad is not ready, nothing happens and no
                        // event is sent.
                        try {
                            if (rewarded_video.isReady()) {
                                rewarded_video.show(reward_id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
    }

    // Lua is_video_loaded() returns whether a rewarded video is ready to show.
    private class is_video_loaded implements NamedJavaFunction {
        @Override
        public String getName() {
            return "is_video_loaded";
        }

        @Override
        public int invoke(LuaState L) {
            print_debug("is_video_loaded");

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                // Read directly on the calling thread instead of the UI thread. It gives false
                // when no handler exists yet, including while a queued load_video has not run.
                boolean rewardedVideoLoaded = rewarded_video != null?  rewarded_video.isReady() : false;
                L.pushBoolean(rewardedVideoLoaded);
            }
            return 1;
        }
    }


    // Forwards rewarded video callbacks as MobvistaEvent of type rewardedVideo, and load and show
    // failures also put the SDK message in info.
    private class rewardedVideoListener implements RewardVideoListener {

        @Override
        public void onVideoLoadSuccess(String unit_id) {
            print_debug("rewarded onVideoLoadSuccess");

            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "rewardedVideo");
            coronaEvent.put("status", "loaded");
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            print_debug("rewarded onVideoLoadFail: " + errorMsg);

            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "rewardedVideo");
            coronaEvent.put("status", "noads");
            coronaEvent.put("info", errorMsg);

            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onAdShow() {
            print_debug("rewarded onAdShow");
            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "rewardedVideo");
            coronaEvent.put("status", "show_video_started");
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        /**
         * isCompleteView picks the status: true gives show_video_finished and false gives
         * show_video_aborted. The reward name and amount are only logged and never sent, so Lua
         * decides any reward from the status alone.
         */
        @Override
        public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {
            print_debug("rewarded onAdClose");
            print_debug("reward info: RewardName: "+RewardName+" RewardAmout: "+RewardAmout);

            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "rewardedVideo");
            if (isCompleteView) {
                coronaEvent.put("status", "show_video_finished");
            }
            else {
                coronaEvent.put("status", "show_video_aborted");
            }
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onShowFail(String errorMsg) {
            print_debug("rewarded onShowFail: " + errorMsg);

            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "rewardedVideo");
            coronaEvent.put("status", "show_video_error");
            coronaEvent.put("info", errorMsg);
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onVideoAdClicked(String unit_id) {
            print_debug("rewarded onVideoAdClicked");

            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "rewardedVideo");
            coronaEvent.put("status", "clicked");
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }
    }

    // Lua load_skippable_video(ad_unit_id) queues a load of the skippable video and returns true;
    // results arrive as events of type interstitial.
    private class load_skippable_video implements NamedJavaFunction {
        @Override
        public String getName() {
            return "load_skippable_video";
        }

        @Override
        public int invoke(LuaState L) {
            final String ad_unit_id = L.checkString(1, "");
            print_debug("load_skippable_video ad_unit_id: " + ad_unit_id);

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (skippable_video == null) {
                            print_debug("create MVInterstitialVideoHandler skippable");
                            // Built once from the first ad_unit_id, so later calls keep that id.
                            skippable_video = new MVInterstitialVideoHandler(activity, ad_unit_id);
                            skippable_video.setRewardVideoListener(new skippableVideoListener());
                        } else {
                            print_debug("existing MVRewardVideoHandler skippable");
                        }

                        // Readiness comes from skippable_video_ready, not from the handler. When
                        // the flag is set, no load starts and a loaded event with info
                        // already_loaded is sent, using type interstitial like the rest of the
                        // skippable events.
                        if (!skippable_video_ready) {
                            print_debug("load new");
                            skippable_video.load();
                        }
                        else {
                            print_debug("already loaded");
                            Map<String, String> coronaEvent = new HashMap<>();
                            coronaEvent.put("provider", "mobvista");
                            coronaEvent.put("type", "interstitial");
                            coronaEvent.put("status", "loaded");
                            coronaEvent.put("info", "already_loaded");
                            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
                        }

                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
    }


    // Lua show_skippable_video() queues a show when an ad is ready and returns true, or false when
    // there is no activity.
    private class show_skippable_video implements NamedJavaFunction {
        @Override
        public String getName() {
            return "show_skippable_video";
        }

        @Override
        public int invoke(LuaState L) {
            print_debug("show_skippable_video");

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The flag is cleared before show, so a second call before the next
                            // onVideoLoadSuccess does nothing. onShowFail does not set it back, so
                            // after a failed show load_skippable_video must run again before
                            // another show.
                            if (skippable_video_ready) {
                                skippable_video_ready = false;
                                skippable_video.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
    }

    // Lua is_skippable_video_loaded() returns skippable_video_ready.
    private class is_skippable_video_loaded implements NamedJavaFunction {
        @Override
        public String getName() {
            return "is_skippable_video_loaded";
        }

        @Override
        public int invoke(LuaState L) {
            print_debug("is_skippable_video_loaded");

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                // Reports the flag as it stands, read on the calling thread. It becomes true after
                // a load success and false after a load failure or a show call.
                L.pushBoolean(skippable_video_ready);
            }
            return 1;
        }
    }

    // Forwards skippable video callbacks with type interstitial, so Lua sees them in the same
    // stream as plain interstitials, with status loaded, noads, opened, closed, show_video_error
    // or clicked. It also keeps skippable_video_ready in step with load results.
    private class skippableVideoListener implements InterstitialVideoListenr {

        @Override
        public void onVideoLoadSuccess(String unit_id) {
            print_debug("skippable onVideoLoadSuccess");
            // The flag is set before Lua is notified, so a show_skippable_video issued in response
            // to this loaded event finds it set.
            skippable_video_ready = true;

            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "interstitial");
            coronaEvent.put("status", "loaded");
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            print_debug("skippable onVideoLoadFail: " + errorMsg);

            // Cleared so that a later load_skippable_video requests a fresh load instead of
            // reporting already_loaded.
            skippable_video_ready = false;
            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "interstitial");
            coronaEvent.put("status", "noads");
            coronaEvent.put("info", errorMsg);

            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onAdShow() {
            print_debug("skippable onAdShow");

            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "interstitial");
            coronaEvent.put("status", "opened");
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onAdClose(boolean iscomplete) {
            // The completion flag is only logged, and both completed and skipped views send status
            // closed.
            print_debug("skippable onAdClose - isCompleteView: "+ iscomplete);

            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "interstitial");
            coronaEvent.put("status", "closed");
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onShowFail(String s) {
            print_debug("skippable onShowFail: " + s);


            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "interstitial");
            coronaEvent.put("status", "show_video_error");
            coronaEvent.put("info", s);
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }

        @Override
        public void onVideoAdClicked(String s) {
            print_debug("skippable onVideoAdClicked");

            Map<String, String> coronaEvent = new HashMap<>();
            coronaEvent.put("provider", "mobvista");
            coronaEvent.put("type", "interstitial");
            coronaEvent.put("status", "clicked");
            BL_Events.sendRuntimeEvent("MobvistaEvent", coronaEvent);
        }
    }

    // Lua SetDebugMode(flag) switches print_debug output on or off for every later call.
    private class SetDebugMode implements NamedJavaFunction {
        @Override
        public String getName() {
            return "SetDebugMode";
        }

        @Override
        public int invoke(LuaState L) {
            // checkBoolean has no default here, so a missing or non-boolean argument raises a Lua
            // error, and on success the function returns no values to Lua.
            debug_mode = L.checkBoolean(1);
            return 0;
        }
    }
}
