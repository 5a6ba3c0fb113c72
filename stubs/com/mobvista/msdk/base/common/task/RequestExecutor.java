// Stand-in for the ad SDK's request executor: a fixed pool of threads that run the tasks.
package com.mobvista.msdk.base.common.task;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestExecutor {
    private final ExecutorService pool;

    public RequestExecutor(Context context, int poolSize) {
        pool = Executors.newFixedThreadPool(poolSize);
    }

    public void execute(final NullResponse task) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                task.runTask();
            }
        });
    }
}
