package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/** Provisional: the system's identifier provider. */
public class IdentifierManager {
    public static boolean isSupported() {
        return false;
    }

    public static String getOaid(Context context) {
        return null;
    }
}
