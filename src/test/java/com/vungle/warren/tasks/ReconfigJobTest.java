/*
 * Tests ReconfigJob and Economy. The first test initialises the SDK with placement P1 and
 * schedules a reconfig job carrying R1 and R2. It runs that job in process through the job
 * library's PlatformJobService and JobProxy.Common, as the platform would, then checks that R2
 * loads. The second test checks which tags Economy turns into job objects.
 */
package com.vungle.warren.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReconfigJobTest {

    @Test
    public void aScheduledReconfigJobInitialisesTheSdkWithTheStoredPlacements() {
        Application app = RuntimeEnvironment.getApplication();
        Vungle.init(List.of("P1"), "app", app, new InitCallback() {
            public void onSuccess() {
            }

            public void onError(Throwable throwable) {
            }

            public void onAutoCacheAdAvailable(String placementId) {
            }
        });
        // Running the main looper's pending work lets init finish before the job is scheduled.
        ShadowLooper.idleMainLooper();

        ReconfigJob.scheduleJob(60000, List.of("R1", "R2"), "app");
        // The request scheduled just above is expected under ReconfigJob.TAG; iterator().next()
        // takes the first one.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(ReconfigJob.TAG).iterator().next();
        PlatformJobService service = Robolectric.buildService(PlatformJobService.class).create().get();
        // Common executes the pending request directly, so the test needs no real system
        // scheduler.
        JobProxy.Common common = new JobProxy.Common(service, new JobCat("test"), request.getJobId());
        assertEquals(Job.Result.SUCCESS, common.executeJobRequest(common.getPendingRequest(true, true), null));
        ShadowLooper.idleMainLooper();

        final List<String> loaded = new ArrayList<String>();
        Vungle.loadAd("R2", new LoadAdCallback() {
            public void onAdLoad(String placementId) {
                loaded.add(placementId);
            }

            public void onError(String placementId, Throwable throwable) {
            }
        });
        ShadowLooper.idleMainLooper();
        // R2 was not among the placements given to the first init, so its successful load depends
        // on the job having re-initialised with R1 and R2.
        assertEquals(List.of("R2"), loaded);
    }

    @Test
    public void economyMakesTheFourJobsAndRejectsOtherTags() {
        Economy economy = new Economy();
        assertTrue(economy.create("reconfigJob") instanceof ReconfigJob);
        assertTrue(economy.create("downloadJob") instanceof DownloadJob);
        assertTrue(economy.create("sendReportsJob") instanceof SendReportsJob);
        assertTrue(economy.create("cleanupJob") instanceof CleanupJob);
        // Tags are matched case-sensitively: "ReconfigJob" with a capital R is rejected.
        assertThrows(IllegalArgumentException.class, () -> economy.create("ReconfigJob"));
    }
}
