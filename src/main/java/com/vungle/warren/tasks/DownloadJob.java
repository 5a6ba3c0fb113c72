/*
 * A job for the android-job scheduler with no state, whose every run ends at once with SUCCESS,
 * whatever Params it is given.
 */
package com.vungle.warren.tasks;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;

/**
 * Downloads the assets of an ad. Assets come with the ads of the SDK core, which this build does
 * not hold, so there is nothing to download and the job succeeds.
 */
public class DownloadJob extends Job {

    @NonNull
    @Override
    protected Job.Result onRunJob(Job.Params params) {
        return Job.Result.SUCCESS;
    }
}
