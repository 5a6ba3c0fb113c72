/*
 * Schedules a deferred job that re-runs SDK init, and later runs it. scheduleJob packs the app ID
 * and placement list into a persistable bundle and queues a job request. onRunJob reads the bundle
 * back under the same keys and passes the values to Vungle.init. Every call into the job library
 * goes through one of the static safedk_ wrappers below. Each wrapper logs the target's JVM
 * descriptor, checks DexBridge.isSDKEnabled for the library's package, and wraps the real call in
 * a StartTimeStats start/stop pair.
 */
package com.vungle.warren.tasks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import java.util.Arrays;
import java.util.Collection;

/**
 * Re-initializes the SDK with the app ID and placements stored in the job extras.
 * Calls into the job library go through SafeDK wrappers, which skip the call when the library is disabled.
 */
public class ReconfigJob extends Job {
    /**
     * Used as the job request tag, so requests from this class share one tag; the log calls in
     * onRunJob repeat the same text as a literal.
     */
    public static final String TAG = "reconfigJob";
    /**
     * These keys link scheduleJob, which writes the extras, to onRunJob, which reads them. Both
     * sides must use the same key, or the stored values come back missing.
     */
    final static String KEY_APP_ID = "appID";
    final static String KEY_PLACEMENTS = "placements";

    /**
     * Builds the extras first and the request second, because the extras must exist before
     * setExtras attaches them. Each builder step reassigns builder from the wrapper's return
     * value, so the wrapper result is what gets carried forward.
     */
    public static void scheduleJob(long startTime, @NonNull Collection<String> placements, @NonNull String appID) {
        PersistableBundleCompat extras = safedk_PersistableBundleCompat_init();
        safedk_PersistableBundleCompat_putString(extras, KEY_APP_ID, appID);
        // Copies the collection into a presized array. An empty collection stores a zero-length
        // array, which onRunJob later rejects with FAILURE.
        safedk_PersistableBundleCompat_putStringArray(extras, KEY_PLACEMENTS,
                placements.toArray(new String[placements.size()]));

        JobRequest.Builder builder = safedk_JobRequest$Builder_init(TAG);
        // The window's end is 10% after its start, computed in float and cast back to long. For
        // example, a startTime of 60000 gives an end of 66000, and a startTime of 0 gives the
        // window [0, 0].
        builder = safedk_JobRequest$Builder_setExecutionWindow(builder,
                startTime, (long) (startTime * 1.1f));
        // With update-current on, the job library updates an existing request that has the same
        // tag instead of queuing a second one. Repeated scheduling therefore keeps one pending
        // reconfigure job.
        builder = safedk_JobRequest$Builder_setUpdateCurrent(builder, true);
        builder = safedk_JobRequest$Builder_setExtras(builder, extras);
        // The int job ID returned by the schedule wrapper is not kept.
        safedk_JobRequest_schedule(
                safedk_JobRequest$Builder_build(builder));
    }

    /**
     * Checks run in this order: context, then app ID, then placements. Each check returns early,
     * so Vungle.init is reached only when all three are present.
     */
    @NonNull
    @Override
    protected Job.Result onRunJob(Job.Params params) {
        Context context = getContext().getApplicationContext();
        // A missing application context ends the run as SUCCESS, not FAILURE.
        if (context == null) {
            return safedk_getSField_Job$Result_SUCCESS();
        }
        PersistableBundleCompat ext = safedk_Job$Params_getExtras(params);
        String appID = safedk_PersistableBundleCompat_getString(ext, KEY_APP_ID, null);
        // The default of null passed to getString lets a missing app ID be detected here.
        if (appID == null) {
            return safedk_getSField_Job$Result_FAILURE();
        }
        String[] placements = safedk_PersistableBundleCompat_getStringArray(ext,
                KEY_PLACEMENTS);
        // A zero-length placement array is treated the same as a missing app ID.
        if (placements.length <= 0) {
            return safedk_getSField_Job$Result_FAILURE();
        }
        // The callback only logs. Neither outcome changes the Job.Result that this method returns.
        InitCallback initCallback = new InitCallback() {
            @Override
            public void onSuccess() {
                Log.v("reconfigJob", "Reconfiguraiton Successful");
            }

            @Override
            public void onError(Throwable cause) {
                Log.e("reconfigJob", "Failed to reconfigure the SDK. Scheduling another attempt.");
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                // no-op
            }
        };
        // The job reports SUCCESS as soon as Vungle.init returns, without looking at which
        // callback method fires.
        Vungle.init(Arrays.asList(placements), appID, context, initCallback);
        return safedk_getSField_Job$Result_SUCCESS();
    }

    /**
     * Wrapper template shared by every safedk_ method below. It logs the call, then returns early
     * with a fallback if the library package is disabled. Otherwise it starts a measurement keyed
     * by package and descriptor, makes the real call, and stops the measurement by descriptor
     * alone. Here the disabled path returns null for the extras.
     */
    public static PersistableBundleCompat safedk_Job$Params_getExtras(Job.Params params) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/Job$Params;->getExtras()Lcom/evernote/android/job/util/support/PersistableBundleCompat;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/Job$Params;->getExtras()Lcom/evernote/android/job/util/support/PersistableBundleCompat;");
        PersistableBundleCompat extras = params.getExtras();
        stats.stopMeasure("Lcom/evernote/android/job/Job$Params;->getExtras()Lcom/evernote/android/job/util/support/PersistableBundleCompat;");
        return extras;
    }

    /**
     * Returns null when the library is disabled, and otherwise returns the request built from the
     * builder's current settings.
     */
    public static JobRequest safedk_JobRequest$Builder_build(JobRequest.Builder builder) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->build()Lcom/evernote/android/job/JobRequest;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->build()Lcom/evernote/android/job/JobRequest;");
        JobRequest request = builder.build();
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->build()Lcom/evernote/android/job/JobRequest;");
        return request;
    }

    /**
     * Creates a builder for the given tag. Returns null when the library is disabled.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_init(String tag) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;-><init>(Ljava/lang/String;)V");
        JobRequest.Builder builder = new JobRequest.Builder(tag);
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;-><init>(Ljava/lang/String;)V");
        return builder;
    }

    /**
     * Passes the window bounds through unchanged; scheduleJob is what computes them. Returns null
     * when the library is disabled.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_setExecutionWindow(JobRequest.Builder builder,
            long windowStart, long windowEnd) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->setExecutionWindow(JJ)Lcom/evernote/android/job/JobRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->setExecutionWindow(JJ)Lcom/evernote/android/job/JobRequest$Builder;");
        JobRequest.Builder result = builder.setExecutionWindow(windowStart, windowEnd);
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->setExecutionWindow(JJ)Lcom/evernote/android/job/JobRequest$Builder;");
        return result;
    }

    /**
     * Attaches the bundle to the builder. Returns null when the library is disabled.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_setExtras(JobRequest.Builder builder,
            PersistableBundleCompat extras) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->setExtras(Lcom/evernote/android/job/util/support/PersistableBundleCompat;)Lcom/evernote/android/job/JobRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->setExtras(Lcom/evernote/android/job/util/support/PersistableBundleCompat;)Lcom/evernote/android/job/JobRequest$Builder;");
        JobRequest.Builder result = builder.setExtras(extras);
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->setExtras(Lcom/evernote/android/job/util/support/PersistableBundleCompat;)Lcom/evernote/android/job/JobRequest$Builder;");
        return result;
    }

    /**
     * Sets the update-current flag and returns the builder from the library. Returns null when the
     * library is disabled.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_setUpdateCurrent(JobRequest.Builder builder,
            boolean updateCurrent) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->setUpdateCurrent(Z)Lcom/evernote/android/job/JobRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->setUpdateCurrent(Z)Lcom/evernote/android/job/JobRequest$Builder;");
        JobRequest.Builder result = builder.setUpdateCurrent(updateCurrent);
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->setUpdateCurrent(Z)Lcom/evernote/android/job/JobRequest$Builder;");
        return result;
    }

    /**
     * Returns 0 instead of a job ID when the library is disabled. Otherwise it returns the ID that
     * JobRequest.schedule gives back.
     */
    public static int safedk_JobRequest_schedule(JobRequest request) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest;->schedule()I");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return 0;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job", "Lcom/evernote/android/job/JobRequest;->schedule()I");
        int jobId = request.schedule();
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest;->schedule()I");
        return jobId;
    }

    /**
     * When the library is disabled, this returns whatever DexBridge.generateEmptyObject yields for
     * the String array descriptor, instead of reading the bundle.
     */
    public static String[] safedk_PersistableBundleCompat_getStringArray(PersistableBundleCompat bundle,
            String key) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/util/support/PersistableBundleCompat;->getStringArray(Ljava/lang/String;)[Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return (String[]) DexBridge.generateEmptyObject("[Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/util/support/PersistableBundleCompat;->getStringArray(Ljava/lang/String;)[Ljava/lang/String;");
        String[] values = bundle.getStringArray(key);
        stats.stopMeasure("Lcom/evernote/android/job/util/support/PersistableBundleCompat;->getStringArray(Ljava/lang/String;)[Ljava/lang/String;");
        return values;
    }

    /**
     * The defaultValue argument is used only on the enabled path. When the library is disabled,
     * the result comes from DexBridge.generateEmptyObject for the String descriptor instead.
     */
    public static String safedk_PersistableBundleCompat_getString(PersistableBundleCompat bundle,
            String key, String defaultValue) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/util/support/PersistableBundleCompat;->getString(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/util/support/PersistableBundleCompat;->getString(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
        String value = bundle.getString(key, defaultValue);
        stats.stopMeasure("Lcom/evernote/android/job/util/support/PersistableBundleCompat;->getString(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
        return value;
    }

    /**
     * Creates the empty bundle that scheduleJob fills with the app ID and placements. Returns null
     * when the library is disabled.
     */
    public static PersistableBundleCompat safedk_PersistableBundleCompat_init() {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/util/support/PersistableBundleCompat;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/util/support/PersistableBundleCompat;-><init>()V");
        PersistableBundleCompat bundle = new PersistableBundleCompat();
        stats.stopMeasure("Lcom/evernote/android/job/util/support/PersistableBundleCompat;-><init>()V");
        return bundle;
    }

    /**
     * Stores the array under the key. When the library is disabled, it returns without writing, so
     * that key is absent from the bundle.
     */
    public static void safedk_PersistableBundleCompat_putStringArray(PersistableBundleCompat bundle,
            String key, String[] values) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/util/support/PersistableBundleCompat;->putStringArray(Ljava/lang/String;[Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/util/support/PersistableBundleCompat;->putStringArray(Ljava/lang/String;[Ljava/lang/String;)V");
        bundle.putStringArray(key, values);
        stats.stopMeasure("Lcom/evernote/android/job/util/support/PersistableBundleCompat;->putStringArray(Ljava/lang/String;[Ljava/lang/String;)V");
    }

    /**
     * Stores the string under the key. When the library is disabled, it returns without writing
     * anything.
     */
    public static void safedk_PersistableBundleCompat_putString(PersistableBundleCompat bundle,
            String key, String value) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/util/support/PersistableBundleCompat;->putString(Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/util/support/PersistableBundleCompat;->putString(Ljava/lang/String;Ljava/lang/String;)V");
        bundle.putString(key, value);
        stats.stopMeasure("Lcom/evernote/android/job/util/support/PersistableBundleCompat;->putString(Ljava/lang/String;Ljava/lang/String;)V");
    }

    /**
     * Reads the FAILURE constant through the same measured path as the method wrappers. When the
     * library is disabled, the value comes from DexBridge.generateEmptyObject for the Result
     * descriptor.
     */
    public static Job.Result safedk_getSField_Job$Result_FAILURE() {
        Logger.d("AndroidJob|SafeDK: SField> Lcom/evernote/android/job/Job$Result;->FAILURE:Lcom/evernote/android/job/Job$Result;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return (Job.Result) DexBridge.generateEmptyObject("Lcom/evernote/android/job/Job$Result;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/Job$Result;->FAILURE:Lcom/evernote/android/job/Job$Result;");
        Job.Result result = Job.Result.FAILURE;
        stats.stopMeasure("Lcom/evernote/android/job/Job$Result;->FAILURE:Lcom/evernote/android/job/Job$Result;");
        return result;
    }

    /**
     * Mirrors the FAILURE accessor above but reads SUCCESS. onRunJob uses this both when the
     * context is missing and after Vungle.init returns.
     */
    public static Job.Result safedk_getSField_Job$Result_SUCCESS() {
        Logger.d("AndroidJob|SafeDK: SField> Lcom/evernote/android/job/Job$Result;->SUCCESS:Lcom/evernote/android/job/Job$Result;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return (Job.Result) DexBridge.generateEmptyObject("Lcom/evernote/android/job/Job$Result;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/Job$Result;->SUCCESS:Lcom/evernote/android/job/Job$Result;");
        Job.Result result = Job.Result.SUCCESS;
        stats.stopMeasure("Lcom/evernote/android/job/Job$Result;->SUCCESS:Lcom/evernote/android/job/Job$Result;");
        return result;
    }
}
