/*
 * Stand-in for the ad network plug-in's app-status manager under its short name (outside code):
 * b(package) is the install status of the package on the plug-in's context.
 */
package com.qq.e.comm.plugin.apkmanager;

import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.core.SdkContext;

public class m {
    private static final m INSTANCE = new m();

    public static m e() {
        return INSTANCE;
    }

    public int b(String packageName) {
        return ApkStatusManager.getInstance().getInstallStatus(SdkContext.getInstance().getContext(), packageName);
    }
}
