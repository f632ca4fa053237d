package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

/**
 * Joining and checking text.
 */
public class TextUtil {
    public static String concat(String first, String separator, String second) {
        return first + separator + second;
    }

    /** Whether the text is whole of the one pattern or of the other. */
    public static boolean matches(String text, String pattern, String otherPattern) {
        return !TextUtils.isEmpty(text) && (text.matches(pattern) || text.matches(otherPattern));
    }
}
