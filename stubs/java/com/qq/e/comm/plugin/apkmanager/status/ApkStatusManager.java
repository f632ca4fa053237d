/*
 * Stand-in for the ad network plug-in's app-status manager (outside code): 1 for an installed
 * package, 0 otherwise. apkmanager.m is the same manager under its short name.
 */
package com.qq.e.comm.plugin.apkmanager.status;

import android.content.Context;

import com.qq.e.comm.plugin.apkmanager.util.ApkInstallChecker;

public class ApkStatusManager {
    private static final ApkStatusManager INSTANCE = new ApkStatusManager();

    public static ApkStatusManager getInstance() {
        return INSTANCE;
    }

    public int getInstallStatus(Context context, String packageName) {
        return ApkInstallChecker.isInstalled(context, packageName) ? 1 : 0;
    }
}
