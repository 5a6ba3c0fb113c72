// Stand-in for the game engine's CoronaRuntimeTaskDispatcher: runs tasks on the main looper, in order.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {

    private final CoronaRuntime runtime;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CoronaRuntimeTaskDispatcher(LuaState luaState) {
        runtime = CoronaRuntime.of(luaState);
    }

    /** Queues the task; it is dropped if the runtime has exited by the time it would run. */
    public void send(final CoronaRuntimeTask task) {
        if (runtime == null || task == null) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                if (runtime.isRunning()) {
                    task.executeUsing(runtime);
                }
            }
        });
    }
}
