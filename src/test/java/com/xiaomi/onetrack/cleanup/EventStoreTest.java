/*
 * Covers the event store's handling of ad tracking URLs. An event's URL list becomes records that
 * are queued and whose firing is scheduled on the upload handler, and failed URLs are retried on a
 * growing back-off. ContextHolder is initialised before each test, ahead of any use of the store
 * or scheduler.
 */
package com.xiaomi.onetrack.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.SdkThreads;
import com.xiaomi.onetrack.event.EventBatch;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.upload.schedule.UploadScheduler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Before
    public void setUp() {
        ContextHolder.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("app-1").build());
    }

    @Test
    public void trackingUrlsOfAnEventAreQueuedAndTheirFiringIsScheduled() throws Exception {
        // the body and URL-list keys are hidden (""), so the event's data uses that key
        String data = new JSONObject().put("", new JSONObject().put("", new JSONArray().put("http://127.0.0.1:9/imp")))
                .toString();
        EventBatch event = new EventBatch("app-1", "ad_view", "session-1", data);
        EventRecord record = event.getRecords().get(0);
        // One record is built per URL: the URL comes back from getEventName, the app id from
        // getData and the event code from getExtra.
        assertEquals("http://127.0.0.1:9/imp", record.getEventName());
        assertEquals("app-1", record.getData());
        assertEquals("ad_view", record.getExtra());
        assertTrue(record.isValid());

        EventStore.getInstance().insertAsync(event);
        SdkThreads.drain();
        // A pending message with what 0 on the scheduler's handler shows the firing was scheduled,
        // not that it has run.
        assertTrue(UploadScheduler.getHandler(UploadScheduler.getInstance()).hasMessages(0));
    }

    @Test
    public void failedUrlsWaitLongerAfterEachTryAndAreDroppedAtTheFourth() {
        EventStore store = EventStore.getInstance();
        long now = 1_000_000L;
        // Arguments are now, last try time and tries so far. With no tries a URL is due at once,
        // after one try it waits 1000 ms (999 is too soon), after two it waits 15000 ms, and at
        // four tries it is refused however long ago the last one was.
        assertTrue(store.shouldRetry(now, now, 0));
        assertFalse(store.shouldRetry(now, now - 999, 1));
        assertTrue(store.shouldRetry(now, now - 1000, 1));
        assertFalse(store.shouldRetry(now, now - 14_999, 2));
        assertTrue(store.shouldRetry(now, now - 15_000, 2));
        assertFalse(store.shouldRetry(now, 0, 4));
    }
}
