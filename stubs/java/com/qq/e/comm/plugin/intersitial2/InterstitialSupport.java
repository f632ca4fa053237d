/*
 * Stand-in for the ad network plug-in's interstitial module (outside code): present for any placement.
 */
package com.qq.e.comm.plugin.intersitial2;

import android.text.TextUtils;

public class InterstitialSupport {
    public static boolean isSupported(String posId) {
        return !TextUtils.isEmpty(posId);
    }
}
