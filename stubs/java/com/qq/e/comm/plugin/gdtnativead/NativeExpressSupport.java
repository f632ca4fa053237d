/*
 * Stand-in for the ad network plug-in's native-express module (outside code): present for any
 * placement.
 */
package com.qq.e.comm.plugin.gdtnativead;

import android.text.TextUtils;

public class NativeExpressSupport {
    public static boolean isSupported(String posId) {
        return !TextUtils.isEmpty(posId);
    }
}
