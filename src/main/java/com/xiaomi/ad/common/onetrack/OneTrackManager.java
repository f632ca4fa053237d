/*
 * Sets up one OneTrack analytics instance and sends events through it. getInstance lazily creates
 * the single manager with double-checked locking on the volatile field. init must run before
 * track, because track uses the oneTrack field that init assigns.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import ad.sdk.core.config.DebugSettings;

import java.util.Map;

public class OneTrackManager {

    public static volatile OneTrackManager instance;

    public static OneTrackManager getInstance() {
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    public OneTrack oneTrack;

    /**
     * Uses the application context throughout, so no activity is held. The configuration runs in
     * SDK mode, catches exceptions and does not record activity actions automatically. The privacy
     * policy is marked accepted before events are sent.
     */
    public void init(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(HexDecryptUtils.decrypt(new byte[]{}, 222))
                .setAutoTrackActivityAction(false)
                .setAppId(HexDecryptUtils.decrypt(new byte[]{}, 222))
                .build();
        oneTrack = OneTrack.createInstance(context.getApplicationContext(), configuration);
        oneTrack.setCustomPrivacyPolicyAccepted(true);
        // Debug output follows the DebugSettings flag, while the disabled and test modes are both
        // forced off.
        OneTrack.setDebugMode(DebugSettings.getInstance().debugEnabled);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);
        MLog.i(HexDecryptUtils.decrypt(new byte[]{}, 49),
                Base64DecryptUtils.decrypt(new byte[]{}, 220));
    }

    public void track(String eventName, Map<String, Object> params) {
        // If init has not run, oneTrack is still null and this call throws NullPointerException.
        oneTrack.track(eventName, params);
        String msg = Base64DecryptUtils.decrypt(new byte[]{},
                98) + eventName;
        MLog.i(Base64DecryptUtils.decrypt(new byte[]{},
                170), msg);
    }
}
