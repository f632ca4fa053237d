/*
 * Stand-in for the ad network plug-in's splash module (outside code): whether a request is for a
 * splash ad.
 */
package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.plugin.ad.AdPosition;
import com.qq.e.comm.plugin.model.AdObject;

public class SplashHelper {
    public static boolean isSplash(AdObject ad) {
        return ad != null && ad.getAdType() == AdPosition.SPLASH.value;
    }
}
