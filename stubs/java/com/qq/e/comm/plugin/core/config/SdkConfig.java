/*
 * Stand-in for the ad network plug-in's remote config, settings and strategy store (outside code): the
 * values the host loads from its server, by key, a placement's own under its id; a value that isn't
 * there answers with the caller's default.
 */
package com.qq.e.comm.plugin.core.config;

import org.json.JSONObject;

public class SdkConfig {
    private final String appKey;
    private JSONObject values = new JSONObject();

    public SdkConfig(String appKey) {
        this.appKey = appKey;
    }

    /** The host's part: the values it fetched, each placement's own in an object under its id. */
    public void load(JSONObject values) {
        this.values = values;
    }

    private Object find(String key, String posId) {
        JSONObject own = posId == null ? null : values.optJSONObject(posId);
        return own != null && own.has(key) ? own.opt(key) : values.opt(key);
    }

    public String getAppKey() {
        return appKey;
    }

    public int getInt(String key, int defaultValue) {
        return getInt(key, null, defaultValue);
    }

    public int getInteger(String key, int defaultValue) {
        return getInt(key, null, defaultValue);
    }

    public int getInt(String key, String posId, int defaultValue) {
        Object value = find(key, posId);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public int getIntForPos(String key, String posId, int defaultValue) {
        return getInt(key, posId, defaultValue);
    }

    public int getPosInt(String posId, String key, int defaultValue) {
        return getInt(key, posId, defaultValue);
    }

    /** The strategy manager's form: a value for a key and a user action set. */
    public int getValue(String key, String actionSetId, int defaultValue) {
        return getInt(key, actionSetId, defaultValue);
    }

    public String getString(String key) {
        return getString(key, null, null);
    }

    public String getConfigString(String key) {
        return getString(key, null, null);
    }

    public String getString(String key, String defaultValue) {
        return getString(key, null, defaultValue);
    }

    public String getString(String key, String posId, String defaultValue) {
        Object value = find(key, posId);
        return value instanceof String ? (String) value : defaultValue;
    }
}
