// Stand-in for the SafeDK runtime's thread bridge of the kids-ad SDK: starts the thread or task.
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

public final class KIDOZThreadBridge {

    private KIDOZThreadBridge() {
    }

    public static void threadStart(Thread thread) {
        thread.start();
    }

    @SafeVarargs
    public static <P, G, R> AsyncTask<P, G, R> asyncTaskExecute(AsyncTask<P, G, R> task, P... params) {
        return task.execute(params);
    }
}
