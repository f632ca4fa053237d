/*
 * Stand-in for the ad network plug-in's display constraints of an ad (outside code): the version
 * range it may show on, whether its landing content is checked, and its click mode.
 */
package com.qq.e.comm.plugin.data;

public class AdConstraints {
    public int minVersion;
    public int maxVersion;
    public boolean contentCheck;
    public String mode;

    public int getMinVersion() {
        return minVersion;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public boolean needsContentCheck() {
        return contentCheck;
    }

    public String getMode() {
        return mode;
    }
}
