/*
 * Exposes an ad SDK to a Corona Lua app as a library of named functions: an initializer, a
 * slide-out panel, an interstitial and a rewarded video. Lua calls reach the nested function
 * classes through invoke, which registers them under the library name Lua asked for. The panel,
 * interstitial and rewarded-video objects are created lazily on their first load call and kept in
 * fields, so later show, hide and is-loaded calls work on the same instances. Ad callbacks flow
 * back to Lua as "DorlebexEvent" runtime events carrying provider, type, status and sometimes info
 * strings. Panel work is posted to the UI thread, while ad objects are used directly on the
 * calling thread.
 */
package plugin.bubadu.lib_ads.dorlebex;

import android.view.View;
import android.widget.FrameLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.bubadu.utils.BL_Events;
import com.dorlebex.sdk.api.DorlebexInterstitial;
import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.PanelView;
import com.dorlebex.sdk.api.interfaces.IOnPanelViewEventListener;
import com.dorlebex.sdk.api.interfaces.SDKEventListener;
import com.dorlebex.sdk.api.ui_views.interstitial.BaseInterstitial;
import com.dorlebex.sdk.api.ui_views.panel_view.HANDLE_POSITION;
import com.dorlebex.sdk.api.ui_views.panel_view.PANEL_TYPE;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.HashMap;
import java.util.Map;

// -------------------------------------------------------------------
// Plugin implementation
// -------------------------------------------------------------------
@SuppressWarnings("WeakerAccess")
public class LuaLoader implements CoronaRuntimeListener, JavaFunction {

    private static final String PLUGIN_VERSION = "plugin.bubadu.lib_ads.dorlebex 1.03";
    private static final String TAG = "plugin.dorlebex 1.03";

    /**
     * Created on the first load_interstitial call and reused afterwards; null until then, which is
     * why the is-loaded and show functions report false before any load.
     */
    private DorlebexInterstitial interstitial;
    /**
     * Same lifecycle as interstitial but built with the rewarded-video ad type and an extra reward
     * listener; null until the first load_video call.
     */
    private DorlebexInterstitial rewarded_video;
    /**
     * Created, configured and attached to the overlay view only inside a UI-thread runnable, and
     * read only inside UI-thread runnables by show_panel and hide_panel.
     */
    private PanelView panel;

    /**
     * Starts false, so nothing is printed until Lua calls SetDebugMode(true).
     */
    private boolean debug_mode = false;

    /** Lua registry ID of the event listener; released when the runtime exits. */
    private int fListener = -1;


    /**
     * Writes to standard output prefixed with TAG, and only while debug_mode is on; every other
     * method logs through here.
     */
    private void print_debug(String string){
        if (debug_mode){
            System.out.println(TAG + ": " + string);
        }
    }

    /** Creates a new Lua interface to this plugin. */
    @SuppressWarnings("unused")
    public LuaLoader() {
        // Registering in the constructor makes the lifecycle callbacks at the end of this class
        // (onLoaded through onExiting) reach this instance.
        CoronaEnvironment.addRuntimeListener(this);
    }

    @Override
    public int invoke(final LuaState L) {

        // One instance per Lua-visible function; each class's getName result becomes the key under
        // which Lua calls it.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
            new init(),

            new load_panel(),
            new show_panel(),
            new hide_panel(),


            new show_interstitial(),
            new load_interstitial(),
            new is_interstitial_loaded(),

            new load_video(),
            new show_video(),
            new is_video_loaded(),

            new SetDebugMode(),
            new setLoggingEnabled()
        };

// Register this plugin into Lua with the following function name. [Lua] library identifier.function_name(parameters)
        String libName = L.toString( 1 );
        // Argument 1 is the library name Lua passed when loading the plugin, so the functions land
        // in a table of that name.
        L.register(libName, luaFunctions);



        // Returns one value, the library table that register leaves on the stack, which becomes
        // the result of the Lua require.
        return 1;
    }


    private class init implements NamedJavaFunction {
        @Override
        public String getName() {
            return "init";
        }

        @Override
        public int invoke(final LuaState L) {
            print_debug("init");
            // Both arguments fall back to an empty string when Lua omits them, so init still runs
            // and the SDK receives the empty values.
            String app_id = L.checkString(1, "");
            String token = L.checkString(2, "");
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            // Without an activity the SDK cannot be initialized, so Lua gets false and no listener
            // is set.
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            }
            else {
                // The token is masked in the log line; only the app id is printed.
                print_debug("Init with id / token: " + app_id + " / ***");
                // The listener is set before initialize so that an init success or error reported
                // by the SDK reaches initListener.
                DorlebexSDK.setSDKListener(new initListener());
                DorlebexSDK.initialize(activity, app_id, token);
                // True only means initialize was called; the real outcome arrives later in
                // initListener.
                L.pushBoolean(true);
            }

            return 1;
        }
    }


    /**
     * Receives the SDK's initialization result; both outcomes are only logged, so Lua is never
     * told whether init succeeded.
     */
    private class initListener implements SDKEventListener{
        @Override
        public void onInitError(String s) {
            print_debug("init failed: " + s);
        }

        @Override
        public void onInitSuccess() {
            print_debug("init success");
        }
    }


    private class load_panel implements NamedJavaFunction {
        @Override
        public String getName() {
            return "load_panel";
        }

        @Override
        public int invoke(final LuaState L) {
            print_debug("load_panel");
            // Both strings are optional: a missing panel type becomes "bottom" and a missing
            // handle position becomes "left".
            String panel_type = L.checkString(1, "bottom");
            String handle_position = L.checkString(2, "left");

            // Any unrecognized type string leaves this default, so for example "side" yields a
            // bottom panel.
            PANEL_TYPE type = PANEL_TYPE.BOTTOM;
            switch (panel_type){
                case "bottom":
                    type = PANEL_TYPE.BOTTOM;
                    break;
                case "top":
                    type = PANEL_TYPE.TOP;
                    break;
            }

            // Unrecognized handle strings also fall back to START, the same value "left" maps to;
            // "right" maps to END.
            HANDLE_POSITION position = HANDLE_POSITION.START;

            switch (handle_position){
                case "left":
                    position = HANDLE_POSITION.START;
                    break;
                case "center":
                    position = HANDLE_POSITION.CENTER;
                    break;
                case "right":
                    position = HANDLE_POSITION.END;
                    break;
                case "none":
                    position = HANDLE_POSITION.NONE;
                    break;
            }

            // Copied into final locals so the UI-thread runnable below can capture them.
            final PANEL_TYPE finalType = type;
            final HANDLE_POSITION finalPosition = position;
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            }
            else {

                // Runs later on the UI thread, so the true pushed below only means the request was
                // queued, not that the panel exists yet.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The panel is built once; a second load_panel with a different type or
                        // position finds it non-null and changes nothing, so the first
                        // configuration stays in effect.
                        if (panel == null){
                            print_debug("create new panel");
                            panel = new PanelView(activity);
                            panel.setOnPanelViewEventListener(new panelListener());
                            panel.setPanelConfiguration(finalType, finalPosition);
                            // The panel is added to Corona's overlay view, placing it above the
                            // app's content.
                            FrameLayout viewLayout = activity.getOverlayView();
                            if (panel != null) {
                                viewLayout.addView(panel);
                            }
                        }
                    }
                });

                L.pushBoolean(true);
            }

            return 1;
        }
    }

    /**
     * Panel state changes are only logged and are not forwarded to Lua as events.
     */
    private class panelListener implements IOnPanelViewEventListener{
        @Override
        public void onPanelViewCollapsed() {
            print_debug("onPanelViewCollapsed");
        }

        @Override
        public void onPanelViewExpanded() {
            print_debug("onPanelViewExpanded");
        }

        @Override
        public void onPanelReady() {
            print_debug("onPanelReady");
        }
    }



    private class show_panel implements NamedJavaFunction {
        @Override
        public String getName() {
            return "show_panel";
        }

        @Override
        public int invoke(final LuaState L) {
            print_debug("show_panel");
            // Optional flag, false when omitted; with false the panel becomes visible but keeps
            // whatever expanded state it had.
            boolean expand = L.checkBoolean(1, false);


            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            }
            else {

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // If load_panel has not run, or its runnable has not run yet, nothing
                        // happens, yet Lua still receives true.
                        if (panel != null){
                            panel.setVisibility(View.VISIBLE);
                            if (expand) {
                                // Expanding only when collapsed avoids re-triggering the expand on
                                // an already open panel.
                                if (!panel.getIsPanelViewExpanded()){
                                    panel.expandPanelView();
                                }
                            }
                        }
                    }
                });

                L.pushBoolean(true);
            }

            return 1;
        }
    }


    private class hide_panel implements NamedJavaFunction {
        @Override
        public String getName() {
            return "hide_panel";
        }

        @Override
        public int invoke(final LuaState L) {
            print_debug("hide_panel");

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            }
            else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (panel != null){
                            // Collapsing before hiding means a later show_panel(false) brings the
                            // panel back collapsed rather than expanded.
                            if (panel.getIsPanelViewExpanded()){
                                panel.collapsePanelView();
                            }
                            // GONE also removes the panel from layout, not just from view.
                            panel.setVisibility(View.GONE);
                        }
                    }
                });

                L.pushBoolean(true);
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
        public int invoke(final LuaState L) {
            print_debug("load_interstitial");

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            }
            else {
                // The first call creates and wires the ad; every later call reuses it and only
                // loads or reports.
                if (interstitial == null){
                    print_debug("create new interstitial");
                    interstitial  = new DorlebexInterstitial(activity, DorlebexInterstitial.AD_TYPE.INTERSTITIAL);
                    interstitial.setOnInterstitialEventListener(new interstitialAdListener());
                }

                // If an ad is already loaded, no new load is started; instead Lua receives the
                // same "loaded" status as onReady sends, plus info "already_loaded" so it can tell
                // the two apart.
                if (interstitial.isLoaded()){
                    print_debug("already loaded");
                    Map<String, String> map = new HashMap<>();
                    map.put("provider", "dorlebex");
                    map.put("type", "interstitial");
                    map.put("status", "loaded");
                    map.put("info", "already_loaded");
                    BL_Events.sendRuntimeEvent("DorlebexEvent", map);
                }
                else {
                    print_debug("load new interstitial");
                    interstitial.loadAd();
                }

                // True means the request was handled; whether an ad becomes available is reported
                // only through the events.
                L.pushBoolean(true);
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
        public int invoke(final LuaState L) {
            print_debug("is_interstitial_loaded");

            boolean loaded = false;

            if (interstitial != null){
                // Queries the current state on each call; no flag is cached in this class.
                loaded = interstitial.isLoaded();
            }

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

        /**
         * Unlike the load functions, showing needs no activity check because it only uses the
         * existing ad object.
         */
        @Override
        public int invoke(final LuaState L) {
            print_debug("show_interstitial");
            boolean loaded = false;
            if (interstitial != null){
                loaded = interstitial.isLoaded();
                print_debug("loaded: " + loaded);
                // Shows only when loaded and returns that same flag, so a false result tells Lua
                // nothing was displayed.
                if (loaded) {
                    interstitial.show();
                }
                L.pushBoolean(loaded);
            }
            else {
                L.pushBoolean(false);
            }


            return 1;
        }
    }


    /**
     * Every interstitial callback is forwarded to Lua as a "DorlebexEvent" with provider "dorlebex",
     * type "interstitial" and a status.
     */
    private class interstitialAdListener implements BaseInterstitial.IOnInterstitialEventListener {
        @Override
        public void onClosed() {
            print_debug("onClosed");
            Map<String, String> map = new HashMap<>();
            map.put("provider", "dorlebex");
            map.put("type", "interstitial");
            map.put("status", "closed");
            BL_Events.sendRuntimeEvent("DorlebexEvent", map);
        }

        @Override
        public void onOpened() {
            print_debug("onOpened");
            Map<String, String> map = new HashMap<>();
            map.put("provider", "dorlebex");
            map.put("type", "interstitial");
            map.put("status", "displayed");
            BL_Events.sendRuntimeEvent("DorlebexEvent", map);
        }

        @Override
        public void onReady() {
            print_debug("onReady");
            Map<String, String> map = new HashMap<>();
            map.put("provider", "dorlebex");
            map.put("type", "interstitial");
            map.put("status", "loaded");
            BL_Events.sendRuntimeEvent("DorlebexEvent", map);
        }

        /**
         * Both onLoadFailed and onNoOffers send status "failed"; only the no-offers case adds an
         * info field, which is how Lua distinguishes them.
         */
        @Override
        public void onLoadFailed() {
            print_debug("onLoadFailed");
            Map<String, String> map = new HashMap<>();
            map.put("provider", "dorlebex");
            map.put("type", "interstitial");
            map.put("status", "failed");
            BL_Events.sendRuntimeEvent("DorlebexEvent", map);
        }

        @Override
        public void onNoOffers() {
            print_debug("onNoOffers");
            Map<String, String> map = new HashMap<>();
            map.put("provider", "dorlebex");
            map.put("type", "interstitial");
            map.put("status", "failed");
            map.put("info", "onNoOffers");
            BL_Events.sendRuntimeEvent("DorlebexEvent", map);
        }
    }



    /**
     * Mirrors load_interstitial for the rewarded-video ad, emitting events with type
     * "rewardedVideo" instead of "interstitial".
     */
    private class load_video implements NamedJavaFunction {
        @Override
        public String getName() {
            return "load_video";
        }

        @Override
        public int invoke(final LuaState L) {
            print_debug("load_video");

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                print_debug("No activity");
                L.pushBoolean(false);
            }
            else {
                if (rewarded_video == null){
                    print_debug("create new rewarded_video");
                    rewarded_video  = new DorlebexInterstitial(activity, DorlebexInterstitial.AD_TYPE.REWARDED_VIDEO);
                    rewarded_video.setOnInterstitialEventListener(new rewardedVideoAdListener());
                    // A second listener carries the reward-specific callbacks; the plain listener
                    // alone would never report the reward.
                    rewarded_video.setOnInterstitialRewardedEventListener(new rewardedVideoAdCompleteListener());
                }

                // Same shortcut as for interstitials: an already loaded video triggers a synthetic
                // "loaded" event with info "already_loaded" instead of a new load.
                if (rewarded_video.isLoaded()){
                    print_debug("already loaded");
                    Map<String, String> map = new HashMap<>();
                    map.put("provider", "dorlebex");
                    map.put("type", "rewardedVideo");
                    map.put("status", "loaded");
                    map.put("info", "already_loaded");
                    BL_Events.sendRuntimeEvent("DorlebexEvent", map);
                }
                else {
                    print_debug("load new rewardedVideo");
                    rewarded_video.loadAd();
                }

                L.pushBoolean(true);
            }

            return 1;

        }
    }


    /**
     * Adds two statuses on top of the common set: "started" when playback begins and "reward" when
     * the SDK grants the reward.
     */
    private class rewardedVideoAdCompleteListener implements BaseInterstitial.IOnInterstitialRewardedEventListener {
        /**
         * Lua should grant the reward on this "reward" status; "closed" from
         * rewardedVideoAdListener arrives regardless of whether a reward was given.
         */
        @Override
        public void onRewardReceived() {
            print_debug("onRewardReceived");
            Map<String, String> map = new HashMap<>();
            map.put("provider", "dorlebex");
            map.put("type", "rewardedVideo");
            map.put("status", "reward");
            BL_Events.sendRuntimeEvent("DorlebexEvent", map);
        }

        @Override
        public void onRewardedStarted() {
            print_debug("onRewardedStarted");
            Map<String, String> map = new HashMap<>();
            map.put("provider", "dorlebex");
            map.put("type", "rewardedVideo");
            map.put("status", "started");
            BL_Events.sendRuntimeEvent("DorlebexEvent", map);

        }
    }


    private class is_video_loaded implements NamedJavaFunction {
        @Override
        public String getName() {
            return "is_video_loaded";
        }

        /**
         * False before the first load_video call, because rewarded_video is still null then.
         */
        @Override
        public int invoke(final LuaState L) {
            print_debug("is_video_loaded");

            boolean loaded = false;

            if (rewarded_video != null) {
                loaded = rewarded_video.isLoaded();
            }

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
        public int invoke(final LuaState L) {
            print_debug("show_video");

            boolean loaded = false;

            // Returns whether the video was loaded at call time, so true means show was called on
            // a loaded video.
            if (rewarded_video != null) {
                loaded = rewarded_video.isLoaded();
                print_debug("loaded: " + loaded);
                if (loaded) {
                    rewarded_video.show();
                }
                L.pushBoolean(loaded);
            }
            else {
                L.pushBoolean(false);
            }
            return 1;
        }
    }


    /**
     * Same status mapping as interstitialAdListener (closed, displayed, loaded, failed) but tagged
     * with type "rewardedVideo".
     */
    private class rewardedVideoAdListener implements BaseInterstitial.IOnInterstitialEventListener {
        @Override
        public void onClosed() {
            print_debug("onClosed");
            Map<String, String> map = new HashMap<>();
            map.put("provider", "dorlebex");
            map.put("type", "rewardedVideo");
            map.put("status", "closed");
            BL_Events.sendRuntimeEvent("DorlebexEvent", map);
        }

        @Override
        public void onOpened() {
            print_debug("onOpened");
            Map<String, String> map = new HashMap<>();
            map.put("provider", "dorlebex");
            map.put("type", "rewardedVideo");
            map.put("status", "displayed");
            BL_Events.sendRuntimeEvent("DorlebexEvent", map);
        }

        @Override
        public void onReady() {
            print_debug("onReady");
            Map<String, String> map = new HashMap<>();
            map.put("provider", "dorlebex");
            map.put("type", "rewardedVideo");
            map.put("status", "loaded");
            BL_Events.sendRuntimeEvent("DorlebexEvent", map);
        }

        @Override
        public void onLoadFailed() {
            print_debug("onLoadFailed");
            Map<String, String> map = new HashMap<>();
            map.put("provider", "dorlebex");
            map.put("type", "rewardedVideo");
            map.put("status", "failed");
            BL_Events.sendRuntimeEvent("DorlebexEvent", map);
        }

        @Override
        public void onNoOffers() {
            print_debug("onNoOffers");
            Map<String, String> map = new HashMap<>();
            map.put("provider", "dorlebex");
            map.put("type", "rewardedVideo");
            map.put("status", "failed");
            map.put("info", "onNoOffers");
            BL_Events.sendRuntimeEvent("DorlebexEvent", map);

        }
    }


    /**
     * Controls only this plugin's own prints through print_debug; the SDK's logging is switched
     * separately by setLoggingEnabled.
     */
    private class SetDebugMode implements NamedJavaFunction {
        @Override
        public String getName() {
            return "SetDebugMode";
        }

        @Override
        public int invoke(final LuaState L) {
            boolean debug = L.checkBoolean(1);
            debug_mode = debug;
            // Returns no values to Lua.
            return 0;
        }
    }



    private class setLoggingEnabled implements NamedJavaFunction {
        @Override
        public String getName() {
            return "setLoggingEnabled";
        }

        /**
         * The debug line below appears only if SetDebugMode(true) was called earlier, since it
         * goes through print_debug.
         */
        @Override
        public int invoke(final LuaState L) {
            boolean logging = L.checkBoolean(1);

            print_debug("Set logging Enabled: " + logging);
            // Forwards the flag unchanged to the SDK.
            DorlebexSDK.setLoggingEnabled(logging);

            return 0;
        }
    }


    // -------------------------------------------------------------------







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
        // Only logs and posts a runnable; the ad and panel objects are left unchanged while the
        // app is suspended.
        print_debug("onSuspended");

        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity == null) {
            print_debug("No activity");
        }
        else {

            activity.runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        }
    }

    @Override
    public void onResumed(CoronaRuntime runtime) {
        // Like onSuspended, the ad and panel objects are left as they were when the app resumes.
        print_debug("onResumed");

        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity == null) {
            print_debug("No activity");
        }
        else {

            activity.runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        }
    }

    @Override
    public void onExiting(CoronaRuntime runtime) {
        // Runs as the runtime shuts down, the last callback the listener registered in the
        // constructor receives.
        print_debug("onExiting");
        // Remove the Lua listener reference.
        CoronaLua.deleteRef(runtime.getLuaState(), fListener);
        // Reset to -1, the same value the field starts with before any listener is stored.
        fListener = -1;
    }
}
