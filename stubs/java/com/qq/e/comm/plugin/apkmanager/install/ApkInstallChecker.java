/*
 * Stand-in for the ad network plug-in's install check under a second name (outside code).
 */
package com.qq.e.comm.plugin.apkmanager.install;

public class ApkInstallChecker extends com.qq.e.comm.plugin.apkmanager.util.ApkInstallChecker {
}
