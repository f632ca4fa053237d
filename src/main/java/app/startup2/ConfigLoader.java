package app.startup2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.remote.config.RemoteConfig;
import app.startup.bootstrap.SdkManager;

/**
 * The ad parts' settings: the engine's JSON as a flat map, and the app's remote config, loaded at
 * start.
 */
public class ConfigLoader {
    public static RemoteConfig config;

    /** The JSON object's members as text; empty for no JSON or bad JSON. */
    public static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }

    public static void loadConfig() {
        config = RemoteConfig.load(SdkManager.instance().getContext());
    }
}
