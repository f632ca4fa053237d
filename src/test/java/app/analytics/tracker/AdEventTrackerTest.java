package app.analytics.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ad.AdFixtures;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {

    /**
     * Each ad event goes to the vendor analytics with its pass-back, and calls the ad's monitor URLs
     * for it: a view its view monitors, a click its click monitors with the tap's macros (their query
     * parameter's name is a hidden string, so the URL goes out as it came); a click without a tap
     * calls them as they are.
     */
    @Test
    public void eventsGoToTheAnalyticsAndCallTheirMonitorUrls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer monitors = new MockWebServer();
        for (int i = 0; i < 4; i++) {
            monitors.enqueue(new MockResponse());
        }
        monitors.start();
        BaseAdInfo ad = AdFixtures.ad(20, null);
        ad.adPassBack = "pass-20";
        ad.viewMonitorUrls = List.of(monitors.url("/view").toString());
        String click = monitors.url("/click").toString() + "?=%7B%22x%22%3A%22__DOWN_X__%22%7D";
        ad.clickMonitorUrls = List.of(click);
        TouchInfo tap = new TouchInfo();
        tap.downX = 40;
        AdEventTracker<BaseAdInfo> tracker = new AdEventTracker<>(app, "events");

        tracker.trackEvent(AdEvent.CLICK, ad);
        tracker.trackEvent(AdEvent.VIEW, ad);
        tracker.trackEventAsync(AdEvent.CLICK, ad, tap);

        List<String> called = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            called.add(monitors.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().toString());
        }
        Collections.sort(called);
        assertEquals(List.of(click, click, monitors.url("/view").toString()), called);
        AdFixtures.waitFor(() -> AdFixtures.trackedEvents().size() == 3);
        assertTrue(AdFixtures.trackedEvents().get(2).contains("pass-20"));
        assertEquals(null, monitors.takeRequest(300, TimeUnit.MILLISECONDS));
        monitors.shutdown();
    }
}
