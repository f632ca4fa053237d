/*
 * Stand-in for the ad network plug-in's event reporting (outside code): the events go to the network's
 * statistics server, which isn't here, so each event given is logged under TAG instead.
 * event.EventDispatcher and stat.EventDispatcher are the same dispatcher.
 */
package com.qq.e.comm.plugin.report;

import android.util.Log;

public class EventDispatcher {
    public static final String TAG = "AdPluginReport";

    private static void log(String kind, int eventId, ReportContext context, Integer first, Integer second,
            EventParams params) {
        Log.i(TAG, kind + " " + eventId + " value=" + first + (second == null ? "" : "," + second)
                + " context=" + context + " params=" + params);
    }

    public static void report(EventBuilder builder) {
        log("event", builder.eventType, builder.context, builder.eventId, null, builder.params);
    }

    public static void report(int eventId, ReportContext context) {
        log("event", eventId, context, null, null, null);
    }

    public static void report(int eventId, ReportContext context, Integer value) {
        log("event", eventId, context, value, null, null);
    }

    public static void report(int eventId, ReportContext context, Integer value, EventParams params) {
        log("event", eventId, context, value, null, params);
    }

    public static void reportEvent(int eventId, ReportContext context) {
        log("event", eventId, context, null, null, null);
    }

    public static void reportEvent(int eventId, ReportContext context, Integer value) {
        log("event", eventId, context, value, null, null);
    }

    public static void reportEvent(int eventId, ReportContext context, Integer value, EventParams params) {
        log("event", eventId, context, value, null, params);
    }

    public static void reportEvent(int eventId, ReportContext context, Integer first, Integer second,
            EventParams params) {
        log("event", eventId, context, first, second, params);
    }

    public static void reportStatus(int eventId, ReportContext context, Integer value) {
        log("status", eventId, context, value, null, null);
    }

    public static void reportStatus(int eventId, ReportContext context, Integer value, EventParams params) {
        log("status", eventId, context, value, null, params);
    }

    public static void reportNow(int eventId, ReportContext context, Integer value, EventParams params) {
        log("now", eventId, context, value, null, params);
    }

    public static void reportRealtime(int eventId, ReportContext context, int value, EventParams params) {
        log("realtime", eventId, context, value, null, params);
    }

    public static void dispatch(int eventId, ReportContext context, Integer value, EventParams params) {
        log("event", eventId, context, value, null, params);
    }
}
