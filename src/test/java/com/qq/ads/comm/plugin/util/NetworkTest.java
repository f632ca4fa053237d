/*
 * Tests tracking pings and the HTTP helpers against a MockWebServer that is started before each
 * test and shut down after it. The first test serves a monitoring config at /monitoring. It fires
 * pings through ReportManager and ReportUtil, checks which paths reach the server, and checks
 * which parameters the monitoring library adds to a click URL on that host. The second test covers
 * the URL parameter helpers, TokenBucket timing on Robolectric's clock, ProbeTask draining
 * TaskRunner.tasks, and NetworkUtils.followRedirects for direct, relative and disallowed
 * redirects.
 */
package com.qq.ads.comm.plugin.util;

import static com.qq.ads.comm.plugin.util.PluginHost.reported;
import static com.qq.ads.comm.plugin.util.PluginHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;

import com.qq.e.comm.plugin.b.c_2;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.d0.e;
import com.qq.e.comm.plugin.model.AdInfo2;
import com.qq.e.comm.plugin.model.AdItem;
import com.tencent.ams.a.a.a.a_2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Tracking pings and the plumbing under them, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and port.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws IOException {
        server.start();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void trackingUrlsAreFiredAndMonitoredHostsGetTheirParameters() throws Exception {
        // The config names the server's host as the domain, so URLs on that host are monitored;
        // "model" is required and "os" is not.
        final String monitoring = "{\"companies\": [{\"name\": \"m\", \"domain\": \"" + server.getHostName() + "\","
                + " \"signature\": \"sign\", \"arguments\": [{\"key\": \"model\", \"name\": \"m\", \"required\": true},"
                + " {\"key\": \"os\", \"name\": \"o\", \"required\": false}]}]}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only /monitoring returns the config; every other path gets an empty body.
                return new MockResponse().setBody(request.getPath().equals("/monitoring") ? monitoring : "");
            }
        });
        // The settings key "" gives the plug-in the monitoring URL.
        start("{}", new JSONObject().put("", server.url("/monitoring").toString()).toString());

        ReportManager.report(server.url("/track?a=1").toString());
        // ReportManager.report sends the URL with its query unchanged.
        assertEquals("/track?a=1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The boolean passed to e decides the ping: true reaches /ad, while false never reaches
        // the server.
        ReportUtil.reportAdData(new e(true, server.url("/ad").toString()));
        ReportUtil.reportAdData(new e(false, server.url("/not-reported").toString()));
        // With c_2(2) the config's URL is fetched here; with c_2(1) it is not sent from this call.
        ReportUtil.reportByConfig(new c_2(2), new JSONObject().put("", server.url("/by-config").toString()));
        ReportUtil.reportByConfig(new c_2(1), new JSONObject().put("", server.url("/reports-itself").toString()));
        // the first ad response starts the monitoring library, which fetches its config on a thread
        FeatureSwitches.handleAdResponse(server.url("/click").toString());
        Set<String> paths = new HashSet<>();
        // The three requests can arrive in any order, so their paths are collected into a set; the
        // empty 300 ms wait afterwards shows /not-reported and /reports-itself were not sent.
        for (int i = 0; i < 3; i++) {
            paths.add(server.takeRequest(5, TimeUnit.SECONDS).getPath());
        }
        assertEquals(Set.of("/ad", "/by-config", "/monitoring"), paths);
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        // Polls up to about 2.5 s until the library has loaded its config on its own thread.
        for (int i = 0; i < 50 && com.tencent.ams.a.a.c.c_2.a() == null; i++) {
            Thread.sleep(50);
        }
        // the URL the library splits off is read back under a hidden name, so only the added parameters are known
        String monitored = a_2.a().a(server.url("/click").toString());
        // The required model parameter is added URL-encoded just before the signature, and the
        // optional os parameter is left out.
        assertTrue(monitored, monitored.contains("&m=" + URLEncoder.encode(Build.MODEL, "UTF-8") + "&sign="));
        assertFalse(monitored.contains("&o="));
        // A URL on a host outside the config gives null.
        assertNull(a_2.a().a("http://elsewhere.example/click"));
    }

    @Test
    public void urlParametersTokenBucketProbeTaskAndRedirects() throws Exception {
        start("{}", "{}");
        AdItem ad = new AdItem();
        ad.adType = 1;
        ad.adInfo = new AdInfo2();
        ad.adInfo.value = "v";
        // For ad type 1 the ad's value is appended under the key ""; type 2 leaves the URL
        // unchanged.
        assertEquals("http://h/p?x=1&=v", UrlParamUtils.appendExtraParams("http://h/p?x=1", ad));
        ad.adType = 2;
        assertEquals("http://h/p?x=1", UrlParamUtils.appendExtraParams("http://h/p?x=1", ad));
        // appendParam adds "?=p" to a URL with no query, and it keeps a URL that already has a
        // value for that key.
        assertEquals("http://h/p?=p", UrlParamUtils.appendParam("http://h/p", "p"));
        assertEquals("http://h/p?=q", UrlParamUtils.appendParam("http://h/p?=q", "p"));

        // With capacity 2 on an unchanged clock, the first three tries fail and the fourth
        // succeeds; after 30 s one more failure comes before a success.
        TokenBucket bucket = new TokenBucket(2);
        assertFalse(bucket.tryAcquire());
        assertFalse(bucket.tryAcquire());
        assertFalse(bucket.tryAcquire());
        assertTrue(bucket.tryAcquire());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        assertFalse(bucket.tryAcquire());
        assertTrue(bucket.tryAcquire());
        // calls closer together than one token's time still add up to a token
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        assertTrue(bucket.tryAcquire());
        // Twenty seconds after a success is not enough for a new token.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        assertFalse(bucket.tryAcquire());

        final boolean[] ranWhileRunning = {false};
        // The queued task records TaskRunner.running while it runs; ProbeTask must run it with
        // running true, then clear the flag and leave the queue empty.
        TaskRunner.tasks.add(() -> ranWhileRunning[0] = TaskRunner.running);
        new ProbeTask().run();
        assertTrue(ranWhileRunning[0]);
        assertFalse(TaskRunner.running);
        assertTrue(TaskRunner.tasks.isEmpty());

        server.enqueue(new MockResponse().setBody("ok"));
        // A 200 answer needs no redirect, so followRedirects returns the same connection.
        HttpURLConnection direct = (HttpURLConnection) server.url("/a").url().openConnection();
        assertSame(direct, NetworkUtils.followRedirects(direct));
        assertEquals(200, direct.getResponseCode());
        server.enqueue(new MockResponse().setResponseCode(302).addHeader("Location", server.url("/b")));
        HttpURLConnection moved = (HttpURLConnection) server.url("/a").url().openConnection();
        // With the connection's own redirect following off, followRedirects sees the 302 itself; a
        // Location header alone is expected to end in IOException.
        moved.setInstanceFollowRedirects(false);
        try {
            NetworkUtils.followRedirects(moved);
            fail("the redirect's location is read under a hidden header name");
        } catch (IOException expected) {
        }
        server.enqueue(new MockResponse().setBody("ok"));
        // The fake connection answers 302 with "/next" for any header name; the relative location
        // is resolved against the original URL, giving the server's /next.
        HttpURLConnection relative = new HttpURLConnection(server.url("/a").url()) {
            @Override public int getResponseCode() { return 302; }
            @Override public String getHeaderField(String name) { return "/next"; } // answers the hidden name too
            @Override public void connect() { }
            @Override public void disconnect() { }
            @Override public boolean usingProxy() { return false; }
        };
        assertEquals(server.url("/next").toString(), NetworkUtils.followRedirects(relative).getURL().toString());
        // Loading 0 under the key "" allows no redirects, so the call throws IOException and
        // reports event 100322 with value 0.
        SdkContext.getInstance().getSettings().load(new JSONObject("{\"\": 0}"));
        try {
            NetworkUtils.followRedirects((HttpURLConnection) server.url("/c").url().openConnection());
            fail("no redirect is allowed");
        } catch (IOException expected) {
            assertTrue(reported("event 100322 value=0"));
        }
    }
}
