/*
 * Static checks consulted before uploading. shouldUpload requires both app keys to be present and
 * the feature switch for tag not to report disabled. checkPolicy reduces to network connectivity,
 * and getInterval picks a delay from the queue size. A stop flag is shared across threads through
 * volatile fields and synchronized accessors.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.Logger2;

public class SdkGate {
    private static String tag = HexDecryptUtils.decrypt(new byte[]{}, 12);

    private static volatile boolean stopped = false;
    private static volatile boolean initialized = true;

    public static boolean shouldUpload() {
        boolean availability = false;
        try {
            String[] appKeys = com.xiaomi.onetrack.crypto.ConfigManager.getInstance().getAppKeys();
            // Needs at least two entries. A shorter or null array throws, the catch logs it, and
            // the result stays false.
            boolean hasClientInfo = !TextUtils.isEmpty(appKeys[0]) && !TextUtils.isEmpty(appKeys[1]);
            // A true result from isDisabled blocks upload.
            boolean oTrackEnable = FeatureSwitch.isDisabled(tag);
            availability = hasClientInfo && !oTrackEnable;
        } catch (Exception e) {
            Logger2.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 76), e);
        }
        return availability;
    }

    public synchronized static boolean getStopped() {
        return stopped;
    }

    public static boolean checkPolicy() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * With debug logging on, the interval is 0. Otherwise it is the map entry at dbSize + 1; for
     * example, a dbSize of 2 looks up key 3.
     */
    public static int getInterval(int dbSize) {
        if (Logger2.debugEnabled) {
            Logger2.log(tag, HexDecryptUtils.decrypt(new byte[]{}, 251));
            return 0;
        } else {
            int interval = 60000;
            try {
                // If the lookup throws, including unboxing a missing entry, the empty catch keeps
                // the 60000 default.
                interval = ConfigManager.getConfigMap().get(dbSize + 1);
            } catch (Exception e) {
            }

            Logger2.log(tag, HexDecryptUtils.decrypt(new byte[]{}, 53) + interval);
            return interval;
        }
    }


    public synchronized static void setStopped(boolean s) {
        stopped = s;
    }

}
