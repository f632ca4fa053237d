package app.remote.config;

import android.content.Context;
import android.content.Intent;

import app.startup.bootstrap.SdkManager;

/**
 * The start-up screens' configuration.
 */
public class SplashManager {
    public static final SplashManager INSTANCE = new SplashManager();

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    /** The class of the activity that the app opens on start (its launcher), "" where it has none. */
    public String getConfigUrl() {
        Context context = SdkManager.instance().getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }
}
