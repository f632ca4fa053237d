/*
 * Keeps one process-wide map from each ad request to a Downloader and starts that download when
 * asked. Callers get the shared instance from getInstance and then call obtainHandler with a
 * request. The first call for a request creates a Downloader, attaches a ForwardingListener
 * wrapping the caller's AdRequest, and stores it; later calls reuse the stored Downloader.
 * Whenever that Downloader is not running, obtainHandler starts it from the request's action URL
 * and package name.
 */
package app.apkdownload;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.lib.sdk.core.internal.util.AdLogger;

import java.util.HashMap;
import java.util.Map;

public class InstallManager<T extends BaseAdInfo>{

    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * object to other threads.
     */
    public static volatile InstallManager instance;

    /**
     * Lookups use the request's equals and hashCode, and nothing here removes entries, so each
     * Downloader stays reachable while the map holds it.
     */
    public Map<T,Downloader> handlers = new HashMap<>();

    public static InstallManager getInstance(){
        if(instance == null){
            synchronized (InstallManager.class){
                if(instance == null){
                    instance = new InstallManager<>();
                }
            }
        }
        return instance;
    }

    public Downloader obtainHandler(Context context,T request,AdRequest listener){
        ForwardingListener targetListener = null;
        if(listener!= null){
            targetListener = new ForwardingListener(listener);
        }
        // A listener is attached only when the Downloader is first made; for a request already in
        // the map, the wrapper built above is dropped and the earlier listener stays.
        Downloader handler = handlers.get(request);
        if(handler == null){
            handler = new Downloader(context);
            if(targetListener!=null){
                handler.setListener(targetListener);
            }
            handlers.put(request,handler);
        }
        // Runs for new and reused handlers alike, so a later call for a stopped download starts it
        // again with the same URL and package.
        if(!handler.running){
            handler.startDownload(request.getActionUrl(),request.getPackageName());
        }
        return handler;
    }

    /**
     * Logs each event, then passes failure, progress, success, message and completion on to the
     * wrapped AdRequest; cancel, status, install-start and install-success are only logged.
     */
    public static class ForwardingListener implements AdRequest {

        public AdRequest delegate;

        public ForwardingListener(AdRequest delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCancelled() {
            AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 151));
        }

        @Override
        public void onStatusChanged(int status) {
            AdLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 128) + status);
        }

        @Override
        public void onFailed(Downloader downloader, int code) {
            AdLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 212), new Object[]{});
            delegate.onFailed(downloader, code);
        }

        @Override
        public void onProgress(Downloader downloader, int progress) {
            AdLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 167), new Object[]{});
            delegate.onProgress(downloader, progress);
        }

        @Override
        public void onDownloadSuccess(Downloader downloader) {
            AdLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 210));
            delegate.onDownloadSuccess(downloader);
        }

        @Override
        public void onMessage(Downloader downloader, String message) {
            AdLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 200), new Object[]{});
            delegate.onMessage(downloader, message);
        }

        @Override
        public void onDownloadComplete(Downloader downloader) {
            AdLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 188));
            delegate.onDownloadComplete(downloader);
        }

        @Override
        public void onInstallStart() {
            AdLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 186));
        }

        @Override
        public void onInstallSuccess() {
            AdLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 142));
        }
    }

}
