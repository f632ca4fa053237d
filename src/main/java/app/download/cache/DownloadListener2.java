/*
 * Callbacks a BaseDownloader invokes when a download finishes or fails.
 */
package app.download.cache;

public interface DownloadListener2 {
    void onDownloadFinished(String url, boolean fromNetwork);

    void onDownloadFailed(String url, int requestTag);
}
