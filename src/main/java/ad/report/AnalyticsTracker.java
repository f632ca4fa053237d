package ad.report;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;

import ad.util.AppContextHolder;

/**
 * The ad SDK's own statistics of its steps (request, load, render, show, popup): each is tracked
 * through the vendor analytics with the slot, stage, time taken and any extra, while the ad server
 * leaves them switched on.
 */
public class AnalyticsTracker {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    public static final String TRACKER_ID = "ad_sdk_stats";
    public static volatile boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void trackEvent(String slotId, String action, String stage, long startTime, String extra) {
        track(slotId, action, stage, startTime, extra, null);
    }

    public static void trackAdEvent(String upId, BaseAdInfo adInfo, String action, String stage, long startTime, String extra) {
        track(upId, action, stage, startTime, extra, adInfo == null ? null : adInfo.getAdPassBack());
    }

    static void track(String slotId, String action, String stage, long startTime, String extra, String passBack) {
        if (!enabled) {
            return;
        }
        Action event = Actions.newAdAction(action)
                .addParam("slot", slotId)
                .addParam("stage", stage)
                .addParam("cost", System.currentTimeMillis() - startTime)
                .addParam("extra", extra);
        if (passBack != null) {
            event.addParam("pass_back", passBack);
        }
        Analytics.getInstance(AppContextHolder.getAppContext()).getTracker(TRACKER_ID).track(action, event);
    }
}
