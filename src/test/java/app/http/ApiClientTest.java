/*
 * Checks ApiClient and HttpClient against a local MockWebServer that is created and started before
 * each test and shut down after it. Each test queues canned replies, calls the client, then reads
 * back what the server recorded with takeRequest, which hands requests out in arrival order. The
 * async test pumps the Robolectric main looper until its callback fires, so it can check that
 * delivery happens on the main thread. The other tests call blocking methods directly.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Recreated by start for every test, so requests recorded in one test never show up in
     * another.
     */
    MockWebServer server;

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** An async JSON post: the server gets the JSON, the caller its reply on the main thread. */
    @Test
    public void postJsonAsyncDeliversTheReplyOnTheMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        // The AtomicReferences carry the reply and the callback's thread out of the anonymous
        // callback, which can only reach effectively final locals.
        final AtomicReference<HttpResponse> reply = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        new ApiClient().postJsonAsync(server.url("/api").toString(), "{\"a\":2}", new ApiClient.Callback() {
            @Override
            public void onResponse(HttpResponse response) {
                thread.set(Thread.currentThread());
                reply.set(response);
            }
        });

        // takeRequest blocks until the POST reaches the server, so the loop below only waits for
        // the reply to be posted back.
        RecordedRequest request = server.takeRequest();
        // Ten-second deadline. Each pass runs the tasks queued on the main looper, where the
        // callback is posted, then sleeps 10 ms so the network thread can progress. Without the
        // idling, the callback would never run under Robolectric's paused looper.
        long end = System.currentTimeMillis() + 10000;
        while (reply.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals("POST", request.getMethod());
        assertEquals("{\"a\":2}", request.getBody().readUtf8());
        assertEquals(200, reply.get().getCode());
        // The reply's getUrl() is checked against the body the server served.
        assertEquals("{\"ok\":1}", reply.get().getUrl());
        // Comparing with the main looper's thread proves the callback ran there and not on the
        // thread that did the request.
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void bytesPostKeepsTheBodyAndAGetSendsEachParameterOnce() throws Exception {
        server.enqueue(new MockResponse().setBody("stored"));
        server.enqueue(new MockResponse().setBody("found"));
        // The two queued replies are served in order: "stored" to this bytes POST, "found" to the
        // GET below.
        HttpResponse posted = HttpClient.getInstance().postBytesRaw(server.url("/up").toString(), new byte[]{1, 2, 3});
        HttpResponse got = new ApiClient().getWithParams(server.url("/q").toString(), Collections.singletonMap("key", "value"));

        assertEquals("stored", new String(posted.getBody()));
        // Three bytes sent give a recorded body size of 3.
        assertEquals(3, server.takeRequest().getBodySize());
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        // indexOf equal to lastIndexOf means "key" appears at most once in the path and query. The
        // path itself is the failure message.
        assertTrue(get.getPath(), get.getPath().indexOf("key") == get.getPath().lastIndexOf("key"));
        assertEquals("found", got.getUrl());
    }

    @Test
    public void anUnreachableServerGivesTheDefaultFailedResponse() throws Exception {
        String url = server.url("/gone").toString();
        // Shutting the server down first leaves the URL with nothing listening, so the connection
        // fails, yet postFormSync still returns a response, with code 500.
        server.shutdown();
        HttpResponse response = new ApiClient().postFormSync(url, "a=1");
        assertEquals(500, response.getCode());
    }
}
