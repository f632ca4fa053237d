/*
 * Accumulates elapsed time in whole seconds into session, lifetime, same-day and last-24-hour
 * counters, and persists the lifetime, same-day and 24-hour totals through PreferenceStore. start
 * takes a reference reading into startTime. pause calls accumulate, which adds the seconds since
 * that reading and then resets the reference, so repeated pauses do not count the same interval
 * twice. The same-day and 24-hour counters grow only when isToday or isRecent return true, and
 * both of those compare the clock against values already held in PreferenceStore. resume and stop
 * do nothing.
 */
package ads.sdk.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.asset.secure.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SessionTimer {
    public long totalSeconds;
    public long last24hSeconds;
    public long sessionSeconds;
    /**
     * Stays zero until start runs, and accumulate ignores calls while it is zero.
     */
    public long startTime;
    public long todaySeconds;

    public SessionTimer() {
    }

    public void start() {
        this.startTime = az.WhnhdmJtqWwjPTPU();
    }

    public void pause() {
        this.accumulate();
    }

    public void resume() {
    }

    public void stop() {
    }

    public void accumulate() {
        //累加使用时长
        if (startTime > 0L) {
            // Integer division keeps whole seconds only: a difference of 2500 yields 2, and the
            // remaining 500 is lost because startTime is reset below.
            long currTime = (az.WhnhdmJtqWwjPTPU() - startTime) / 1000L;
            if (currTime > 0L) {
                sessionSeconds += currTime;

                //总时长
                totalSeconds += currTime;
                PreferenceStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 96), totalSeconds);

                //今日总时长
                if (isToday()) {
                    todaySeconds += currTime;
                    PreferenceStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 119), todaySeconds);
                }

                //24小时内总时长
                if (isRecent()) {
                    last24hSeconds += currTime;
                    PreferenceStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 107), last24hSeconds);
                }
            }

            // Resetting here, even when less than a second passed, makes the next accumulate
            // measure from this moment.
            startTime = az.WhnhdmJtqWwjPTPU();
        }
    }

    public final String getTodayDate() {

        String dateFormat = Base64DecryptUtils.decrypt(new byte[]{}, 42);
        // The formatted date must match the stored record string exactly for isToday to succeed,
        // so the pattern and locale have to match whatever wrote that record.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
        long currentTimeMillis = System.currentTimeMillis();
        return sdf.format(new Date(currentTimeMillis));
    }

    public boolean isToday() {
        String todayDateKey = Base64DecryptUtils.decrypt(new byte[]{}, 103);

        // 判断记录的使用日期是否是当日
        String dateOfRecord = PreferenceStore.getString(todayDateKey, "");
        // A missing record reads as the empty default, which never equals a formatted date, so the
        // result is false.
        return dateOfRecord.equals(getTodayDate());
    }

    /**
     * 24小时内
     */
    public boolean isRecent() {
        long value = System.currentTimeMillis() - PreferenceStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 26), 0L);
        // True only when the stored timestamp is strictly in the past and at most 86,400,000 ms
        // (24 hours) old; with the default 0 the difference is the whole current epoch time, so it
        // returns false.
        return value > 0L && value <= 86400000L;
    }
}
