package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** The device's serial, where the app may read it. */
public class SystemInfoUtils {
    public static String getSerial() {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }
}
