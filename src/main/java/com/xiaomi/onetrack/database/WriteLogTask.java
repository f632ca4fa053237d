/*
 * Passes one message and tag to OfflineEventStore.writeLog when run, on whichever thread executes
 * the task.
 */
package com.xiaomi.onetrack.database;

public class WriteLogTask implements Runnable {
    public final String message;
    public final String tag;

    public WriteLogTask(String message, String tag) {
        this.message = message;
        this.tag = tag;
    }

    @Override
    public void run() {
        OfflineEventStore.writeLog(message, tag);
    }
}
