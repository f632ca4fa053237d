package app.service.task;

/**
 * Told when a start-up task is done.
 */
public interface FinishListener {
    void onFinish();
}
