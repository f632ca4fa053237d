/*
 * Stand-in for the ad network's mediation SDK: its start. An app id is needed, as the real SDK's
 * servers would require; the answer comes on the main thread.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.StandInAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static final int ERROR_NO_APP_ID = -100;

    public static void init(Application application, String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        final boolean valid = application != null && !TextUtils.isEmpty(appId);
        StandInAd.MAIN.post(() -> {
            if (valid) {
                listener.onSuccess();
            } else {
                listener.onFailed(ERROR_NO_APP_ID);
            }
        });
    }
}
