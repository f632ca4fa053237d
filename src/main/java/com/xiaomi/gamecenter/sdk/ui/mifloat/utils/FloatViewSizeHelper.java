package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

/**
 * The screen the float ball lives on: its size, and the navigation bar's height and whether it is
 * hidden. Remembers the last size, bar state and orientation seen, so that a window event can tell
 * what changed; the bar's height is read again after a change.
 */
public class FloatViewSizeHelper {
    private static int screenWidth;
    private static int screenHeight;
    private static boolean navigationHidden;
    private static boolean landscape;
    private static int navigationBarHeight = -1;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether the screen's size changed since the last look. */
    public static boolean refreshScreenState(Context context) {
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        boolean changed = width != screenWidth || height != screenHeight;
        screenWidth = width;
        screenHeight = height;
        if (changed) {
            updateLayoutState(context);
        }
        return changed;
    }

    /** Whether the navigation bar was shown or hidden since the last look. */
    public static boolean refreshNavigationState(Context context) {
        boolean hidden = isNavigationBarHidden(context);
        boolean changed = hidden != navigationHidden;
        navigationHidden = hidden;
        if (changed) {
            navigationBarHeight = -1;
        }
        return changed;
    }

    /** Notes the orientation, which the navigation bar's height depends on. */
    public static void updateLayoutState(Context context) {
        boolean now = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (now != landscape) {
            landscape = now;
            navigationBarHeight = -1;
        }
    }

    /** Reads the navigation bar's height for the current orientation again. */
    public static void refreshDisplayInfo(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(landscape ? "navigation_bar_height_landscape" : "navigation_bar_height", "dimen", "android");
        navigationBarHeight = id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    public static int getNavigationBarHeight(Context context) {
        if (navigationBarHeight < 0) {
            refreshDisplayInfo(context);
        }
        return navigationBarHeight;
    }

    /** Whether the game hid the navigation bar (immersive), so the ball may use its room. */
    public static boolean isNavigationBarHidden(Context context) {
        return context instanceof Activity && (((Activity) context).getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
    }
}
