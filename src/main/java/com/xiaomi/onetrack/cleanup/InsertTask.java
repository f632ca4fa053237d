/*
 * Stores each record of an EventBatch event through EventStore.insertEvent, then asks the upload
 * scheduler for an upload.
 */
package com.xiaomi.onetrack.cleanup;

import com.xiaomi.onetrack.event.EventBatch;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.model.Event;
import com.xiaomi.onetrack.upload.schedule.UploadScheduler;

/** Queues the tracking URLs an event carries, then asks for them to be fired. */
public class InsertTask implements Runnable {
    public final EventStore store;
    public final Event event;

    public InsertTask(EventStore store, Event event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // Any other event type, or a batch whose record list is null, is dropped without an upload
        // request.
        if (!(event instanceof EventBatch) || ((EventBatch) event).getRecords() == null) {
            return;
        }
        for (EventRecord record : ((EventBatch) event).getRecords()) {
            EventStore.insertEvent(store, record);
        }
        // One request per batch, made after all inserts, even when the record list is empty.
        UploadScheduler.getInstance().requestUpload();
    }
}
