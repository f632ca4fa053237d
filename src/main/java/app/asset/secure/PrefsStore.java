package app.asset.secure;

import android.content.Context;
import android.content.SharedPreferences;

import app.startup.bootstrap.SdkManager;

/**
 * Values in the application's SharedPreferences files, each file by name.
 */
public class PrefsStore {
    static SharedPreferences file(String name) {
        return SdkManager.instance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getStringValue(String file, String key, String defaultValue) {
        return file(file).getString(key, defaultValue);
    }

    public static void putStringValue(String file, String key, String value) {
        file(file).edit().putString(key, value).apply();
    }

    public static int getIntValue(String file, String key, int defaultValue) {
        return file(file).getInt(key, defaultValue);
    }

    public static void putIntValue(String file, String key, int value) {
        file(file).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanValue(String file, String key, boolean defaultValue) {
        return file(file).getBoolean(key, defaultValue);
    }

    public static void putBooleanValue(String file, String key, boolean value) {
        file(file).edit().putBoolean(key, value).apply();
    }

    /** The maps kept in the file, each a JSON object under its key; null when the file has none. */
    public static java.util.HashMap<String, java.util.HashMap<String, String>> getJsonMap(String file) {
        java.util.HashMap<String, java.util.HashMap<String, String>> maps = new java.util.HashMap<>();
        for (java.util.Map.Entry<String, ?> entry : file(file).getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                try {
                    maps.put(entry.getKey(), parseStringMap((String) entry.getValue()));
                } catch (org.json.JSONException e) {
                    // a value that is no map is left out
                }
            }
        }
        return maps.isEmpty() ? null : maps;
    }

    /** Replaces the file's content with the maps, each as JSON text under its key. */
    public static void putMap(String file, java.util.HashMap<String, Object> maps) {
        SharedPreferences.Editor editor = file(file).edit().clear();
        for (java.util.Map.Entry<String, Object> entry : maps.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
    }

    /** The string values of a JSON object's fields. */
    public static java.util.HashMap<String, String> parseStringMap(String json) throws org.json.JSONException {
        org.json.JSONObject object = new org.json.JSONObject(json);
        java.util.HashMap<String, String> map = new java.util.HashMap<>();
        for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }
}
