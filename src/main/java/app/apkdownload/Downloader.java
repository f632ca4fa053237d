/*
 * Downloads one ad's APK through the shared DownloadManager2 and then hands the finished file to
 * the system installer. startDownload marks the task running and enqueues it, and this object then
 * receives the task's events through onEvent. onEvent first updates running, status and apkPath,
 * and then forwards each step to the listener. installApk reads apkPath, which only a DONE event
 * sets.
 */
package app.apkdownload;

import android.content.Context;

import app.device.ids.DeviceInfo;
import app.download.worker.DownloadEvent;
import app.download.worker.DownloadManager2;

import ad.util.AppLogger;

/**
 * Downloads one ad's APK through the common downloader (DownloadManager2 and its worker) and installs
 * it: status follows android.app.DownloadManager's codes (8 done, 16 failed), apkPath is the finished
 * file, and each step goes to the listener.
 */
public class Downloader implements DownloadManager2.TaskListener {
    /**
     * These values match android.app.DownloadManager's status codes for running, successful and
     * failed.
     */
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public final Context context;
    public AdRequest listener;
    public boolean running;
    public int status;
    public String apkPath;
    public String packageName;
    public long taskId;

    public Downloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(AdRequest listener) {
        this.listener = listener;
    }

    public void startDownload(String url, String packageName) {
        this.packageName = packageName;
        running = true;
        status = STATUS_RUNNING;
        try {
            DownloadManager2 manager = DownloadManager2.getInstance(context);
            taskId = manager.enqueue(new DownloadManager2.TaskInfo(url).setResumable(true));
            manager.addListener(taskId, this);
        } catch (RuntimeException e) {
            AppLogger.logError(Downloader.class.getSimpleName(), url, e);
            onEvent(new DownloadEvent(taskId, DownloadEvent.FAILED, 0, null));
        }
    }

    @Override
    public void onEvent(DownloadEvent event) {
        // The state is updated before the listener check, so status and apkPath stay current even
        // while no listener is set.
        if (event.getState() == DownloadEvent.DONE) {
            running = false;
            status = STATUS_SUCCESSFUL;
            apkPath = event.getFilePath();
        } else if (event.getState() == DownloadEvent.FAILED) {
            running = false;
            status = STATUS_FAILED;
        }
        if (listener == null) {
            return;
        }
        switch (event.getState()) {
            case DownloadEvent.STARTED:
                listener.onDownloadSuccess(this);
                break;
            case DownloadEvent.PROGRESS:
                listener.onProgress(this, event.getProgress());
                break;
            case DownloadEvent.DONE:
                listener.onDownloadComplete(this);
                listener.onMessage(this, apkPath);
                break;
            // Any state not listed here, FAILED among them, goes to onFailed with the current
            // status, for example 16 after a FAILED event.
            default:
                listener.onFailed(this, status);
                break;
        }
    }

    /** Opens the system installer on the finished file. */
    public void installApk() {
        DeviceInfo.installApk(context, apkPath);
        if (listener != null) {
            listener.onInstallStart();
        }
    }
}
