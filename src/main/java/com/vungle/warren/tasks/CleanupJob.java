/*
 * A job for the android-job scheduler that is built with a Designer and a Persistor, kept in final
 * fields; its run step returns success whatever Params it is given.
 */
package com.vungle.warren.tasks;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.vungle.warren.persistence.Designer;
import com.vungle.warren.persistence.Persistor;

/**
 * Cleans up stale ad assets and records. The SDK core that stores them is not in this build, so
 * there is nothing to clean and the job succeeds.
 */
public class CleanupJob extends Job {
    private final Designer designer;
    private final Persistor persistor;

    public CleanupJob(Designer designer, Persistor persistor) {
        this.designer = designer;
        this.persistor = persistor;
    }

    @NonNull
    @Override
    protected Job.Result onRunJob(Job.Params params) {
        // SUCCESS rather than FAILURE or RESCHEDULE, so the job library counts the run as finished
        // and schedules no retry of it.
        return Job.Result.SUCCESS;
    }
}
