/*
 * Stand-in for the ad network landing-page SDK's download listener (com.miui.zeus.landingpage.sdk).
 */
package com.miui.zeus.landingpage.sdk;

public interface DownloadListener {
    void onDownloadStarted(String packageName);

    void onDownloadPaused(String packageName);

    void onDownloadProgressUpdated(String packageName, int progress);

    void onCancelDownload(String packageName);

    void onDownloadFinished(String packageName);

    void onDownloadFailed(String packageName, int errorCode);

    void onInstallStart(String packageName);

    void onInstallFailed(String packageName, int errorCode);

    void onInstallSuccess(String packageName);
}
