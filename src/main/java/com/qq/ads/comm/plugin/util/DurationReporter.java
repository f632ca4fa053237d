package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.report.EventDispatcher;
import com.qq.e.comm.plugin.report.ReportContext;

/**
 * Reports how long a step of the ad flow took: one event, with the kind of time and the milliseconds
 * as its two values.
 */
public class DurationReporter {
    public static final int EVENT_DURATION = 1401100;
    public static final int DURATION = 1;
    public static final int RANGE = 2;
    public static final int ELAPSED = 3;
    public static final int COST = 4;
    public static final int WAIT = 5;

    private static void report(ReportContext reportContext, int kind, long millis) {
        EventDispatcher.reportEvent(EVENT_DURATION, reportContext, Integer.valueOf(kind),
                Integer.valueOf((int) Math.min(millis, Integer.MAX_VALUE)), null);
    }

    public static void reportDuration(ReportContext reportContext, long duration) {
        report(reportContext, DURATION, duration);
    }

    /** The time from first to second. */
    public static void reportDurationRange(ReportContext reportContext, long first, long second) {
        report(reportContext, RANGE, second - first);
    }

    public static void reportElapsedTime(ReportContext reportContext, long duration) {
        report(reportContext, ELAPSED, duration);
    }

    public static void reportCostTime(ReportContext reportContext, long duration) {
        report(reportContext, COST, duration);
    }

    public static void reportWaitTime(ReportContext reportContext, long duration) {
        report(reportContext, WAIT, duration);
    }
}
