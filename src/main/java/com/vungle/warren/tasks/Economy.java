/*
 * Builds job objects from tag strings: create maps "reconfigJob", "downloadJob", "sendReportsJob"
 * and "cleanupJob" to their jobs and throws for any other tag. The designer and persistor are
 * static, so every Economy instance shares them. Set them before create is asked for a sending or
 * cleanup job, since those jobs take whatever values the fields hold at that moment.
 */
package com.vungle.warren.tasks;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.vungle.warren.persistence.Designer;
import com.vungle.warren.persistence.Persistor;

public class Economy implements JobCreator {
    private static Designer designer;
    private static Persistor persistor;

    @Override
    public Job create(String str) {
        // The hash is checked first to pick a branch. The equals call then confirms the tag, so a
        // different string with the same hash still ends at -1 and throws.
        int hashCode = str.hashCode();
        int jobType;
        if (hashCode != -1211159019) {
            if (hashCode != -827155847) {
                if (hashCode != -235149530) {
                    if (hashCode == 2128477256 && str.equals("reconfigJob")) {
                        jobType = 0;
                    } else {
                        jobType = -1;
                    }
                } else if (str.equals("sendReportsJob")) {
                    jobType = 2;
                } else {
                    jobType = -1;
                }
            } else if (str.equals("cleanupJob")) {
                jobType = 3;
            } else {
                jobType = -1;
            }
        } else if (str.equals("downloadJob")) {
            jobType = 1;
        } else {
            jobType = -1;
        }
        switch (jobType) {
            case 0:
                return new ReconfigJob();
            case 1:
                return new DownloadJob();
            case 2:
                return new SendReportsJob(persistor);
            case 3:
                return new CleanupJob(designer, persistor);
            default:
                throw new IllegalArgumentException("Unknown Job Type " + str);
        }
    }

    /**
     * This sets the shared static field, so it replaces the designer used by every instance.
     */
    public void setDesigner(Designer designer) {
        Economy.designer = designer;
    }

    public void setPersistor(Persistor persistor) {
        Economy.persistor = persistor;
    }
}
