/*
 * Repeatedly uploads stored records on a background Timer, at an interval in seconds taken from
 * StatsManager, through one instance that AnalyticsManager starts and cancels.
 */
package app.analytics.report;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.network2.StatsManager;
import app.cache.db.EventUploader;
import app.asset.secure.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ReportTimer {

    public static ReportTimer instance;

    /**
     * The field is null after cancelTimer and is rebuilt by the next startTimer.
     */
    public Timer timer;

    public ReportTimer() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    public static ReportTimer getInstance() {
        if (instance == null) {
            instance = new ReportTimer();
        }
        return instance;
    }


    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // Example: an interval of 60 means the first run comes after 60000 ms and then one every
        // 60000 ms. Each call schedules one more task on the same timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{},126), HexDecryptUtils.decrypt(new byte[]{},203));
                EventUploader.getInstance().uploadPending();
            }
        }, StatsManager.getInstance().getIntervalSeconds() * 1000, StatsManager.getInstance().getIntervalSeconds() * 1000);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer rejects new tasks, so the field is cleared so that startTimer
            // creates a fresh one.
            timer = null;
        }
    }
}
