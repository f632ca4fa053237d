/*
 * Shows that the offline event store neither writes nor replays anything while its file names and
 * storage key are blank. A log is posted, background threads are drained, an upload is asked for
 * with a collecting callback, and the threads are drained again. Nothing is replayed, the files
 * directory stays empty, and canUpload remains true.
 */
package com.xiaomi.onetrack.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.SdkThreads;
import com.xiaomi.onetrack.model.ContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineEventStoreTest {

    @Test
    public void nothingIsCachedOrReplayedWhileTheFileNamesAndTheStorageKeyAreHidden() throws Exception {
        ContextHolder.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("app-1").build());
        List<String> replayed = new ArrayList<>();

        OfflineEventStore.postLogAsync("{\"event\":\"ad_view\"}", "app-1");
        SdkThreads.drain();
        // The callback gets each replayed entry as data and app id, and the list collects them so
        // the test can see that none came.
        OfflineEventStore.uploadAsync((data, appId) -> replayed.add(appId + ":" + data));
        SdkThreads.drain();

        assertEquals(List.of(), replayed);
        assertEquals(0, RuntimeEnvironment.getApplication().getFilesDir().listFiles().length);
        assertTrue(OfflineEventStore.canUpload());
    }
}
