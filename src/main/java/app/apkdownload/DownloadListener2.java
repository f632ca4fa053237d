package app.apkdownload;

/**
 * The download and install listener, AdRequest, under the name the click handler uses.
 */
public interface DownloadListener2 extends AdRequest {
}
