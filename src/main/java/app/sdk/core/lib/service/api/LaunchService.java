package app.sdk.core.lib.service.api;

import android.content.Context;

import app.sdk.core.lib.service.report.model.PendingReport;

/**
 * The launch service of the generated registries: the launch stage reached, the update check, and
 * the reports that wait for the next stage.
 */
public interface LaunchService {
    int getCurrentActivity();

    void setStage(int stage);

    void checkUpdate(Context context) throws InterruptedException;

    void addPendingReport(PendingReport report);
}
