package app.remote.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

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

    /** The screen's mode: 0 in landscape, 1 in portrait. */
    public int getActionType() {
        Context context = SdkManager.instance().getContext();
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    /** The game's own start screen, the app's icon on its background, that a splash ad shows over. */
    public View createView(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return null;
        }
        ImageView view = new ImageView(activity);
        view.setScaleType(fullScreen ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        return view;
    }
}
