/*
 * Stores string values by key in one private SharedPreferences file named by PREFS.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/** The channel the app was stamped with, kept once read. */
public class ChannelPreference {
    private static final String PREFS = "channel_preference";

    public static String get(Context context, String key) {
        // Returns null for a key never put.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background, but a following get already sees the value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
