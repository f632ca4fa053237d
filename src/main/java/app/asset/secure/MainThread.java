/*
 * Lazily builds one Handler on the main looper and posts runnables to it, either at once or after
 * a delay.
 */
package app.asset.secure;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class MainThread {
    public static Handler handler;

    /**
     * Synchronized so that concurrent first calls create only one handler.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
