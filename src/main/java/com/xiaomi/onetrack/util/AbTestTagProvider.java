package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/** The A/B-test tags sent with each event; the app runs no experiment, so the set is empty. */
public class AbTestTagProvider {
    private final JSONObject tags = new JSONObject();

    public Object getTag() {
        return tags;
    }
}
