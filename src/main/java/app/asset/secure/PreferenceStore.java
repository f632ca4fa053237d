/*
 * Static get and put calls on one lazily made store named by NAME. Every call goes through getMMKV
 * first, so the store is created on first use from whichever thread gets there.
 */
package app.asset.secure;

import ad.util.PrefsStore;

/**
 * The app's own key-value store, one preferences file; getMMKV() gives the same store as an object.
 */
public class PreferenceStore {
    public static final String NAME = "preference_store";
    public static PrefsStore store;

    /**
     * Synchronized so that threads racing on first use share a single store instance.
     */
    public static synchronized PrefsStore getMMKV() {
        if (store == null) {
            store = new PrefsStore(NAME);
        }
        return store;
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    /**
     * Booleans skip the store's own typed methods and read and write its prefs field directly.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Alias of putBoolean.
     */
    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }
}
