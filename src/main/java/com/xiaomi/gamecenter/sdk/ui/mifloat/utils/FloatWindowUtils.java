package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** The float window's permission and saved state. */
public class FloatWindowUtils {
    static final String PREFS = "mifloat";

    /** Opens the system page where the player lets the game draw over other apps. */
    public static void open(Activity activity, String action, String extra) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /** Whether the game may show the float window: the player has let it draw over apps (granted at install before Android 6). */
    public static boolean canShowFloat(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void clear(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
