/*
 * Runs when the scheduled job fires and posts an upload request to UploadScheduler with priority
 * argument 2 and true.
 */
package com.xiaomi.onetrack.store.job;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.xiaomi.onetrack.upload.UploadScheduler;

/** Online again: every stored event is uploaded now. */
public class UploadJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        UploadScheduler.getInstance().postUploadRequest(2, true);
        // Returning false tells JobScheduler the job is already finished, so it holds nothing for
        // the posted request.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
