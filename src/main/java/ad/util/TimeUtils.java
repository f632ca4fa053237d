/*
 * Holds millisecond constants and a test of whether a timestamp lies further from the current time
 * than a given duration.
 */
package ad.util;

public final class TimeUtils {
    public static int ONE_MINUTE_MS = 60 * 1000;
    public static int ONE_DAY_MS = 24 * 60 * 60 * 1000;
    public static int ONE_HOUR_MS = 60 * ONE_MINUTE_MS;
    public static int ONE_SECOND_MS = 1000;

    /**
     * Because the absolute difference is used, a timestamp that far in the future also counts as
     * expired; for example, with now 10000, timeStamp 4000 and duration 5000, the gap of 6000 is
     * greater than 5000, so it returns true, while a gap of exactly 5000 returns false.
     */
    public static boolean isExpired(long timeStamp, long duration) {
        if (Math.abs(System.currentTimeMillis() - timeStamp) > duration) {
            return true;
        }
        return false;
    }
}
