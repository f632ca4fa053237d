package app.cache.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.reyun.tracking.utils.az;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.network2.HttpClient;
import app.network2.StatsManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EventUploaderTest {
    MockWebServer server;

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        server.start();
        az.config.put("", server.url("/stats").toString());
    }

    @After
    public void stop() throws Exception {
        az.config.clear();
        server.shutdown();
    }

    /**
     * Job: upload the queued events (the report timer's and a host page's pause call). The gate
     * stops it at the network check: the connectivity service's name is hidden, so no manager is
     * found and the network counts as down; nothing reaches the stats server, whose address the
     * config gives. The direct send of one event stops at its payload: all JSON keys are empty,
     * so the event list is overwritten before the event goes into it.
     */
    @Test
    public void theUploadStopsAtTheHiddenNetworkCheck() throws Exception {
        EventUploader uploader = EventUploader.getInstance();
        assertFalse(StatsManager.getInstance().isNetworkAvailable(RuntimeEnvironment.getApplication()));
        assertTrue(uploader.canUpload());

        uploader.uploadPending();
        Map<String, Object> event = new HashMap<>();
        event.put("coins", 5);
        uploader.reportEvent("level_up", event);
        Thread.sleep(300);

        assertEquals(0, uploader.uploadState);
        assertEquals(0, server.getRequestCount());
    }

    /** A batch goes out gzip'd; the fallback client posts it and gives back the server's answer. */
    @Test
    public void theFallbackClientPostsTheGzippedBatch() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503));
        byte[] batch = StatsManager.getInstance().gzip("{\"events\":[1,2]}");

        assertEquals(503, HttpClient.getInstance().post(server.url("/fallback").toString(), batch).code());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertArrayEquals("{\"events\":[1,2]}".getBytes(), StatsManager.gunzip(request.getBody().readByteArray()));
    }
}
