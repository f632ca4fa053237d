/*
 * Stand-in for the ad network SDK's public constants of renamed components (outside code): the
 * class names an app gives the SDK's activities and service when it renames them. This app renames
 * none, so each answers null and the callers use their own defaults.
 */
package com.qq.e.comm.constants;

public class CustomPkgConstants {
    public static String getADActivityName() {
        return null;
    }

    public static String getDownLoadServiceName() {
        return null;
    }

    public static String getLandscapeADActivityName() {
        return null;
    }

    public static String getPortraitADActivityName() {
        return null;
    }

    public static String getRewardvideoLandscapeADActivityName() {
        return null;
    }

    public static String getRewardvideoPortraitADActivityName() {
        return null;
    }
}
