package com.xiaomi.onetrack.util;

import android.os.Looper;

public class DeviceStateUtils {
    /** Identifier lookups talk to other apps and may block: they are refused on the main thread. */
    public static boolean isRestricted() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
