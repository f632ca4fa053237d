/*
 * Drives DownloadManager2's load path against a local MockWebServer. An AdSlot.Listener checks
 * that a failed load reports its URL, and that the same URL can then be loaded and fail again.
 */
package app.download.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    /**
     * The creative cache as the ad loaders use it. The request's method name is hidden, so the
     * connection refuses it before anything is sent: the load ends in onFailure, nothing is cached,
     * and the same URL can be loaded again.
     */
    @Test
    public void loadOfACreativeEndsInItsListenerAndLeavesTheUrlFreeToLoadAgain() throws Exception {
        MockWebServer server = new MockWebServer();
        // A body is queued, yet the test expects the server to receive no request at all.
        server.enqueue(new MockResponse().setBody("creative"));
        server.start();
        String url = server.url("/creative.png").toString();
        DownloadManager2.init(RuntimeEnvironment.getApplication());
        // Listener callbacks may arrive on another thread, so a copy-on-write list is used.
        final List<String> failures = new CopyOnWriteArrayList<>();
        DownloadManager2.getInstance().addListener(new AdSlot.Listener() {
            @Override
            public void onSuccess(String key) {
            }

            @Override
            public void onFailure(String key) {
                failures.add(key);
            }
        });

        DownloadManager2.getInstance().load(url, false);
        waitFor(failures, 1);
        // The same URL is loaded again; reaching a second failure shows the first attempt did not
        // leave the URL blocked.
        DownloadManager2.getInstance().load(url, false);
        waitFor(failures, 2);

        assertEquals(url, failures.get(1));
        // null here means nothing was stored for the URL.
        assertNull(DownloadManager2.getInstance().resolveCachePath(url, true));
        assertEquals(0, server.getRequestCount());
        server.shutdown();
    }

    /**
     * Polls every 20 ms for up to 10 seconds, then asserts the exact size, so both too few and too
     * many callbacks fail.
     */
    static void waitFor(List<?> list, int size) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (list.size() < size && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        assertEquals(size, list.size());
    }
}
