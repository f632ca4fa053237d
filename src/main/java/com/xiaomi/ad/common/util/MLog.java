package com.xiaomi.ad.common.util;

import android.util.Log;

/** The ad SDK's log. */
public class MLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
