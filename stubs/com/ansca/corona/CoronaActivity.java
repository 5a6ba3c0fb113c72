// Stand-in for the game engine's CoronaActivity: a full-screen overlay over an empty content view, one runtime, and the life-cycle callbacks.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CoronaActivity extends Activity {

    private FrameLayout overlayView;
    private CoronaRuntime runtime;
    private CoronaRuntimeTaskDispatcher runtimeTaskDispatcher;
    private boolean suspended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        overlayView = new FrameLayout(this);
        content.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(content);
        runtime = new CoronaRuntime();
        runtimeTaskDispatcher = new CoronaRuntimeTaskDispatcher(runtime.getLuaState());
        CoronaEnvironment.setCoronaActivity(this);
        // Each listener gets onLoaded and then onStarted at once, with no Lua script run between
        // them, unlike Corona, which calls onLoaded just before it executes main.lua and onStarted
        // just after.
        for (CoronaRuntimeListener listener : CoronaEnvironment.runtimeListeners()) {
            listener.onLoaded(runtime);
            listener.onStarted(runtime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        suspended = true;
        for (CoronaRuntimeListener listener : CoronaEnvironment.runtimeListeners()) {
            listener.onSuspended(runtime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (suspended) {
            suspended = false;
            for (CoronaRuntimeListener listener : CoronaEnvironment.runtimeListeners()) {
                listener.onResumed(runtime);
            }
        }
    }

    @Override
    protected void onDestroy() {
        for (CoronaRuntimeListener listener : CoronaEnvironment.runtimeListeners()) {
            listener.onExiting(runtime);
        }
        CoronaEnvironment.removeRuntimeListeners();
        runtime.exit();
        if (CoronaEnvironment.getCoronaActivity() == this) {
            CoronaEnvironment.setCoronaActivity(null);
        }
        super.onDestroy();
    }

    /** The layer over the game's view that plug-ins add their banners and panels to. */
    public FrameLayout getOverlayView() {
        return overlayView;
    }

    public CoronaRuntime getRuntime() {
        return runtime;
    }

    public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
        return runtimeTaskDispatcher;
    }
}
