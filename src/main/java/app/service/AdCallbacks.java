package app.service;

import app.core.task.TaskExecutor;
import app.service.task.BaseTask;

/**
 * Runs the start-up tasks off the main thread and tells each its outcome.
 */
public class AdCallbacks {
    public static final AdCallbacks INSTANCE = new AdCallbacks();

    public void request(final BaseTask task) {
        TaskExecutor.getInstance().execute(() -> {
            try {
                task.run();
            } catch (Throwable error) {
                task.onFailure(error);
                return;
            }
            task.onSuccess();
        });
    }
}
