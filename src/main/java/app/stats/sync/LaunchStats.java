package app.stats.sync;

/**
 * Told when the campaign that the launch waits for is complete.
 */
public interface LaunchStats {
    void onTriggered();
}
