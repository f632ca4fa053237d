/*
 * Tests three behaviours of the cloud config manager. An upload answer that announces a config
 * version triggers a fetch, a successful fetch answer throttles later requests for the same code,
 * and each upload priority has its own interval. Background work is finished with
 * SdkThreads.drain, and the main looper's clock is moved with ShadowLooper, before each check.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.SdkThreads;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The config's keys are hidden (all ""): the server's answers here use that key. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigManagerTest {

    @Before
    public void setUp() {
        ContextHolder.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("app-1").build());
    }

    @Test
    public void announcedNewerConfigIsFetchedWithinHalfAnHourOnce() throws Exception {
        JSONObject uploadAnswer = new JSONObject().put("", new JSONArray().put(new JSONObject().put("", "7")));
        CloudConfigManager.processConfigAsync(uploadAnswer);
        SdkThreads.drain();
        // Once the answer has been processed, version "7" is in the cache.
        assertTrue(CloudConfigManager.getCache().containsKey("7"));

        // Moving the main looper on by thirty minutes runs the delayed fetch, after which "7" has
        // left the cache, so it is fetched only once.
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        SdkThreads.drain();
        assertFalse(CloudConfigManager.getCache().containsKey("7"));
    }

    @Test
    public void aSuccessfulAnswerHoldsTheNextRequestBackForHalfAnHour() {
        List<String> codes = new ArrayList<>(List.of("ad_view"));
        assertTrue(CloudConfigManager.shouldFetch("ad_view"));

        // An answer whose body is a number rather than an object does not count as success, so
        // ad_view may still be fetched; only the nested object on the next call holds it back.
        CloudConfigManager.parseResponse("{\"\":1}", codes);
        assertTrue(CloudConfigManager.shouldFetch("ad_view"));

        CloudConfigManager.parseResponse("{\"\":{\"\":[]}}", codes);
        assertFalse(CloudConfigManager.shouldFetch("ad_view"));
    }

    @Test
    public void uploadIntervalsComeFromTheConfigOrAreZeroInDebug() {
        // Priorities 0, 1 and 2 map to 1 s, 15 s and 15 min; with debug logging on, priority 2
        // drops to 0.
        assertEquals(1000, SdkGate.getInterval(0));
        assertEquals(15000, SdkGate.getInterval(1));
        assertEquals(15 * 60 * 1000, SdkGate.getInterval(2));
        Logger2.debugEnabled = true;
        try {
            assertEquals(0, SdkGate.getInterval(2));
        } finally {
            Logger2.debugEnabled = false;
        }
    }
}
