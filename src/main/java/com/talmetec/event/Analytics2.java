package com.talmetec.event;

import android.content.Context;

import com.lorviza.EventReporter;

import java.util.HashMap;

/**
 * The pay part's name of the analytics fan-out: the values of an event are made text by
 * EventReporter, which hands the event to EventTracker.
 */
public class Analytics2 {
    public static final Analytics2 INSTANCE = new Analytics2();

    public static Analytics2 getInstance() {
        return INSTANCE;
    }

    public void event(Context context, String name, HashMap<String, ?> params) {
        EventReporter.trackEvent(name, new HashMap<String, Object>(params));
    }
}
