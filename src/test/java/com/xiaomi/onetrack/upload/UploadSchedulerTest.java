/*
 * Covers the upload scheduler in two cases: sending stored events while the store cannot be read,
 * and the per-priority delays of ScheduleHandler. The handler runs on its own HandlerThread. The
 * clock is moved with ShadowSystemClock, and the thread's looper is idled through its shadow to
 * run the messages that are due.
 */
package com.xiaomi.onetrack.upload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.database.ScheduleHandler;
import com.xiaomi.onetrack.model.ContextHolder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class UploadSchedulerTest {

    @Before
    public void setUp() {
        ContextHolder.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("app-1").build());
    }

    @Test
    public void uploadOfStoredEventsFindsNothingToSendWhileTheStoreIsUnreadable() {
        // the event table's name is hidden: the page query fails, which the uploader reads as "all sent"
        assertTrue(UploadScheduler.getInstance().uploadPending(2));
    }

    @Test
    public void eachPriorityWaitsItsConfiguredIntervalAndARestartSendsAtOnce() {
        HandlerThread thread = new HandlerThread("upload-test");
        thread.start();
        ScheduleHandler handler = new ScheduleHandler(thread.getLooper());

        // Priority 1 waits 15000 ms, so after 14999 ms its message is still queued.
        handler.scheduleMessage(1, false);
        ShadowSystemClock.advanceBy(Duration.ofMillis(14999));
        shadowOf(thread.getLooper()).idle();
        assertTrue(handler.hasMessages(1));

        // A restart sends at once, so idling the looper runs the message and none is left.
        handler.scheduleMessage(1, true);
        shadowOf(thread.getLooper()).idle();
        assertFalse(handler.hasMessages(1));

        // While message 1000 is pending on the handler, a normal schedule for priority 2 queues no
        // message 2.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1000, 10000);
        handler.scheduleMessage(2, false);
        assertFalse(handler.hasMessages(2));
        // Quitting ends the looper so its thread does not outlive the test.
        thread.quit();
    }
}
