/*
 * Turns a requested ad size into a width and height pair that never exceeds the screen size
 * reported by BitUtil. A width that is not positive falls back to the full screen width, and a
 * negative height becomes zero. A warning is logged for non-positive values, except a width of -1
 * and a height of -2.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

public class AdSizeUtils {
    public static Pair<Integer, Integer> computeBoundedSize(ADSize adSize, Context context) {
        // A width of -1 skips the warning only; it still takes the screen-width fallback below, as
        // does any other non-positive width.
        if (adSize.getWidth() <= 0 && adSize.getWidth() != -1) {
            GDTLogger.w(HexDecryptUtils.decrypt(new byte[]{}, 109), null);
        }
        if (adSize.getHeight() <= 0 && adSize.getHeight() != -2) {
            GDTLogger.w(HexDecryptUtils.decrypt(new byte[]{}, 175), null);
        }
        int i = BitUtil.getScreenWidth(context);
        int max_width = BitUtil.toDip(context, i);
        int j = BitUtil.getScreenHeight(context);
        int max_height = BitUtil.toDip(context, j);
        int use_width = adSize.getWidth() <= 0 ? max_width : adSize.getWidth();
        // Example: a height of -2 becomes 0 here, while 300 on a screen 640 tall stays 300 after
        // the cap below.
        int use_height = Math.max(adSize.getHeight(), 0);
        if (use_width > max_width) {
            use_width = max_width;
        }
        if (use_height > max_height) {
            use_height = max_height;
        }
        return new Pair(Integer.valueOf(use_width), Integer.valueOf(use_height));
    }
}
