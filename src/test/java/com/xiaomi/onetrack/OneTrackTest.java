/*
 * Exercises the tracking facade end to end under Robolectric: an event either reaches the event
 * store's insert or is stopped before it. Each test creates an instance in debug mode with privacy
 * consent given, tracks events, and drains the SDK's background threads before checking. Arrival
 * is detected from the captured log, as an error whose stack trace passes through
 * EventStore.insert. The static disable and debug flags are reset after each test because they
 * outlive the instance.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {
    private OneTrack oneTrack;

    @Before
    public void setUp() {
        OneTrack.setDebugMode(true);
        oneTrack = OneTrack.createInstance(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setAppId("app-1").setChannel("test").setMode(OneTrack.Mode.SDK).build());
        oneTrack.setCustomPrivacyPolicyAccepted(true);
    }

    @After
    public void tearDown() {
        OneTrack.setDisable(false);
        OneTrack.setDebugMode(false);
    }

    /** Whether the event reached the encrypted store's insert, whose database has a hidden name. */
    private static boolean reachedStore() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only error entries that carry a throwable are checked, and the insert is recognised
            // by its frame in the printed trace, not by any message text.
            if (item.type == Log.ERROR && item.throwable != null) {
                StringWriter trace = new StringWriter();
                item.throwable.printStackTrace(new PrintWriter(trace));
                if (trace.toString().contains("com.xiaomi.onetrack.database.EventStore.insert(")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void trackedEventGoesThroughTheFacadeIntoTheEventStore() throws Exception {
        oneTrack.track("ad_view", Map.of("slot", "banner-1"));
        // Track hands the event to background threads, so the log holds nothing until they have
        // run.
        SdkThreads.drain();

        assertTrue(reachedStore());
    }

    @Test
    public void nothingIsTrackedWhenDisabledOrWithoutPrivacyConsent() throws Exception {
        OneTrack.setDisable(true);
        oneTrack.track("ad_view", Map.of());
        // Disable is cleared before the second event so that only the missing consent can stop it,
        // which lets one run check both causes.
        OneTrack.setDisable(false);
        oneTrack.setCustomPrivacyPolicyAccepted(false);
        oneTrack.track("ad_click", Map.of());
        SdkThreads.drain();

        assertFalse(reachedStore());
    }
}
