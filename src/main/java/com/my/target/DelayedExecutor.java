/*
 * Keeps a set of tasks and one repeating tick posted to a Handler on the main looper. addTask
 * starts the tick when the set goes from empty to one task. Each tick runs a snapshot of the tasks
 * and posts itself again while any remain, and removeTask cancels it once the set is empty.
 * schedule behaves exactly like addTask.
 */
package com.my.target;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Runs its tasks on the main thread once every period while any task is registered.
 */
public final class DelayedExecutor {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Runnable> tasks = new LinkedHashSet<>();
    private final int period;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Iterating over a copy lets a task remove itself or others during the run without a
            // ConcurrentModificationException.
            for (Runnable task : new ArrayList<>(tasks)) {
                task.run();
            }
            if (!tasks.isEmpty()) {
                handler.postDelayed(this, period);
            }
        }
    };

    private DelayedExecutor(int period) {
        this.period = period;
    }

    @NonNull
    public static DelayedExecutor create(int periodMs) {
        return new DelayedExecutor(periodMs);
    }

    public void addTask(@NonNull Runnable task) {
        // A duplicate add returns false, so the same task never runs twice per tick and no second
        // tick is posted.
        if (tasks.add(task) && tasks.size() == 1) {
            handler.postDelayed(tick, period);
        }
    }

    public void schedule(@NonNull Runnable task) {
        addTask(task);
    }

    public void removeTask(@NonNull Runnable task) {
        tasks.remove(task);
        if (tasks.isEmpty()) {
            handler.removeCallbacks(tick);
        }
    }
}
