/*
 * Exposes a Lua library that loads and shows AdMob banner, interstitial and rewarded-video ads in
 * a Corona app. Each Lua function reads its arguments on the Lua thread, posts the ad SDK work to
 * the activity's UI thread and returns at once, so a true result only means the work was queued.
 * Ad outcomes reach Lua as "AdmobEvent" runtime events sent through BL_Events, with provider,
 * type, status and sometimes info keys; the two loaded-state queries instead call a Lua callback
 * through a runtime task dispatcher. The ad objects, test device map, GDPR flags, banner
 * visibility and reward flag are fields shared by the Lua-thread functions and the UI-thread work.
 * init should run before any load call, because newRequest reads the GDPR flags that init stores;
 * until then both are false.
 */
package plugin.bubadu.lib_ads.admob;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.bubadu.utils.BL_Events;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as the library entry point (invoke registers the functions) and as a runtime lifecycle
 * listener that pauses, resumes and destroys the banner and rewarded video.
 */
public class LuaLoader implements CoronaRuntimeListener, JavaFunction {
    /**
     * Prefix for every line printed by print_debug and list_test_devices.
     */
    private static final String TAG = "plugin.admob 1.03";
    private static final String PLUGIN_VERSION = "plugin.bubadu.lib_ads.admob 1.03";

    /**
     * Gates print_debug output; false until SetDebugMode turns it on, and read on both the Lua and
     * UI threads.
     */
    private boolean debug_mode = false;

    /**
     * The single banner view; load_banner creates it only while it is null, and only onExiting
     * sets it back to null.
     */
    private AdView adView;
    private InterstitialAd interstitial;
    /**
     * Taken from the SDK's rewarded-video instance on each load_video call; show_video and
     * is_video_loaded treat null as not loaded.
     */
    private RewardedVideoAd rewarded_video;
    /**
     * Device ids keyed by the Lua table key they came from; only the values go into ad requests,
     * and set_test_devices clears the map before refilling it.
     */
    private HashMap<String,String> test_devices = new HashMap<String,String>();
    /**
     * Set by onRewarded and read then reset by onRewardedVideoAdClosed, so a close without a
     * reward is reported as aborted.
     */
    private boolean give_reward = false;
    private boolean loading_ad = false;
    /**
     * Requested banner visibility, kept apart from the view so that a banner finishing its load
     * later still honours the last show_banner or hide_banner call.
     */
    private boolean banner_visibility = true;
    /**
     * gdpr_request and gdpr_consent are written by init; newRequest marks a request
     * non-personalized only when gdpr_request is true and gdpr_consent is false.
     */
    private boolean gdpr_request = false;
    private boolean gdpr_consent = false;

    @SuppressWarnings({ "unused", "RedundantSuppression" })
    public LuaLoader() {
        // Registering here makes the runtime call onLoaded, onStarted, onSuspended, onResumed and
        // onExiting on this instance.
        CoronaEnvironment.addRuntimeListener(this);
    }
    /**
     * Prints only while debug_mode is on; callers build the message string either way.
     */
    private void print_debug(String t){
        if(debug_mode) {
            System.out.println( TAG + ": " + t);
        }
    }
    /**
     * Builds one function object per Lua entry point; each getName string becomes the key in the
     * registered Lua table.
     */
    public int invoke(LuaState L) {
        NamedJavaFunction[] functions = {
                new init(),
                new show_interstitial(),
                new load_interstitial(),
                new is_interstitial_loaded(),
                new load_banner(),
                new show_banner(),
                new hide_banner(),
                new load_video(),
                new show_video(),
                new is_video_loaded(),
                new SetDebugMode(),
                new set_test_devices(),
                new list_test_devices()
        };
        // The runtime passes the library name as argument 1, so the functions are registered under
        // the name the script asked for.
        String libName = L.toString( 1 );
        // register leaves the new library table on the stack, and returning 1 hands that table
        // back to Lua.
        L.register(libName, functions);
        return 1;
    }
    /**
     * Pauses the banner and rewarded video while the app is suspended; with no activity there is
     * nothing to pause and the call only logs.
     */
    public void onSuspended(CoronaRuntime runtime) {
        print_debug("onSuspended");
        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity == null) {
            print_debug("No activity");
            return;
        }
        // Ad views and ad objects are Android UI objects, so they are touched only on the UI
        // thread, here and in every function below.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(rewarded_video != null) rewarded_video.pause(activity);
                if(adView != null) adView.pause();
            }
        });
    }
    /**
     * Mirror of onSuspended: resumes whichever of the two ad objects exists.
     */
    public void onResumed(CoronaRuntime runtime) {
        print_debug("onResumed");
        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        if (activity == null) {
            print_debug("No activity");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(rewarded_video != null) rewarded_video.resume(activity);
                if(adView != null) adView.resume();
            }
        });
    }
    /**
     * Destroys and clears the rewarded video and banner on the UI thread; that work runs later,
     * while the registry reference below is released at once on the calling thread.
     */
    public void onExiting(CoronaRuntime runtime) {
        print_debug("onExiting");
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity == null) {
            print_debug("No activity");
        } else {
            activity.runOnUiThread(new Runnable(){
                public void run() {
                    // Nulling the fields after destroy makes the pause, resume and show paths skip
                    // the destroyed objects.
                    if(rewarded_video != null) { rewarded_video.destroy(activity); rewarded_video = null; }
                    if(adView != null) {
                        adView.destroy();
                        adView = null;
                    }
                }
            });
        }
        CoronaLua.deleteRef( runtime.getLuaState(), fListener );
        fListener = -1;
    }
    /**
     * Lua registry reference slot, -1 meaning none held; onExiting releases it and resets it to
     * -1.
     */
    private int fListener = -1;
    /**
     * Lua init(app_id, consent, request): stores the GDPR flags right away and starts the SDK on
     * the UI thread; returns false only when there is no activity.
     */
    private class init implements NamedJavaFunction {
        public int invoke(LuaState L) {
            print_debug("init");

            final String app_id = L.checkString(1,"");
            // The flags are set on the Lua thread before the UI work is queued, so a load call
            // made straight after init already builds requests with them.
            gdpr_consent = L.checkBoolean(2, false);
            gdpr_request = L.checkBoolean(3, false);

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // An empty app_id skips initialize, yet Lua still gets true; init("",
                        // false, true) stores the flags and returns true without starting the SDK.
                        if (!( app_id.equals(""))) {
                            MobileAds.initialize(activity, app_id);
                            print_debug("initialize with app_id: " + app_id);
                            print_debug("gdpr request: " + gdpr_request + " - consent: " + gdpr_consent);
                        } else {
                            print_debug("No app_id passed to init");
                        }
                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
        public String getName() {
            return "init";
        }
    }
    /**
     * Lua show_interstitial(): queues a show that happens only if an interstitial exists and has
     * loaded; true means queued, not shown, and the "opened" or "closed" events tell the rest.
     */
    private class show_interstitial implements NamedJavaFunction {
        public int invoke(LuaState L) {
            print_debug("show_interstitial");
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if(interstitial != null) {
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            }
                        }
                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
        public String getName() {
            return "show_interstitial";
        }
    }
    /**
     * Lua is_interstitial_loaded(callback): returns no values and later calls callback(isLoaded)
     * on the Lua thread; with no activity the callback is never called.
     */
    private class is_interstitial_loaded implements NamedJavaFunction {
        public int invoke(LuaState L) {
            print_debug("is_interstitial_loaded");
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                final int luaFunctionReferenceKey;
                final CoronaRuntimeTaskDispatcher dispatcher;

                try {
                    // A non-function argument 1 throws here; the exception is printed and the call
                    // returns without ever calling back.
                    L.checkType(1, LuaType.FUNCTION);
                    L.pushValue(1);
                    // Pins the callback in the registry so it stays alive until the task on the
                    // Lua thread runs; the task releases it.
                    luaFunctionReferenceKey = L.ref(LuaState.REGISTRYINDEX);
                    // Made on the Lua thread so that the UI-thread code can post the answer back
                    // to the Lua runtime.
                    dispatcher = new CoronaRuntimeTaskDispatcher(L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Read on the UI thread, where the interstitial is created and loaded, and
                        // captured before the task is sent.
                        final boolean myVar = interstitial != null && interstitial.isLoaded();
                        if (null != dispatcher) {
                            CoronaRuntimeTask task = new CoronaRuntimeTask() {
                                public void executeUsing(CoronaRuntime runtime) {
                                    try {
                                        LuaState L = runtime.getLuaState();
                                        // Pushes the callback and then drops the registry entry,
                                        // so each reference is used exactly once.
                                        L.rawGet(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
                                        L.unref(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
                                        L.pushBoolean(myVar);
                                        // One argument, the boolean, and no results; an error
                                        // raised by the callback is printed, not passed on.
                                        L.call(1, 0);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            };
                            dispatcher.send(task);
                        }
                    }
                });
            }
            return 0;
        }
        public String getName() {
            return "is_interstitial_loaded";
        }
    }
    /**
     * Turns interstitial SDK callbacks into "AdmobEvent" events with type "interstitial"; loaded
     * and failed also clear loading_ad.
     */
    private class InterstitialListener extends AdListener {
        public void onAdLoaded() {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "interstitial");
            event.put("status", "loaded");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
            loading_ad = false;
        }
        /**
         * Reports status "noads" with the reason text in "info".
         */
        public void onAdFailedToLoad(int errorCode) {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "interstitial");
            event.put("status", "noads");
            event.put("info", getErrorReason(errorCode));
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
            loading_ad = false;
        }
        public void onAdOpened() {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "interstitial");
            event.put("status", "opened");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        public void onAdClosed() {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "interstitial");
            event.put("status", "closed");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        /**
         * Leaving the app after a tap on the ad is reported as status "clicked".
         */
        public void onAdLeftApplication() {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "interstitial");
            event.put("status", "clicked");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        /**
         * Maps the four known AdRequest error codes to text; any other code gives an empty string.
         * For example ERROR_CODE_NO_FILL gives "No fill".
         */
        private String getErrorReason(int errorCode) {
            String errorReason = "";
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorReason = "Internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorReason = "Invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorReason = "Network Error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorReason = "No fill";
                    break;
            }
            return errorReason;
        }
    }
    /**
     * Lua load_interstitial(ad_unit_id, test_mode, child_directed, dff): queues a fresh
     * interstitial request; returns false only when there is no activity.
     */
    private class load_interstitial implements NamedJavaFunction {
        public int invoke(LuaState L) {
            print_debug("load_interstitial");
            final String admob_id = L.checkString(1,"");
            final boolean test_mode = L.checkBoolean(2,false);
            final boolean child_directed = L.checkBoolean(3,false);
            final boolean dff = L.checkBoolean(4,false);

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A new InterstitialAd replaces the previous one on every call, so
                        // show_interstitial and is_interstitial_loaded always refer to the latest
                        // request.
                        interstitial = new InterstitialAd(activity);
                        interstitial.setAdUnitId(admob_id);
                        InterstitialListener listener = new InterstitialListener();
                        // The listener is attached before loadAd, so the loaded or failed callback
                        // of this request is delivered to it.
                        interstitial.setAdListener(listener);

                        AdRequest.Builder builder = newRequest(test_mode, child_directed, dff);
                        interstitial.loadAd(builder.build());
                        // Set after loadAd is queued and cleared again by the listener's loaded or
                        // failed callback.
                        loading_ad = true;
                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
        public String getName() {
            return "load_interstitial";
        }
    }
    /**
     * Lua show_banner(): records that the banner should be visible and shows it if it exists; with
     * no banner yet, the flag makes the next loaded banner appear.
     */
    private class show_banner implements NamedJavaFunction {
        public int invoke(LuaState L) {
            print_debug("show_banner");
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        banner_visibility = true;
                        if(adView != null) adView.setVisibility(View.VISIBLE);
                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
        public String getName() {
            return "show_banner";
        }
    }
    /**
     * Lua hide_banner(): GONE takes the banner out of the layout, and the cleared flag keeps a
     * banner whose load finishes later hidden.
     */
    private class hide_banner implements NamedJavaFunction {
        public int invoke(LuaState L) {
            print_debug("hide_banner");
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        banner_visibility = false;
                        if(adView != null) adView.setVisibility(View.GONE);
                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
        public String getName() {
            return "hide_banner";
        }
    }
    /**
     * Turns banner SDK callbacks into "AdmobEvent" events with type "banner", and applies the
     * requested visibility each time an ad loads.
     */
    private class BannerListener extends AdListener {
        public void onAdLoaded() {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "banner");
            event.put("status", "loaded");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);

            if(adView != null) {
                // Hides first and re-shows only when banner_visibility is set; after load_banner
                // then hide_banner before the load completes, the banner stays GONE.
                adView.setVisibility(View.GONE);
                if(banner_visibility) adView.setVisibility(View.VISIBLE);
            }
        }
        public void onAdFailedToLoad(int errorCode) {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "banner");
            event.put("status", "noads");
            event.put("info", getErrorReason(errorCode));
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        public void onAdOpened() {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "banner");
            event.put("status", "opened");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        public void onAdClosed() {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "banner");
            event.put("status", "closed");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        public void onAdLeftApplication() {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "banner");
            event.put("status", "clicked");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        /**
         * Same code-to-text mapping as the interstitial listener; unknown codes give an empty
         * string.
         */
        private String getErrorReason(int errorCode) {
            String errorReason = "";
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorReason = "Internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorReason = "Invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorReason = "Network Error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorReason = "No fill";
                    break;
            }
            return errorReason;
        }
    }
    /**
     * Lua load_banner(ad_unit_id, test_mode, child_directed, dff, position): creates, places and
     * loads the banner once; returns false only when there is no activity.
     */
    private class load_banner implements NamedJavaFunction {
        public int invoke(LuaState L) {
            print_debug("load_banner");
            final String admob_id = L.checkString(1,"");
            final boolean test_mode = L.checkBoolean(2,false);
            final boolean child_directed = L.checkBoolean(3,false);
            final boolean dff = L.checkBoolean(4,false);
            // Only "bottom" changes the placement; "top", the default, and any other string put
            // the banner at the top.
            final String banner_position = L.checkString(5,"top");

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        banner_visibility = true;
                        // When a banner already exists this only makes it visible again: no new
                        // request is made, and the ad unit id and position passed in are ignored.
                        if(adView != null) {
                            adView.setVisibility(View.VISIBLE);
                        } else {
                            adView = new AdView(activity);
                            // SMART_BANNER lets the SDK pick a banner height to fit the screen
                            // width and orientation.
                            adView.setAdSize(AdSize.SMART_BANNER);
                            adView.setAdUnitId(admob_id);

                            // The banner goes into the activity's overlay layout, on top of the
                            // Corona content, centred horizontally at the chosen edge.
                            FrameLayout overlay = activity.getOverlayView();

                            FrameLayout.LayoutParams p;
                            if(banner_position.equals("bottom")) {
                                p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
                            }
                            else {
                                p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER);
                            }
                            if(adView != null) overlay.addView(adView, p);

                            AdRequest.Builder builder = newRequest(test_mode, child_directed, dff);
                            adView.loadAd(builder.build());

                            // This listener relays banner events and applies banner_visibility
                            // each time an ad finishes loading.
                            BannerListener listener = new BannerListener();
                            adView.setAdListener(listener);
                        }
                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
        public String getName() {
            return "load_banner";
        }
    }
    /**
     * Lua load_video(ad_unit_id, test_mode, child_directed, dff): requests a rewarded video, or
     * reports one already loaded; returns false only when there is no activity.
     */
    private class load_video implements NamedJavaFunction {
        public int invoke(LuaState L) {
            print_debug("load_video");
            final String admob_id = L.checkString(1,"");
            final boolean test_mode = L.checkBoolean(2,false);
            final boolean child_directed = L.checkBoolean(3,false);
            final boolean dff = L.checkBoolean(4,false);

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The SDK returns its rewarded-video instance for the activity, and a
                        // fresh listener replaces the previous one on every call.
                        rewarded_video = MobileAds.getRewardedVideoAdInstance(activity);
                        MyRewardedListener listener = new MyRewardedListener();
                        rewarded_video.setRewardedVideoAdListener(listener);
                        // When a video is already loaded, no new request is made; a "loaded" event
                        // is sent at once, so Lua sees the same status either way.
                        if (!rewarded_video.isLoaded()){
                            AdRequest.Builder builder = newRequest(test_mode, child_directed, dff);
                            rewarded_video.loadAd(admob_id, builder.build());
                        } else {
                            Map<String, String> event = new HashMap<String, String>();
                            event.put("provider", "admob");
                            event.put("type", "rewardedVideo");
                            event.put("status", "loaded");
                            BL_Events.sendRuntimeEvent("AdmobEvent", event);
                        }
                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
        public String getName() {
            return "load_video";
        }
    }
    /**
     * Turns rewarded-video callbacks into "AdmobEvent" events with type "rewardedVideo", and uses
     * give_reward to tell a finished view from an aborted one.
     */
    private class MyRewardedListener implements RewardedVideoAdListener {
        public void onRewardedVideoAdLeftApplication() {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "rewardedVideo");
            event.put("status", "left_app");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        /**
         * Sends "show_video_aborted" only when no reward arrived during this showing, then resets
         * the flag for the next one. A close after onRewarded sends nothing here, because
         * "show_video_finished" went out already.
         */
        public void onRewardedVideoAdClosed() {
            if (!give_reward){
                Map<String, String> event = new HashMap<String, String>();
                event.put("provider", "admob");
                event.put("type", "rewardedVideo");
                event.put("status", "show_video_aborted");
                BL_Events.sendRuntimeEvent("AdmobEvent", event);
            }
            give_reward = false;
        }
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "rewardedVideo");
            event.put("status", "noads");
            event.put("info", getErrorReason(errorCode));
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        public void onRewardedVideoAdLoaded() {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "rewardedVideo");
            event.put("status", "loaded");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        public void onRewardedVideoAdOpened() {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "rewardedVideo");
            // Opening the video is reported as status "displayed", while the start of playback is
            // reported separately as "show_video_started".
            event.put("status", "displayed");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        /**
         * Sets the flag before sending the event, so the close callback that follows does not also
         * report an abort.
         */
        public void onRewarded(RewardItem reward) {
            give_reward = true;
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "rewardedVideo");
            event.put("status", "show_video_finished");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        public void onRewardedVideoStarted() {
            Map<String, String> event = new HashMap<String, String>();
            event.put("provider", "admob");
            event.put("type", "rewardedVideo");
            event.put("status", "show_video_started");
            BL_Events.sendRuntimeEvent("AdmobEvent", event);
        }
        /**
         * Completion is only logged; the reward event above is what tells Lua that the video was
         * finished.
         */
        public void onRewardedVideoCompleted() {
            print_debug("onRewardedVideoCompleted");
        }
        /**
         * Same code-to-text mapping as the other listeners; unknown codes give an empty string.
         */
        private String getErrorReason(int errorCode) {
            String errorReason = "";
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorReason = "Internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorReason = "Invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorReason = "Network Error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorReason = "No fill";
                    break;
            }
            return errorReason;
        }
    }
    /**
     * Lua show_video(): queues a show that happens only for a loaded video; true means queued, not
     * shown.
     */
    private class show_video implements NamedJavaFunction {
        public int invoke(LuaState L) {
            print_debug("show_video");
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if(rewarded_video != null && rewarded_video.isLoaded()) rewarded_video.show();
                    }
                });
                L.pushBoolean(true);
            }
            return 1;
        }
        public String getName() {
            return "show_video";
        }
    }
    /**
     * Lua is_video_loaded(callback): works like is_interstitial_loaded, calling back with whether
     * the rewarded video exists and has loaded.
     */
    private class is_video_loaded implements NamedJavaFunction {
        public int invoke(LuaState L) {
            print_debug("is_video_loaded");

            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            } else {
                final int luaFunctionReferenceKey;
                final CoronaRuntimeTaskDispatcher dispatcher;

                try {
                    L.checkType(1, LuaType.FUNCTION);
                    L.pushValue(1);
                    luaFunctionReferenceKey = L.ref(LuaState.REGISTRYINDEX);

                    dispatcher = new CoronaRuntimeTaskDispatcher(L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Evaluated on the UI thread at the moment the queued work runs, not when
                        // Lua made the call.
                        final boolean myVar = rewarded_video != null && rewarded_video.isLoaded();

                        if (null != dispatcher) {
                            CoronaRuntimeTask task = new CoronaRuntimeTask() {
                                public void executeUsing(CoronaRuntime runtime) {
                                    try {
                                        LuaState L = runtime.getLuaState();
                                        L.rawGet(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
                                        L.unref(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
                                        L.pushBoolean(myVar);
                                        L.call(1, 0);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            };
                            dispatcher.send(task);
                        }
                    }
                });
            }
            return 0;
        }
        public String getName() {
            return "is_video_loaded";
        }
    }
    /**
     * Builds the request options shared by every ad type: test devices, child-directed tag, and a
     * network extras bundle only when one is needed.
     */
    private AdRequest.Builder newRequest(boolean test_mode, boolean child_directed, boolean dff){
        AdRequest.Builder builder = new AdRequest.Builder();

        // Every stored device id is added; the keys they were stored under play no part in the
        // request.
        if(test_devices != null && !test_devices.isEmpty()) {
            Iterator it = test_devices.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();

                String value = (String) pair.getValue();

                print_debug("set test_device " + value);

                builder.addTestDevice(value);
            }
        }
        if(child_directed) {
            print_debug("add child_directed tag");
            builder.tagForChildDirectedTreatment(true);
        }

        // The bundle stays null unless dff or the non-personalized flag needs it, so plain
        // requests carry no extras.
        Bundle extras = null;
        if(dff) {
            print_debug("add dff tag");
            extras = new Bundle();
            extras.putBoolean("is_designed_for_families", true);
        }

        if(gdpr_request){
            print_debug ("gdpr_consent: " + gdpr_consent);
            if(!gdpr_consent) {
                print_debug ("set only non-personalized ads");

                // Reuses the dff bundle when there is one: with dff true, gdpr_request true and
                // gdpr_consent false, a single bundle holds both is_designed_for_families=true and
                // npa="1".
                if(extras == null) extras = new Bundle();
                extras.putString("npa", "1");
            }
        }
        if(extras != null) {
            print_debug("add request extras");
            builder.addNetworkExtrasBundle(AdMobAdapter.class,extras);
        }
        return builder;
    }
    /**
     * Lua set_test_devices(table): replaces the whole device set with the table's non-empty string
     * values and returns nothing.
     */
    private class set_test_devices implements NamedJavaFunction {
        public int invoke(LuaState L) {
            try {
                print_debug("set_test_devices");
                // Cleared before the argument is checked, so a call with a non-table argument
                // leaves the set empty; the exception is printed and not raised in Lua.
                test_devices.clear();
                L.checkType(1, LuaType.TABLE);
                // A nil key starts the iteration; each next call pushes a key and its value.
                L.pushNil();
                while (L.next(1)) {
                    String key = null;
                    LuaType keyType = L.type(-2);
                    switch (keyType) {
                        case STRING:
                            key = L.toString(-2);
                            break;
                        case NUMBER:
                            // Number keys become integer strings, so an array such as {"A","B"} is
                            // stored under "1" and "2"; keys of other types are skipped.
                            key = Integer.toString(L.toInteger(-2));
                            break;
                    }
                    if (key != null) {
                        LuaType valueType = L.type(-1);
                        String value = "";
                        // Only string values are kept; any other value type stays empty and is
                        // dropped by the check below.
                        switch (valueType) {
                            case STRING:
                                value = L.toString(-1);
                                break;
                        }
                        if (value == null) value = "";
                        if (!value.equals("")) {
                            print_debug("add_test_device [" + key + "] = " + value);
                            test_devices.put(key, value);
                        }
                    }
                    // Popping only the value leaves the key on the stack for the next call to
                    // next.
                    L.pop(1); // Remove value.
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return 0;
        }
        public String getName() {
            return "set_test_devices";
        }
    }
    /**
     * Lua list_test_devices(): prints every stored key and device id, whether or not debug mode is
     * on.
     */
    private class list_test_devices implements NamedJavaFunction {
        public int invoke(LuaState L) {
            System.out.println(TAG + ">>> TEST DEVICES >>>");
            if(test_devices != null){
                Iterator it = test_devices.entrySet().iterator();

                while (it.hasNext())
                {
                    Map.Entry pair = (Map.Entry)it.next();
                    String value = (String)pair.getValue();
                    String key = (String)pair.getKey();
                    System.out.println(TAG + ": test_device [" + key + "] = " + value);
                }
            }
            System.out.println(TAG + "<<< TEST DEVICES <<<");
            return 0;
        }
        public String getName() {
            return "list_test_devices";
        }
    }
    /**
     * Lua SetDebugMode(flag): turns print_debug output on or off for all later calls, including
     * queued UI-thread work and listener callbacks.
     */
    private class SetDebugMode implements NamedJavaFunction {
        public int invoke(LuaState L) {
            debug_mode = L.checkBoolean(1);
            return 0;
        }
        public String getName() {
            return "SetDebugMode";
        }
    }
    /**
     * These two lifecycle callbacks only log.
     */
    public void onLoaded(CoronaRuntime runtime) { print_debug("onLoaded"); }
    public void onStarted(CoronaRuntime runtime) { print_debug("onStarted"); }


}
