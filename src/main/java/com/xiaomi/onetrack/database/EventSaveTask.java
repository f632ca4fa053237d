/*
 * Stores one event, then asks the upload scheduler to send it. The event is inserted into the
 * given EventStore, also handed to the cleanup package's EventStore singleton through insertAsync,
 * and logged with its name and extras. Last, an upload request is posted for the event's type.
 */
package com.xiaomi.onetrack.database;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.model.Event;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

public class EventSaveTask implements Runnable {
    public final EventStore store;
    public final Event event;

    public EventSaveTask(EventStore store, Event event) {
        this.store = store;
        this.event = event;
    }
    @Override
    public void run() {
        // Any exception, including one from either insert, skips the upload request and is only
        // logged.
        try {
            //writeToDb.
            EventStore.doInsert(store, event);
            com.xiaomi.onetrack.cleanup.EventStore.getInstance().insertAsync(event);
            //trigger upload.
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 214) + event.getEventName() + Base64DecryptUtils.decrypt(new byte[]{}, 200) + event.getExtras().toString());
            int eventType = event.getType();
            // The request is posted only after doInsert has returned, and its type is the event's
            // own type.
            UploadScheduler.getInstance().postUploadRequest(eventType, false);
        } catch (Exception ex) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 235), ex);
        }
    }

}
