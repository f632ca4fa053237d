/*
 * Thin accessors over one private SharedPreferences file. Each call reopens the file by name
 * through the context from ContextHolder, and each setter writes a single key with apply. Strings
 * that were never stored read as empty, and times read as 0.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.model.ContextHolder;

/** The SDK's SharedPreferences: global config, protected app credentials and their times. */
public class PrefsUtil {
    /**
     * Every key below lives in this one file. Renaming it leaves the values already stored under
     * the old name unread.
     */
    private static final String FILE = "event_sdk_prefs";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_NEXT_CONFIG_FETCH = "next_config_fetch_time";
    private static final String KEY_CREDENTIALS = "credentials";
    private static final String KEY_CREDENTIALS_TIME = "credentials_time";
    private static final String KEY_EVENT_TIME = "event_time";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_ACCOUNT_NAME = "account_name";

    /**
     * Needs ContextHolder.getContext() to return a context. The platform caches the
     * SharedPreferences instance for each file name, so repeated calls do not reload the file from
     * disk.
     */
    static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getAccountId() {
        return prefs().getString(KEY_ACCOUNT_ID, "");
    }

    public static String getAccountName() {
        return prefs().getString(KEY_ACCOUNT_NAME, "");
    }

    public static String getConfig() {
        return prefs().getString(KEY_CONFIG, "");
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * getConfig right after this call already sees the new value.
     */
    public static void setConfig(String config) {
        prefs().edit().putString(KEY_CONFIG, config).apply();
    }

    public static void setConfigVersion(String version) {
        prefs().edit().putString(KEY_CONFIG_VERSION, version).apply();
    }

    /**
     * Returns 0 until setNextConfigFetchTime has stored a value.
     */
    public static long getNextConfigFetchTime() {
        return prefs().getLong(KEY_NEXT_CONFIG_FETCH, 0L);
    }

    public static void setNextConfigFetchTime(long time) {
        prefs().edit().putLong(KEY_NEXT_CONFIG_FETCH, time).apply();
    }

    /** The app credentials, encrypted with the KeyStore key. */
    public static String getConfigString() {
        // Returns the stored text as written by setConfigString, or "" when none was saved. No
        // decryption happens here.
        return prefs().getString(KEY_CREDENTIALS, "");
    }

    public static void setConfigString(String encrypted) {
        prefs().edit().putString(KEY_CREDENTIALS, encrypted).apply();
    }

    /**
     * Stored under KEY_CREDENTIALS_TIME, next to the credentials, not under the config keys.
     */
    public static void setLastFetchTime(long time) {
        prefs().edit().putLong(KEY_CREDENTIALS_TIME, time).apply();
    }

    public static void saveEventTime(long time) {
        prefs().edit().putLong(KEY_EVENT_TIME, time).apply();
    }
}
