package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The float ball's saved position, kept with the float's other saved state, and whether it may be used. */
public class FloatPositionHelper {
    private static final String KEY_X = "positionX";
    private static final String KEY_Y = "positionY";

    public static void savePosition(Context context, MiFloatPosition position) {
        prefs(context).edit().putInt(KEY_X, position.getX()).putInt(KEY_Y, position.getY()).apply();
    }

    /** The saved position; before any, the left edge a quarter down the screen. */
    public static MiFloatPosition getPosition(Context context) {
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs(context).getInt(KEY_X, 0));
        position.setY(prefs(context).getInt(KEY_Y, FloatViewSizeHelper.getScreenHeight(context) / 4));
        return position;
    }

    /** The ball can be used while the player lets the game show it (the float-window permission). */
    public static boolean isFloatEnabled(Context context) {
        return FloatWindowUtils.canShowFloat(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FloatWindowUtils.PREFS, Context.MODE_PRIVATE);
    }
}
