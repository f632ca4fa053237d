/*
 * Stand-in for the ad network plug-in's newer interstitial module (outside code): on for any placement.
 */
package com.qq.e.comm.plugin.intersitial3;

import android.text.TextUtils;

public class InterstitialHelper {
    public static boolean isEnabled(String posId) {
        return !TextUtils.isEmpty(posId);
    }
}
