/*
 * Starts the schedule handler, then, if NetworkUtils reports a connection, queues a first message
 * for each of the types 0, 1 and 2, each delayed by the interval SdkGate gives for that type.
 */
package com.xiaomi.onetrack.database;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.SdkGate;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class ScheduleRunnable implements Runnable {
    public final ActionReceiver receiver;

    public ScheduleRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Start the schedule handler
        receiver.scheduleHandler.start();
        // start() runs outside the try, so only failures after it are caught and logged here.
        try {
            boolean isConnected = NetworkUtils.isNetworkConnected();
            Logger2.log(Base64DecryptUtils.decrypt(new byte[] {116, 56, 101, 114, 120, 75, 88, 66, 108, 102, 121, 82, 57, 73, 89, 61, 10}, 226),
                    HexDecryptUtils.decrypt(new byte[] {}, 146) + isConnected);

            if (isConnected) {
                // These values are message types, not delays.
                int[] intervals = new int[]{0, 1, 2};
                for (int i = 0; i < intervals.length; i++) {
                    int messageType = intervals[i];
                    int interval = SdkGate.getInterval(messageType);
                    // Only schedule if not already scheduled
                    if (!receiver.scheduleHandler.hasMessages(messageType)) {
                        // Posts directly instead of through scheduleMessage, so a pending
                        // MSG_CHECK does not block these messages.
                        receiver.scheduleHandler.sendEmptyMessageDelayed(messageType, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 7),
                    Base64DecryptUtils.decrypt(new byte[] {}, 123) + e);
        }
    }
}
