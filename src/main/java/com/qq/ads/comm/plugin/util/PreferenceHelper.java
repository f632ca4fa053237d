/*
 * Static wrappers read and write typed values in one private SharedPreferences file, which is
 * found through the SDK context on every call.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.core.SdkContext;

public class PreferenceHelper {
    public static String getString2(String key, String defValue) {
        // SharedPreferences throws ClassCastException when the stored value under key has a
        // different type.
        return getPrefs().getString(key, defValue);
    }

    public static int getInt2(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static long getLong2(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * A fresh lookup each time; Android hands back the same cached instance for a given name.
     */
    public static SharedPreferences getPrefs() {
        return SdkContext.getInstance().getContext()
                .getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 211), Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit2() {
        return getPrefs().edit();
    }

    public static void putInt2(String key, int value) {
        // Each put makes its own editor and applies one value; apply updates memory at once,
        // writes to disk in the background and reports no failure.
        edit2().putInt(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        edit2().putLong(key, value).apply();
    }

    public static void putString2(String key, String value) {
        edit2().putString(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        edit2().putBoolean(key, value).apply();
    }
}
