/*
 * Carries one download's change of state from DownloadWorker to its EventBus subscribers as a
 * value that can't change; taskId ties it to the scheduled work, and filePath holds the target
 * path in all four states the worker posts.
 */
package app.download.worker;

/**
 * A download's news, posted on EventBus by DownloadWorker: state 0 started, 1 progress (percent),
 * 2 done (the file's path), 3 failed.
 */
public class DownloadEvent {
    public static final int STARTED = 0;
    public static final int PROGRESS = 1;
    public static final int DONE = 2;
    public static final int FAILED = 3;

    public final long taskId;
    public final int state;
    /**
     * Percent from 0 to 100 for PROGRESS, 100 for DONE, 0 for STARTED and FAILED.
     */
    public final int progress;
    public final String filePath;

    public DownloadEvent(long taskId, int state, int progress, String filePath) {
        this.taskId = taskId;
        this.state = state;
        this.progress = progress;
        this.filePath = filePath;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public String getFilePath() {
        return filePath;
    }
}
