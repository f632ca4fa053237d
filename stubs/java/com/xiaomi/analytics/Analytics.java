/*
 * Stand-in for the vendor analytics SDK (com.xiaomi.analytics), whose service lives in another app,
 * absent here: one tracker per id.
 */
package com.xiaomi.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    public static Analytics instance;
    public final Map<String, Tracker> trackers = new HashMap<>();

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public synchronized Tracker getTracker(String id) {
        Tracker tracker = trackers.get(id);
        if (tracker == null) {
            tracker = new Tracker(id);
            trackers.put(id, tracker);
        }
        return tracker;
    }
}
