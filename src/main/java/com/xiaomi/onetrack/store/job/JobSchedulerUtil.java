/*
 * Asks the system JobScheduler for a job that starts UploadJobService once any network is
 * available, built with the application context from ContextHolder.
 */
package com.xiaomi.onetrack.store.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.xiaomi.onetrack.model.ContextHolder;

/** Schedules an upload for when the device is next online, through UploadJobService. */
public class JobSchedulerUtil {
    /**
     * A fixed id makes each schedule call replace a pending job with this id rather than add a
     * second one.
     */
    public static final int JOB_ID = 71100;
    private static final JobSchedulerUtil INSTANCE = new JobSchedulerUtil();

    public static JobSchedulerUtil getInstance() {
        return INSTANCE;
    }

    public void schedule() {
        // ContextHolder.init must have run first, or getSystemService is called on null.
        Context context = ContextHolder.getContext();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, UploadJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build());
    }
}
