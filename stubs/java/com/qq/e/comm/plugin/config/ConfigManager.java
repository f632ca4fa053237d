/*
 * Stand-in for the ad network plug-in's grouped remote config (outside code): values that other config
 * values point to (those above 10000), by group and key, as the host loads them; a missing one answers
 * with the caller's default. remote.ConfigManager is the same store.
 */
package com.qq.e.comm.plugin.config;

import org.json.JSONObject;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private JSONObject values = new JSONObject();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The host's part: the values it fetched, each group's under its name. */
    public void load(JSONObject values) {
        this.values = values;
    }

    public int getInt(String key, int defaultValue) {
        return values.optInt(key, defaultValue);
    }

    public int getInt(String group, String key, int defaultValue) {
        JSONObject own = group == null ? null : values.optJSONObject(group);
        return own == null ? defaultValue : own.optInt(key, defaultValue);
    }
}
