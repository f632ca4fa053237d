package app.intent.launcher;

import android.content.Context;
import android.os.Handler;

import app.startup.bootstrap.SdkManager;

/**
 * The application context, taken from SdkManager on first use, and the handler of the thread that
 * package broadcasts are received on (made by its first user).
 */
public class AppState {
    public static Context context;
    public static Handler handler;

    public static Context getAppContext() {
        if (context == null) {
            context = SdkManager.instance().getContext();
        }
        return context;
    }
}
