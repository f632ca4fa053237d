/*
 * Keeps a clock corrected from network time that later wall-clock changes cannot shift. syncTime
 * runs on a background task and asks the servers through NtpClient until one answers. It then
 * records a pair of readings: elapsed realtime and corrected wall time. getCurrentDate moves that
 * stored wall time forward by the elapsed realtime since then. These fields are written on the
 * worker thread and read by callers.
 */
package app.asset.secure;

import android.os.SystemClock;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.task.TaskExecutor;

import java.util.Date;

public class TimeSync {
   /**
    * Starts empty. With no entries the sync loop does nothing and synced stays false.
    */
   public String[] servers = {};
   public long elapsedAtSync;
   public static String TAG = "DNTimeUtils";
   public long wallTimeAtSync;
   public static TimeSync instance;
   public boolean synced = false;

   public static TimeSync getInstance() {
      if (instance == null) {
         instance = new TimeSync();
      }

      return instance;
   }

   public long getElapsedRealtime() {
      return SystemClock.elapsedRealtime();
   }

   public void syncTime() {
      TaskExecutor.getInstance().execute(new Runnable() {
         @Override
         public void run() {
            NtpClient clientNtp = new NtpClient();
            String[] serverList = TimeSync.this.servers;
            int count = serverList.length;
            int index = 0;
            // Tries each server in turn and stops at the first one that answers.
            while (index < count) {
               String cli = serverList[index];
               if (clientNtp.syncWithServer(cli, 30000)) {
                  long time = clientNtp.getNtpTime();
                  // Seconds of network time as of now: the server time plus the elapsed realtime
                  // that has passed since the reply. It is only logged.
                  long deltaTime = (time + SystemClock.elapsedRealtime() - clientNtp.getElapsedAtSync()) / 1000L;
                  LogUtils.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 152) + deltaTime);
                  TimeSync.this.elapsedAtSync = SystemClock.elapsedRealtime();
                  // Applies the measured clock offset to the device time. Paired with
                  // elapsedAtSync just above, this gives the base for getCurrentDate.
                  TimeSync.this.wallTimeAtSync = System.currentTimeMillis() + clientNtp.getClockOffset();
                  TimeSync.this.synced = true;
                  break;
               }

               ++index;
            }

         }
      });
   }

   // Uses the system clock until a sync has succeeded.
   public Date getCurrentDate() {
      long current = SystemClock.elapsedRealtime();
      // Example: sync at elapsed 10,000 with wall time W, read at elapsed 15,000, gives W + 5,000
      // ms. A zero elapsedAtSync is taken to mean no sync has happened.
      return this.elapsedAtSync == 0L ? new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + current) : new Date(current - this.elapsedAtSync + this.wallTimeAtSync);
   }
}
