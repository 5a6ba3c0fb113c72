/*
 * A job for the android-job scheduler that holds the Persistor it is built with and ends every run
 * with SUCCESS, whatever Params it gets.
 */
package com.vungle.warren.tasks;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.vungle.warren.persistence.Persistor;

/**
 * Sends the ad reports stored by the persistor. The SDK core that stores reports is not in this
 * build, so there are none to send and the job succeeds.
 */
public class SendReportsJob extends Job {
    private final Persistor persistor;

    public SendReportsJob(Persistor persistor) {
        this.persistor = persistor;
    }

    @NonNull
    @Override
    protected Job.Result onRunJob(Job.Params params) {
        // Nothing runs before this return, so a run has no way to fail.
        return Job.Result.SUCCESS;
    }
}
