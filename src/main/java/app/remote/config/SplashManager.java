package app.remote.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.R;

import app.asset.secure.DeviceUtils;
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

    /*
     * The consent screen's settings, as the host sets them: the name of the extra policy whose link
     * the screen adds ("" for none), the game's age rating (0 none, 1 16+, 2 12+, 3 8+), and whether
     * the minors' payment limits apply whatever the build's switch says.
     */
    public String skipText = "";
    public int savedCount;
    public boolean skipVisible;
    /** Set when the update check ends without a prompt, or its prompt is closed. */
    public boolean hasError;

    public String getSkipText() {
        return skipText;
    }

    public int getSavedCount() {
        return savedCount;
    }

    public boolean isSkipVisible() {
        return skipVisible;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    /** The start-up screens are over once the launcher is the current activity. */
    public boolean isSplashFinished() {
        Activity current = SdkManager.instance().getCurrentActivity();
        return current != null && current.getClass().getName().equals(getConfigUrl());
    }

    /** The permissions the app asks for, which the consent screen explains. */
    public String[] getTokens() {
        Context context = SdkManager.instance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The consent screen's window: no title, full screen. */
    public void applyWindowFlags(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void applyImmersiveMode(Activity activity) {
        DeviceUtils.setImmersiveMode(activity);
    }

    /** The age rating's explanation, "" where the game has none. */
    public String getActionLabel(Context context, int rating) {
        String[] labels = context.getResources().getStringArray(R.array.age_rating_tips);
        return rating > 0 && rating <= labels.length ? labels[rating - 1] : "";
    }

    public void showPolicyDialog(Activity activity, String label) {
        new AlertDialog.Builder(activity).setMessage(label).setPositiveButton(android.R.string.ok, null).show();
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
