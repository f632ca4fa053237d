/*
 * init builds one OneTrack instance from the game's appId and the channel from AppDeviceInfo, then
 * stores it. The three track methods each name their event and hand the bean's params to track,
 * which copies them and adds the current fuid before sending.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.AppDeviceInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's analytics on the event SDK: numbered, click and page events go to its OneTrack
 * instance, each with the player's fuid. Until init, events are dropped.
 */
public class DataCollectFactory {
    private static final DataCollectFactory instance = new DataCollectFactory();
    /**
     * Volatile so an instance stored by init on one thread is seen by tracking calls on other
     * threads; null until init.
     */
    private volatile OneTrack oneTrack;
    private volatile String fuid;

    public static DataCollectFactory getInstance() {
        return instance;
    }

    public void init(Context context, MiAppInfo appInfo) {
        Configuration configuration = new Configuration.Builder()
                .setMode(OneTrack.Mode.SDK)
                .setAppId(appInfo.getAppId())
                .setChannel(AppDeviceInfo.getChannelId(context))
                .build();
        OneTrack track = OneTrack.createInstance(context.getApplicationContext(), configuration);
        // Marked accepted right after creation, before the instance is stored for track to use.
        track.setCustomPrivacyPolicyAccepted(true);
        oneTrack = track;
    }

    public void updateFuid(String fuid) {
        this.fuid = fuid;
    }

    public void trackNum(OneTrackNumBean bean) {
        track("sdk_num", bean.getParams());
    }

    public void trackClick(OneTrackEventBean bean) {
        track("sdk_click", bean.getParams());
    }

    public void trackPV(OneTrackEventBean bean) {
        track("sdk_pv", bean.getParams());
    }

    private void track(String event, Map<String, Object> params) {
        // Read once into a local, so the null check and the call use the same instance even if
        // init runs again meanwhile.
        OneTrack track = oneTrack;
        if (track != null) {
            // Copied so adding fuid leaves the bean's own map unchanged; fuid is null until
            // updateFuid is called, and it replaces any param already named fuid.
            Map<String, Object> all = new HashMap<>(params);
            all.put("fuid", fuid);
            track.track(event, all);
        }
    }
}
