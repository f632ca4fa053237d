package com.xiaomi.onetrack.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's server endpoints, as the global config gives them (updateConfig) and kept in prefs.
 * The first commit names no default host, so until a config arrives each endpoint is "".
 */
public class ConfigStore {
    private static final String KEY_ENDPOINTS = "endpoints";
    private static final String CONFIG_URL = "config_url";
    private static final String SERVER_URL = "server_url";
    private static final String UPLOAD_URL = "upload_url";
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    private String endpoint(String name) {
        try {
            return new JSONObject(PrefsUtil.prefs().getString(KEY_ENDPOINTS, "{}")).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    /** Where the global and the per-event config are fetched. */
    public String getConfigUrl() {
        return endpoint(CONFIG_URL);
    }

    /** Where the app credentials are exchanged. */
    public String getServerUrl() {
        return endpoint(SERVER_URL);
    }

    /** Where the event batches are posted. */
    public String getSecret() {
        return endpoint(UPLOAD_URL);
    }

    public void updateConfig(JSONObject endpoints) {
        PrefsUtil.prefs().edit().putString(KEY_ENDPOINTS, endpoints.toString()).apply();
    }
}
