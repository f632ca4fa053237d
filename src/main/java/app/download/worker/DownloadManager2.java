/*
 * Queues file downloads as WorkManager jobs and routes their progress events back to per-task
 * listeners. Callers build a TaskInfo with its fluent setters and pass it to enqueue, which fills
 * in a missing key and hands it to scheduleWork. That method derives a task id from a hash of the
 * url, resolves the target file and enqueues a DownloadWorker whose tag and unique work name are
 * that id. The id-keyed maps (tasks, listeners) and url-keyed maps (resumableMap, notifyMap) are
 * shared state that cancel and cancelWork clear again, while DownloadEvent posts on the EventBus
 * are forwarded on the main thread to the listener registered for the event's task id.
 */
package app.download.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;
import app.asset.secure.PrefsStore;
import app.core.notify.NotificationHelper;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {

    public Context context;
    /**
     * Keyed by the id returned from scheduleWork; listeners uses the same ids, while resumableMap
     * and notifyMap are keyed by url.
     */
    public HashMap<Long, TaskInfo> tasks;
    public HashMap<String, Boolean> resumableMap;
    public HashMap<String, Boolean> notifyMap;
    public HashMap<Long, TaskListener> listeners;
    public static DownloadManager2 instance;

    /**
     * Registering with the EventBus here is what lets onMessageEvent receive DownloadEvent posts
     * for as long as this object lives.
     */
    public DownloadManager2(Context context) {
        this.context = context;
        this.tasks = new HashMap<>();
        this.resumableMap = new HashMap<>();
        this.notifyMap = new HashMap<>();
        this.listeners = new HashMap<>();
        EventBus.getDefault().register(this);

    }

    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    /**
     * A null taskInfo yields 0 and schedules nothing. An empty or null key is replaced with the
     * current time in milliseconds, so two tasks enqueued in the same millisecond share a key.
     */
    public long enqueue(TaskInfo taskInfo) {
        long id = 0L;
        if (taskInfo != null) {
            String url = TaskInfo.getUrl(taskInfo);
            resumableMap.put(url, TaskInfo.isResumable(taskInfo));
            notifyMap.put(url, TaskInfo.isNotify(taskInfo));
            if (TextUtils.isEmpty(TaskInfo.getKey(taskInfo))) {
                taskInfo.setKey(String.valueOf(System.currentTimeMillis()));
            }
            id = scheduleWork(taskInfo);
        }
        return id;
    }

    /**
     * Prefers the external cache dir and falls back to the internal cache dir when it is
     * unavailable, then appends a fixed suffix from HexDecryptUtils.
     */
    public final String getDownloadDir(@NonNull Context context) {
        File dir = context.getExternalCacheDir();
        String dirRoot = dir != null ? dir.getPath() : context.getCacheDir().getPath();
        return dirRoot + HexDecryptUtils.decrypt(new byte[]{}, 61);
    }

    public void addListener(long taskId, TaskListener listener) {
        this.listeners.put(taskId, listener);
    }

    public final long scheduleWork(TaskInfo info) {
        String key = TaskInfo.getKey(info);
        String saveDir = TaskInfo.getSaveDir(info);
        String url = TaskInfo.getUrl(info);
        String fileName = "";
        // fileName stays empty unless the url contains this string; then it becomes the text after
        // the last separator, or the whole url when the separator is absent, since lastIndexOf
        // gives -1 and adding 1 makes 0.
        if (url.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 53)) != -1) {
            fileName = url.substring(url.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 227)) + 1);
        }
        if (fileName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 240))) {
            // replaceAll treats its first argument as a regular expression, so every match is
            // removed, not just one literal occurrence.
            fileName = fileName.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 172), "");
        }
        String msgLog = HexDecryptUtils.decrypt(new byte[]{}, 138) + fileName;
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 9), msgLog);
        File path;
        // An empty saveDir, the TaskInfo default, sends the file to getDownloadDir.
        if (TextUtils.isEmpty(saveDir)) {
            path = new File(getDownloadDir(context), fileName);
        } else {
            path = new File(saveDir, fileName);
        }

        // The parent is never null here because path is always built from a directory and a name.
        if (!path.getParentFile().exists()) {
            path.getParentFile().mkdirs();
        }

        // The task id is derived from a hash of the url, narrowed to int range
        NotificationHelper noti = NotificationHelper.getInstance(context);
        // The mask clears the sign bit of the long, but the int cast keeps only its low 32 bits,
        // so the resulting id may still be negative.
        long taskId = (int) ((noti.hashBytes(url.getBytes()) & Long.MAX_VALUE));
        // The same url always hashes to the same id, so enqueuing it again cancels the earlier
        // work and drops its listener before the new TaskInfo replaces it.
        if (tasks.containsKey(taskId)){
            cancelWork(taskId);
        }
        tasks.put(taskId, info);
        // These entries are the only input the DownloadWorker receives; it must read them back
        // under the same keys.
        Data inputData = new Data.Builder()
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 8), url)
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 15), path.getPath())
                .putLong(Base64DecryptUtils.decrypt(new byte[]{}, 65), taskId)
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 180), TaskInfo.isNotify(info))
                .putInt(HexDecryptUtils.decrypt(new byte[]{}, 217), TaskInfo.getPriority(info))
                .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 133), TaskInfo.getMaxRetries(info))
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 35), TaskInfo.isResumable(info))
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 15), key)
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 117), TaskInfo.getTitle(info))
                .build();

        // The tag is the task id as text, which is what cancel and cancelWork use to find this
        // work.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(taskId))
                .setInputData(inputData)
                .build();

        // With KEEP, a request whose unique name still has unfinished work is ignored rather than
        // replacing it.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, request);
        // Stores the id of the most recently scheduled task, overwriting any earlier one.
        PrefsStore.putStringValue(HexDecryptUtils.decrypt(new byte[]{}, 56),
                Base64DecryptUtils.decrypt(new byte[]{}, 210), String.valueOf(taskId));
        return taskId;
    }

    /**
     * When no stored task has this url, taskId stays 0 and the tag "0" is what gets cancelled.
     * IllegalArgumentException is caught and ignored.
     */
    public void cancel(String url) {
        try {
            long taskId = 0;
            if (tasks != null) {
                for (long id : tasks.keySet()) {
                    String u = TaskInfo.getUrl(tasks.get(id));
                    if (!TextUtils.isEmpty(u) && url.equals(u)) {
                        taskId = id;
                        break;
                    }
                }
            }
            if (notifyMap != null && notifyMap.containsKey(url) && notifyMap.get(url)){
                NotificationHelper.getInstance(context).cancelByTag(url);
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
            if (listeners != null && listeners.containsKey(taskId)) listeners.remove(taskId);
            if (tasks != null && tasks.containsKey(taskId)) tasks.remove(taskId);
            if (resumableMap != null && resumableMap.containsKey(url)) resumableMap.remove(url);
            if (notifyMap != null && notifyMap.containsKey(url)) notifyMap.remove(url);
        }catch (IllegalArgumentException ex){

        }
    }

    /**
     * Unlike cancel, this leaves the entry in tasks and the url-keyed maps in place.
     */
    public final void cancelWork(long id) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
        if (listeners != null && listeners.containsKey(id)) listeners.remove(id);
    }

    /**
     * Events whose task id has no listener, for example after cancel, are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if (event != null) {
            TaskListener listener = listeners.get(event.getTaskId());
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    /**
     * Defaults are priority 1, one retry, no notification, not resumable and an empty saveDir; key
     * starts null until enqueue fills it.
     */
    public static class TaskInfo {
        public String url;
        public String saveDir = "";
        public int priority = 1;
        public int maxRetries = 1;
        public String key;
        public String title = "";
        public boolean notify;
        public boolean resumable;

        public TaskInfo(String url) {
            this.url = url;
        }

        public static String getTitle(TaskInfo info) {
            return info.title;
        }

        public TaskInfo setTitle(String title) {
            this.title = title;
            return this;
        }

        public TaskInfo setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public TaskInfo setNotify(boolean notify) {
            this.notify = notify;
            return this;
        }

        public static boolean isResumable(TaskInfo info) {
            return info.resumable;
        }

        public static int getMaxRetries(TaskInfo info) {
            return info.maxRetries;
        }

        public TaskInfo setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public static String getKey(TaskInfo info) {
            return info.key;
        }

        public static String getUrl(TaskInfo info) {
            return info.url;
        }

        public static String getSaveDir(TaskInfo info) {
            return info.saveDir;
        }

        public static boolean isNotify(TaskInfo info) {
            return info.notify;
        }

        public TaskInfo setKey(String key) {
            this.key = key;
            return this;
        }

        public static int getPriority(TaskInfo info) {
            return info.priority;
        }

        public TaskInfo setPriority(int priority) {
            this.priority = priority;
            return this;
        }
    }

    /**
     * Called on the main thread with each DownloadEvent for the task id it was added under.
     */
    public interface TaskListener {
        void onEvent(DownloadEvent event);
    }
}
