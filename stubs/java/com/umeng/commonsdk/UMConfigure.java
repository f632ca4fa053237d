/*
 * Stand-in for the analytics vendor's common SDK (com.umeng.commonsdk), which no registry serves: the
 * called members only. It logs what it is given under the tag "UMeng" and sends nothing; the device's
 * vendor id, which the vendor's server would assign, is made from the device's Android ID.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.statistics.common.DeviceConfig;

public class UMConfigure {
    static final String TAG = "UMeng";

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + appKey + " " + channel + " " + deviceType + " " + pushSecret);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i(TAG, "setProcessEvent " + enabled);
    }

    public static String getUmengZID(Context context) {
        return DeviceConfig.getDeviceIdForGeneral(context);
    }
}
