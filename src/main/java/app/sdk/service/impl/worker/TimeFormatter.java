/*
 * Splits a count of seconds into hours, minutes and seconds and joins them with three fixed text
 * pieces.
 */
package app.sdk.service.impl.worker;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 时间格式化步骤
 */
public class TimeFormatter {

    /**
     * 格式化时长
     * @param seconds 秒数
     * @return String 格式化后的时长字符串
     */
    public static String formatDuration(int seconds) {
        int hour = 0, minute = 0, second = 0;

        // Worked cases: 3725 gives a remainder of 125, so 1 h 2 min 5 s. 3630 has a remainder
        // under 60, so 1 h 0 min 30 s. Below 3600, 125 gives 0 h 2 min 5 s. Java's % keeps the
        // sign, so -65 gives -1 min -5 s.
        int remainder = seconds % 3600;
        if (seconds >= 3600) {
            hour = seconds / 3600;
            if (remainder == 0) {
                minute = 0;
                second = 0;
            } else if (remainder >= 60) {
                minute = remainder / 60;
                second = remainder % 60;
                second = second == 0 ? 0 : second;
            } else {
                second = remainder;
            }
        } else {
            minute = seconds / 60;
            second = seconds % 60;
            second = second == 0 ? 0 : second;
        }
        return hour+ Base64DecryptUtils.decrypt(new byte[]{}, 104) + minute +HexDecryptUtils.decrypt(new byte[]{}, 206) + second+Base64DecryptUtils.decrypt(new byte[]{}, 189);
    }
}
