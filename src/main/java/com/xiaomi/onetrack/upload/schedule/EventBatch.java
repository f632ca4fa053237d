package com.xiaomi.onetrack.upload.schedule;

import com.xiaomi.onetrack.event.EventRecord;

import java.util.ArrayList;

/** One page of queued tracking URLs, and whether it is the last. */
public class EventBatch {
    public final int count;
    public final ArrayList<EventRecord> events;
    public final boolean isLast;

    public EventBatch(int count, ArrayList<EventRecord> events, boolean isLast) {
        this.count = count;
        this.events = events;
        this.isLast = isLast;
    }
}
