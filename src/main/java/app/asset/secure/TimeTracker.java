package app.asset.secure;

import android.content.Context;

import app.startup.bootstrap.SdkManager;

/**
 * How long the app has been with the user: the time since its first install on this device.
 */
public class TimeTracker {
    public static final TimeTracker INSTANCE = new TimeTracker();

    public static TimeTracker instance() {
        return INSTANCE;
    }

    public long millisSinceFirstLaunch() {
        try {
            Context context = SdkManager.instance().getContext();
            long first = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return System.currentTimeMillis() - first;
        } catch (Exception e) {
            return 0;
        }
    }
}
