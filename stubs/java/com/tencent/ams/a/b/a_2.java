/*
 * Stand-in for the ad monitoring library's logger (outside code), over android.util.Log.
 */
package com.tencent.ams.a.b;

import android.util.Log;

public class a_2 {
    private static final String TAG = "AdMonitor";

    public static void a(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void a(String tag, String message, Throwable throwable) {
        Log.e(TAG, tag + " " + message, throwable);
    }
}
