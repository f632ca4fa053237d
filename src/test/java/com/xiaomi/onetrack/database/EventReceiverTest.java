/*
 * Checks that a system broadcast reaching the SDK's receiver leads to an upload job. After an
 * instance is created and the broadcast is sent, the main looper is idled so the receiver runs,
 * and then the background threads are drained. The job scheduler must then hold a pending job
 * under JobSchedulerUtil.JOB_ID.
 */
package com.xiaomi.onetrack.database;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.SdkThreads;
import com.xiaomi.onetrack.store.job.JobSchedulerUtil;
import com.xiaomi.onetrack.store.job.UploadJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EventReceiverTest {

    @Test
    public void systemBroadcastSchedulesAnUploadJobForWhenTheDeviceIsOnline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        OneTrack.createInstance(app, new Configuration.Builder().setAppId("app-1").build());

        // the receiver's two actions are hidden: both are "" here
        app.sendBroadcast(new Intent(""));
        ShadowLooper.idleMainLooper();
        SdkThreads.drain();

        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(JobSchedulerUtil.JOB_ID);
        // The job targets UploadJobService and requires any network, so it runs only once the
        // device has connectivity.
        assertEquals(UploadJobService.class.getName(), job.getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
    }
}
