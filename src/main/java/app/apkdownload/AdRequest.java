package app.apkdownload;

/**
 * What becomes of an ad's APK download and install, as a Downloader or the app store's broadcasts
 * report it: onDownloadSuccess when the download starts, onProgress, onMessage with the finished
 * file's path, onDownloadComplete, onFailed, onCancelled, and the install's steps.
 */
public interface AdRequest {
    void onMessage(Downloader downloader, String path);

    void onCancelled();

    void onDownloadComplete(Downloader downloader);

    void onDownloadSuccess(Downloader downloader);

    void onFailed(Downloader downloader, int code);

    void onInstallStart();

    void onInstallSuccess();

    void onProgress(Downloader downloader, int progress);

    void onStatusChanged(int status);
}
