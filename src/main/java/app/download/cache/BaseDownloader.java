/*
 * Base for downloaders: subclasses implement download and report each outcome through the notify
 * methods, which forward to the one listener set by setListener and do nothing while it is null.
 */
package app.download.cache;

public abstract class BaseDownloader {
    public DownloadListener2 listener;
    
    public abstract void download(String url, String filePath, boolean fromNetwork, boolean wifiOnly);
    
    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }
    
    public void notifyDownloadFinished(String url, boolean fromNetwork) {
        if (listener != null) {
            listener.onDownloadFinished(url, fromNetwork);
        }
    }
    
    public void notifyDownloadFailed(String url, int requestTag) {
        if (listener != null) {
            listener.onDownloadFailed(url, requestTag);
        }
    }
}
