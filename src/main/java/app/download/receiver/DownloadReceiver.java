/*
 * Receives download broadcasts, checks the action, then reads status, progress and error code
 * extras inside a task given to TaskExecutor. It maps each status code to one handler method.
 * Every handler notifies all listeners. The download handlers also write or remove the package's
 * DownloadStatus in DownloadManager2's tasks map, while the install handlers leave that map alone.
 * Listeners come from DownloadManager2.addListener, which creates this receiver and registers it.
 */
package app.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.download.model.DownloadManager2;
import app.download.model.DownloadStatus;
import ad.util.AppLogger;
import app.network2.TaskExecutor;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * A copy-on-write list lets listeners be added or removed from other threads while a handler
     * loops; each loop works on a snapshot and never throws ConcurrentModificationException.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Null intents and empty actions are dropped first, so the action comparison below never
        // sees null.
        if (intent == null) {
            return;
        }

        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String action = intent.getAction();

        // Only one action is accepted; any other action returns without reading extras or
        // notifying anyone.
        if (!HexDecryptUtils.decrypt(
                new byte[]{},
                240).equals(action)) {
            return;
        }

        // The package name is read before the task is handed off and is captured as a final local;
        // it may be null if the extra is absent.
        final String packageName = intent.getStringExtra(
                Base64DecryptUtils.decrypt(new byte[]{},
                    180));

        AppLogger.logDebugText(
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        249),
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        139) + packageName);

        // Extras are read and listeners called inside this Runnable, so listener callbacks run
        // wherever TaskExecutor runs its tasks.
        TaskExecutor.getInstance().runTask(new Runnable() {
            @Override
            public void run() {


                // Integer.MIN_VALUE is the default for a missing extra; it matches no case, so a
                // broadcast without a status notifies nobody.
                final int statusType = intent.getIntExtra(
                        Base64DecryptUtils.decrypt(
                                new byte[]{},
                                39),
                        Integer.MIN_VALUE);

                int progress = intent.getIntExtra(
                        Base64DecryptUtils.decrypt(
                                new byte[]{},
                                211),
                        Integer.MIN_VALUE);

                int errorCode = intent.getIntExtra(
                        Base64DecryptUtils.decrypt(
                                new byte[]{},
                                241),
                        Integer.MIN_VALUE);

                // The array is empty, so the debug log call gets no arguments to format.
                Object[] value = {};

                AppLogger.logDebugArgs(
                        Base64DecryptUtils.decrypt(
                                new byte[]{},
                                51),
                        value);


                // status codes carried by the download broadcast
                switch (statusType) {
                    // Broadcast codes map to handlers: -8 cancel, -2 download failed, 1 started, 2
                    // download finished, 3 install started, -3 install failed, 4 installed, and 5
                    // paused or in progress; any other value is ignored.
                    case -8:

                        cancelDownload(packageName, progress);

                        break;
                    case -2:

                        downloadFailed(packageName, errorCode);

                        break;
                    case 1:


                        downloadStart(packageName);

                        break;
                    case 2:

                        downloadSucceed(packageName);

                        break;
                    case 3:

                        installStart(packageName);

                        break;

                    case -3:

                        installFailed(packageName, errorCode);

                        break;
                    case 4:

                        installSuccess(packageName);

                        break;

                    case 5:

                        // for status 5 the extra holds a sub-status: paused or in progress
                        switch (errorCode) {
                            // Here the error code extra is read as a sub-status: -3 means paused
                            // and -2 means in progress. Any other sub-status, including a missing
                            // extra, does nothing.
                            case -3:

                                paused(packageName, progress);

                                break;
                            case -2:

                                progress(packageName, progress);

                                break;
                        }

                        break;
                }

            }
        });


    }

    /**
     * Notifies listeners first, then resets the task to state 1 with progress 0, creating the
     * entry if the package has none.
     */
    private void downloadStart(final String packageName) {

        AppLogger.logDebugText(
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        39),
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        14) + packageName);

        for (DownloadListener value : listeners) {

            /**
             * 开始下载
             */
            value.onDownloadStarted(packageName);
        }

        DownloadStatus downloadStatus =
                DownloadManager2.getInstance().tasks.get(packageName);

        if (downloadStatus == null) {
            DownloadManager2.getInstance().tasks.put(
                    packageName,
                    new DownloadStatus(
                        1,
                        0));
        } else {
            downloadStatus.state = 1;
            downloadStatus.progress = 0;
        }
    }

    /**
     * Stores state 2 with the broadcast progress; a new entry gets progress through its
     * constructor, which is why that branch returns early.
     */
    private void paused(final String packageName, int progress) {

        AppLogger.logDebugText(
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        125),
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        30) + packageName);

        for (DownloadListener value : listeners) {

            value.onDownloadPaused(packageName);
        }

        DownloadStatus downloadStatus =
                DownloadManager2.getInstance().tasks.get(packageName);

        if (downloadStatus == null) {
            DownloadManager2.getInstance().tasks.put(
                    packageName,
                    new DownloadStatus(
                        2,
                        progress));
            return;
        } else {
            downloadStatus.state = 2;
        }

        downloadStatus.progress = progress;
    }

    /**
     * Example: status 5, sub-status -2 and progress 40 for a package with no entry gives a new
     * DownloadStatus with state 3 and progress 40; an existing entry is updated in place instead.
     */
    private void progress(final String packageName, int progress) {

        AppLogger.logDebugText(
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        114),
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        90) + packageName +
                        HexDecryptUtils.decrypt(
                                new byte[]{},
                                144) + progress);

        for (DownloadListener value : listeners) {

            value.onDownloadProgressUpdated(packageName, progress);
        }

        DownloadStatus downloadStatus =
                DownloadManager2.getInstance().tasks.get(packageName);

        if (downloadStatus == null) {
            DownloadManager2.getInstance().tasks.put(
                    packageName,
                    new DownloadStatus(
                        3,
                        progress));
            return;
        } else {
            downloadStatus.state = 3;
        }

        downloadStatus.progress = progress;
    }

    /**
     * The argument is the package name extra, used as the tasks key like in the other handlers; it
     * stores state 5 with the last progress.
     */
    private void cancelDownload(final String downloadId, int progress) {

        AppLogger.logDebugText(
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        139),
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        165) + downloadId);

        for (DownloadListener value : listeners) {

            value.onCancelDownload(downloadId);
        }

        DownloadStatus downloadStatus =
                DownloadManager2.getInstance().tasks.get(downloadId);

        if (downloadStatus == null) {
            DownloadManager2.getInstance().tasks.put(
                    downloadId,
                    new DownloadStatus(
                        5,
                        progress));
            return;
        } else {
            downloadStatus.state = 5;
        }

        downloadStatus.progress = progress;
    }

    /**
     * Only notifies listeners; the task entry keeps its last state and progress.
     */
    private void downloadSucceed(final String packageName) {

        AppLogger.logDebugText(
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        97),
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        195) + packageName);

        for (DownloadListener value : listeners) {

            value.onDownloadFinished(packageName);
        }

    }


    /**
     * Removes the package's task entry after notifying, so a later start broadcast creates a fresh
     * entry.
     */
    private void downloadFailed(String packageName, int errorCode) {

        AppLogger.logDebugText(
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        155),
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        209) + packageName +
                        Base64DecryptUtils.decrypt(
                                new byte[]{},
                                79) + errorCode);

        for (DownloadListener value : listeners) {

            value.onDownloadFailed(packageName, errorCode);
        }
        DownloadManager2.getInstance().tasks.remove(packageName);

    }


    /**
     * Install events only reach listeners; the tasks map isn't updated for them.
     */
    private void installStart(String packageName) {

        AppLogger.logDebugText(
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        147),
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        173) + packageName);


        for (DownloadListener value : listeners) {

            //开始安装
            value.onInstallStart(packageName);
        }


    }


    /**
     * The code passed to listeners is the broadcast's error code extra, which is Integer.MIN_VALUE
     * when that extra is missing.
     */
    private void installFailed(final String packageName, int code) {

        AppLogger.logDebugText(
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        36),
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        58) + packageName +
                        Base64DecryptUtils.decrypt(
                                new byte[]{},
                                140) + code);


        for (DownloadListener value : listeners) {
            //安装失败
            value.onInstallFailed(packageName, code);
        }

    }

    private void installSuccess(String packageName) {

        AppLogger.logDebugText(
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        56),
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        189) + packageName);

        for (DownloadListener value : listeners) {

            value.onInstallSuccess(packageName);
        }

        // Clears the package from the static packageNames map; its entry in tasks is left in
        // place.
        DownloadManager2.getInstance().packageNames.remove(packageName);

    }


    public DownloadReceiver() {

    }
}
