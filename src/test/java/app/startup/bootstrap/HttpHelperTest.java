package app.startup.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @After
    public void reset() {
        HttpHelper.currentLevel = -1;
        HttpHelper.startTime = 0;
    }

    /** The messages logged under the tag (the stand-ins of the analytics SDKs log what they get). */
    public static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.add(item.msg);
        }
        return logs;
    }

    /**
     * Job: a funnel event goes through EventReporter to the event tracker, which hands it to each
     * analytics adapter (the vendor's, with its common params) and analytics service.
     */
    @Test
    public void aFunnelEventReachesEachAnalyticsAdapterAndService() {
        Map<String, String> params = new HashMap<>();
        params.put("step", "3");
        HttpHelper.report("tutorial", params);

        assertTrue(logs("bpob").contains("event tutorial {step=3}"));
        int vendorEvents = 0;
        for (String log : logs("UMeng")) {
            if (log.startsWith("onEventObject tutorial {") && log.contains("step=3")) {
                vendorEvents++;
            }
        }
        assertEquals(2, vendorEvents);
    }

    /**
     * Startup levels go up only; the first one starts the clock. Their event names are hidden
     * (empty), so no level event is reported.
     */
    @Test
    public void levelsGoUpOnlyAndTheirHiddenEventsAreNotReported() {
        int before = logs("bpob").size();
        HttpHelper.reportLevel(2);
        long start = HttpHelper.getStartTime();
        HttpHelper.reportLevel(1);
        HttpHelper.reportLevel(3);

        assertTrue(start > 0);
        assertEquals(start, HttpHelper.getStartTime());
        assertEquals(3, HttpHelper.currentLevel);
        assertEquals(before, logs("bpob").size());
    }
}
