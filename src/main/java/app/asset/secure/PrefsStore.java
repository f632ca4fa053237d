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
}
