/*
 * Stand-in for the vendor analytics SDK (com.xiaomi.analytics): an event's parameters.
 */
package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Params keep insertion order; a repeated key overwrites its value in place.
 */
public class Action {
    public final String category;
    public final String name;
    public final Map<String, Object> params = new LinkedHashMap<>();

    public Action(String category, String name) {
        this.category = category;
        this.name = name;
    }

    public Action addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, int value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, long value) {
        params.put(key, value);
        return this;
    }
}
