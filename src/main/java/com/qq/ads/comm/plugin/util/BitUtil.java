package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, and pixels to dp and back.
 */
public class BitUtil {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Pixels to dp. */
    public static int toDip(Context context, int px) {
        return Math.round(px / metrics(context).density);
    }

    /** Dp to pixels. */
    public static int convert(Context context, int dp) {
        return Math.round(dp * metrics(context).density);
    }
}
