package app.sdk.service.impl;

import app.sdk.core.lib.service.report.model.PendingReport;
import app.startup.bootstrap.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch stages: the highest stage reached is reported once (HttpHelper.reportLevel), and the
 * reports that wait for a stage are sent when the next one is reached.
 */
public class StageManager {
    public static final StageManager INSTANCE = new StageManager();

    /** The launch stage reached, 0 before the first. */
    public int currentActivity;
    public final List<PendingReport> pending = new ArrayList<>();

    public static StageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onStageChanged(int stage, PendingReport report) {
        if (report != null) {
            pending.add(report);
        }
        if (stage <= currentActivity) {
            return;
        }
        currentActivity = stage;
        HttpHelper.reportLevel(stage);
        for (PendingReport waiting : pending) {
            HttpHelper.report(waiting.eventName, waiting.params);
        }
        pending.clear();
    }

    public synchronized void addPending(PendingReport report) {
        pending.add(report);
    }
}
