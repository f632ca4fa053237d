package app.config;

import app.core.task.TaskExecutor;
import app.remote.config.RemoteConfig;
import app.startup.bootstrap.SdkManager;

/**
 * The config sync of each start: loads the app's remote config (the bundled one, or the one stored
 * from the server) off the main thread and keeps it.
 */
public class ConfigSync {
    public static final ConfigSync INSTANCE = new ConfigSync();

    public volatile RemoteConfig config;
    public volatile boolean synced;

    public static ConfigSync getInstance() {
        return INSTANCE;
    }

    public void start() {
        TaskExecutor.getInstance().execute(() -> {
            config = RemoteConfig.load(SdkManager.instance().getContext());
            synced = true;
        });
    }
}
