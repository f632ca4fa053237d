/*
 * Stand-in for the ad network plug-in's device check (outside code): whether a device runs the
 * plug-in's newer features, Android 5 (API 21) and above.
 */
package com.qq.e.comm.plugin.device;

import android.content.Context;
import android.os.Build;

public class DeviceCheck {
    public static boolean isSupported(Context context) {
        return context != null && Build.VERSION.SDK_INT >= 21;
    }
}
