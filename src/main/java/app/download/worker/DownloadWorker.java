/*
 * Runs one download as a WorkManager job. doWork reads the task from the input data and posts
 * STARTED. It then calls download up to the retry count, posting DONE and returning success on the
 * first try that completes, or FAILED and failure once every try has thrown. download fetches the
 * URL with OkHttp, asks only for the missing tail of a partly written file when resuming, and
 * streams the body to disk. Each time the whole percent changes, it posts a PROGRESS event and
 * updates the notification.
 */
package app.download.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import app.core.notify.NotificationHelper;
import app.io.StreamUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads one file that DownloadManager2 scheduled: up to maxRetries tries, going on from the
 * part already written when resumable, with the notification's progress when asked, and its news
 * as DownloadEvents on EventBus.
 */
public class DownloadWorker extends Worker {
    // The input keys, in the same hidden form as DownloadManager2.scheduleWork writes them.
    static final String KEY_URL = HexDecryptUtils.decrypt(new byte[]{}, 8);
    static final String KEY_PATH = HexDecryptUtils.decrypt(new byte[]{}, 15);
    static final String KEY_TASK_ID = Base64DecryptUtils.decrypt(new byte[]{}, 65);
    static final String KEY_NOTIFY = HexDecryptUtils.decrypt(new byte[]{}, 180);
    static final String KEY_MAX_RETRIES = Base64DecryptUtils.decrypt(new byte[]{}, 133);
    static final String KEY_RESUMABLE = HexDecryptUtils.decrypt(new byte[]{}, 35);
    static final String KEY_TITLE = Base64DecryptUtils.decrypt(new byte[]{}, 117);

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        String url = input.getString(KEY_URL);
        String path = input.getString(KEY_PATH);
        long taskId = input.getLong(KEY_TASK_ID, 0L);
        boolean notify = input.getBoolean(KEY_NOTIFY, false);
        // At least one try, even when the input holds 0, a negative count or none; e.g. 3 gives
        // three calls to download.
        int tries = Math.max(1, input.getInt(KEY_MAX_RETRIES, 1));
        boolean resumable = input.getBoolean(KEY_RESUMABLE, false);
        // Null when notifications are off; every later notification step checks for null first.
        NotificationHelper notification = notify ? NotificationHelper.getInstance(getApplicationContext()) : null;
        EventBus.getDefault().post(new DownloadEvent(taskId, DownloadEvent.STARTED, 0, path));
        for (int i = 0; i < tries; i++) {
            try {
                if (notification != null) {
                    notification.show(input.getString(KEY_TITLE), url, path, 0, 2);
                }
                download(url, new File(path), resumable, taskId, notification);
                if (notification != null) {
                    notification.showCompleted(new File(path), path);
                }
                EventBus.getDefault().post(new DownloadEvent(taskId, DownloadEvent.DONE, 100, path));
                return Result.success();
            } catch (IOException | RuntimeException e) {
                // A download that can't resume starts over, so its partial file is deleted; a
                // resumable one keeps its bytes so the next try asks only for the rest.
                if (!resumable && path != null) {
                    new File(path).delete();
                }
            }
        }
        // Reached only when every try threw.
        EventBus.getDefault().post(new DownloadEvent(taskId, DownloadEvent.FAILED, 0, path));
        return Result.failure();
    }

    public final void download(String url, File file, boolean resumable, long taskId, NotificationHelper notification) throws IOException {
        // Bytes already on disk, counted only when resuming; e.g. a 40000-byte partial file sends
        // the header Range: bytes=40000-.
        long done = resumable && file.isFile() ? file.length() : 0L;
        Request.Builder request = new Request.Builder().url(url);
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // Append only when the server honoured the range with 206; a 200 carries the whole
            // file, so done resets to 0 and the file is rewritten from the start.
            boolean append = done > 0 && response.code() == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0L;
            }
            // On a 206 the body length is only the remaining part, so the bytes already held are
            // added; e.g. 40000 held plus 60000 sent gives 100000. It is -1 when the server gives
            // no length.
            long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            InputStream in = body.byteStream();
            // Without append the stream truncates the file, which matches done having been reset
            // to 0.
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int percent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Whole percent of the full file; 40000 of 100000 gives 40. It stays 0 while
                    // the size is unknown.
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    // Events and notification updates fire only when the percent changes, not once
                    // per 8 KiB buffer.
                    if (now != percent) {
                        percent = now;
                        if (notification != null) {
                            notification.updateProgress(percent, file.getPath());
                        }
                        EventBus.getDefault().post(new DownloadEvent(taskId, DownloadEvent.PROGRESS, percent, file.getPath()));
                    }
                }
            } finally {
                // Closed here even when a read or write throws; the response itself is closed by
                // the try-with-resources around it.
                StreamUtils.closeQuietly(out);
                StreamUtils.closeQuietly(in);
            }
        }
    }
}
