/*
 * Fetches the per-event config for one event code through CloudConfigManager.fetchConfig when run,
 * on the executing thread.
 */
package com.xiaomi.onetrack.config;

public class ReportTask implements Runnable {
    public final String eventCode;

    public ReportTask(String eventCode) {
        this.eventCode = eventCode;
    }

    @Override
    public void run() {
        CloudConfigManager.fetchConfig(eventCode);
    }
}
