/*
 * Wraps one private SharedPreferences file of the application, opened by name at construction,
 * with typed getters and setters.
 */
package ad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the application.
 */
public class PrefsStore {
    public final SharedPreferences prefs;

    public PrefsStore(String name) {
        // Requires the application to be available from AppContextHolder when the store is
        // constructed.
        prefs = AppContextHolder.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void clear() {
        // Writes use apply, so a read right after sees the new value in memory, while saving to
        // disk happens in the background.
        prefs.edit().clear().apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
