package com.xiaomi.onetrack.database;

import java.util.ArrayList;

import org.json.JSONArray;

/** One page of stored events for an upload: their payloads, their row ids, and whether it is the last. */
public class QueryResult {
    public final JSONArray data;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean hasMore;

    public QueryResult(JSONArray data, int count, ArrayList<Long> ids, boolean hasMore) {
        this.data = data;
        this.count = count;
        this.ids = ids;
        this.hasMore = hasMore;
    }
}
