package app.splash.router;

import android.app.Activity;
import android.app.AlertDialog;

import app.startup.bootstrap.SdkManager;

/**
 * Routes the analytics module's requests: its dialog, titled with the app's name, goes on the
 * current activity while that one lives; the tracking choice it is given is kept.
 */
public class AppRouter {
    public static final AppRouter INSTANCE = new AppRouter();

    public boolean trackingEnabled;

    public static AppRouter getInstance() {
        return INSTANCE;
    }

    public void showDialog() {
        Activity activity = SdkManager.instance().getCurrentActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            new AlertDialog.Builder(activity).setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager())).show();
        }
    }

    public void requestCheck(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }
}
