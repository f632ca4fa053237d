/*
 * Formats a byte count as a size string with an English locale, using megabytes above 1048576
 * bytes and kilobytes otherwise.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;

public class SizeFormatter {
    public static String formatSize(long bytes) {
        // Exactly 1048576 bytes uses the kilobyte format, as 1024.0; 2097152 bytes uses megabytes,
        // as 2.0.
        return bytes > 1048576L ? formatMb(bytes) : formatKb(bytes);
    }

    public static String formatKb(long bytes) {
        return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[]{}, 131), Float.valueOf(bytes / 1024.0F));
    }

    public static String formatMb(long bytes) {
        return String.format(Locale.ENGLISH, Base64DecryptUtils.decrypt(new byte[]{}, 217), Float.valueOf(bytes / 1.048576E06F));
    }
}
