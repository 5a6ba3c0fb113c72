/*
 * Hooks into the preparation step of BaseHttpRequest: each run first calls the subclass's
 * resolveHandler, then attaches the response handler when the calling thread has a looper.
 */
package com.mobvista.msdk.base.common.net;

import android.content.Context;
import android.os.Looper;

/**
 * A request whose executor is chosen by resolveHandler before each run.
 */
public abstract class RequestBase extends BaseHttpRequest {

    public RequestBase(Context context) {
        super(context);
    }

    public RequestBase(Context context, int maxRetries) {
        super(context, maxRetries);
    }

    /**
     * Chooses the executor that onExecute hands the task to.
     */
    public abstract void resolveHandler();

    /**
     * Resolves the executor and, on a thread with a looper, has the handler's callbacks delivered
     * on that thread.
     */
    @Override
    protected void onPrepare(BaseResponseHandler<?> handler) {
        resolveHandler();
        // myLooper is null on plain worker threads, so there the handler stays unattached.
        if (Looper.myLooper() != null) {
            handler.attach();
        }
    }
}
