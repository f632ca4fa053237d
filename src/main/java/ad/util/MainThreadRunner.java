/*
 * Runs a Runnable on the main thread, directly when the caller is already on it and otherwise by
 * posting it to AppContextHolder's main Handler; a null command is ignored. cachedPool is a shared
 * cached thread pool.
 */
package ad.util;

import app.device.ids.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainThreadRunner {
    public static final ExecutorService cachedPool = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable command) {
        if (command == null) {
            return;
        }
        if (DeviceInfo.isMainThread()) {
            command.run();
        } else {
            AppContextHolder.getMainHandler().post(command);
        }
    }
}
