package ad.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.startup.bootstrap.SdkManager;

/**
 * The application, which the Application puts into SdkManager at its start, and the main and work
 * thread handlers.
 */
public final class AppContextHolder {
    public static Handler mainHandler;
    public static Handler workHandler;

    public static Application getApplication() {
        return SdkManager.instance().getApplication();
    }

    public static Context getAppContext() {
        return getApplication();
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static synchronized Handler getWorkHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("app-work");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    /** Whether the ad requests may carry tracking data (the tracking request form). */
    public static volatile boolean trackingEnabled = true;

    public static boolean isDebug() {
        return ad.sdk.core.config.DebugSettings.getInstance().debugEnabled;
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }
}
