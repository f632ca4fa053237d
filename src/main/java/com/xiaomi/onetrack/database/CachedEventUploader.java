/*
 * Drains today's offline cache file and hands each record to the callback. It reads the decoded
 * records through OfflineEventStore.readCachedEvents, passes two string fields of each to
 * UploadCallback.onEvent, and then force-deletes the cache files. Last, it clears the uploading
 * flag that uploadAsync set before posting this task.
 */
package com.xiaomi.onetrack.database;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.json.JSONObject;

public final class CachedEventUploader implements Runnable {

    public final UploadCallback callback;

    public CachedEventUploader(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // An exception from reading, the callback or the cleanup skips the remaining records and
        // the cache deletion, and is only logged.
        try {
            List<JSONObject> cachedEventList = OfflineEventStore.readCachedEvents();
            // readCachedEvents returns null when today's file is absent. An empty list also skips
            // the loop, but the cache is still cleaned.
            if (cachedEventList != null && cachedEventList.size() > 0) {
                for (JSONObject cachedEvent : cachedEventList) {
                    String eventData = cachedEvent.optString(Base64DecryptUtils.decrypt(new byte[]{}, 110));
                    String appid = cachedEvent.optString(Base64DecryptUtils.decrypt(new byte[]{}, 60));
                    // upload callback.
                    callback.onEvent(eventData, appid);
                }
            }
            // clean cache
            OfflineEventStore.cleanCache(true);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 218) + e.toString());
        }

        // This runs after the try/catch, so the flag is cleared even after a failure; without it
        // canUpload would stay false and uploadAsync would keep returning early.
        OfflineEventStore.setUploading(false);
    }

}
