/*
 * Downloads URLs straight to file paths on a four-thread pool and reports results through the
 * inherited listener. download drops a URL already pending, a wifiOnly call off WiFi, or an empty
 * path, then marks the URL pending and queues a DownloadRunnable, which requests the URL, writes
 * the body and notifies the listener. pending is shared by caller and pool threads, hence the
 * synchronized set.
 */
package app.download.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.util.AppLogger;
import ad.util.TimeUtils;
import app.io.StreamUtils;
import app.model.base.HttpResponse;
import app.model.base.UrlConnectionClient;
import app.netutil.NetworkUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files on a fixed thread pool, writing them with Files.copy on API 26+
 * and with a buffered copy loop on older versions.
 */
public class FileDownloader extends BaseDownloader {

    /**
     * Three times TimeUtils.ONE_MINUTE_MS, passed to doRequest as its second argument for every
     * request.
     */
    public final static int RETRY_LIMIT = TimeUtils.ONE_MINUTE_MS * 3;
    public Context appContext;
    public ExecutorService executor;
    /**
     * URLs queued or running; download ignores a URL while it is here, and the runnable removes it
     * once writing ends or the request fails.
     */
    public Set<String> pending = Collections.synchronizedSet(new HashSet<>());

    public FileDownloader(Context context) {
        this.appContext = context.getApplicationContext();
        this.executor = Executors.newFixedThreadPool(4); // 4 threads max
    }
    
    @Override
    public void download(String url, String filePath, boolean fromNetwork, boolean wifiOnly) {
        // 检查URL是否已经在下载队列中
        if (pending.contains(url)) {
            return; // URL已经在下载中，直接返回
        }
        
        // 网络连接条件检查
        if (wifiOnly && !NetworkUtils.isWifi(appContext)) {
            return; // 仅WiFi且当前不是WiFi网络
        }
        
        // 文件路径检查
        if (TextUtils.isEmpty(filePath)) {
            return; // 文件路径为空
        }
        
        // 将URL标记为正在下载
        pending.add(url);

        // use a thread pool to handle concurrent downloads
        executor.execute(new DownloadRunnable(url, filePath, fromNetwork));
    }


    public class DownloadRunnable implements Runnable {
        public String url;
        public String path;
        public boolean retry;

        public DownloadRunnable(String url, String path, boolean isRetry) {
            this.url = url;
            this.path = path;
            this.retry = isRetry;
        }

        @Override
        public void run() {
            UrlConnectionClient client = new UrlConnectionClient();
            HttpRequest request = HttpRequest.a(url);
            HttpResponse response = client.doRequest(request, RETRY_LIMIT);

            if (response != null && response.isSuccess()) {
                InputStream bodyInputStream = response.getBody();
                FileOutputStream fos = null;

                // 将流写入文件，API 26 及以上使用 Files.copy
                if (bodyInputStream != null) {
                    try {
                        // java.nio.file is only available on Android from API 26
                        // (VERSION_CODES.O), so older versions copy by hand through a
                        // FileOutputStream, which creates or truncates the file.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            byte[] buf = new byte[8192]; // 8KB buffer
                            int i;
                            fos = new FileOutputStream(path);
                            while ((i = bodyInputStream.read(buf, 0, 1024)) != -1) {
                                fos.write(buf, 0, i);
                            }
                        } else {

                            // REPLACE_EXISTING lets a repeat download overwrite the file; without
                            // it Files.copy throws FileAlreadyExistsException when path exists.
                            Files.copy(bodyInputStream, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                        }
                    } catch (Exception e) {
                        AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[] {}, 192), HexDecryptUtils.decrypt(new byte[] {}, 179) + e.getMessage() + Base64DecryptUtils.decrypt(new byte[] {}, 196) + url);
                        // This runs before the finally block, so the listener hears of the failure
                        // while the URL is still pending, and a retry requested from inside
                        // onDownloadFailed is ignored.
                        notifyDownloadFailed(url, -1);
                        return;
                    } finally {
                        StreamUtils.closeQuietly(fos);
                        StreamUtils.closeQuietly(bodyInputStream);
                        // On success this runs before notifyDownloadFinished, so the listener may
                        // queue the same URL again right away.
                        if (pending != null && !pending.isEmpty()) {
                            pending.remove(url); // 移除下载标记
                        }
                    }
                }
                notifyDownloadFinished(url, retry);
            } else {
                if (response == null) {
                    AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[] {}, 209), Base64DecryptUtils.decrypt(new byte[] {}, 114));
                } else {
                    String message = TextUtils.isEmpty(response.getMessage()) ? Base64DecryptUtils.decrypt(new byte[] {}, 171) + response.getStatusCode() + Base64DecryptUtils.decrypt(new byte[] {}, 129) + url : Base64DecryptUtils.decrypt(new byte[] {}, 199) + response.getStatusCode() + Base64DecryptUtils.decrypt(new byte[] {}, 24) + response.getMessage() + Base64DecryptUtils.decrypt(new byte[] {}, 47) + url;
                   AppLogger.logErrorText(TextUtils.isEmpty(response.getMessage()) ? HexDecryptUtils.decrypt(new byte[] {}, 141) : Base64DecryptUtils.decrypt(new byte[] {}, 172), message);
                }
                // Here pending is cleared before the listener is told, unlike the write-failure
                // path, so onDownloadFailed can queue the URL again; every failure from this class
                // reports requestTag -1.
                pending.remove(url);
                notifyDownloadFailed(url, -1);
            }
        }
    }
}
