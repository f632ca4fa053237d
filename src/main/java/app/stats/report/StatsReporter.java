package app.stats.report;

import java.util.HashMap;

import ad.agent.base.AdSlot;
import app.startup.bootstrap.SdkManager;
import com.tracking.event.EventTracker;

/**
 * Reports an ad's impression to the app's analytics: an event named by the ad's type, with the
 * request's settings.
 */
public class StatsReporter {
    public static void report(AdSlot slot) {
        if (slot == null) {
            return;
        }
        EventTracker.getInstance().event(SdkManager.instance().getContext(), slot.getType(), new HashMap<>(slot.getParams()));
    }
}
