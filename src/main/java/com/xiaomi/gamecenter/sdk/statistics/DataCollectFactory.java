package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.HashMap;
import java.util.Map;

/** The SDK's analytics: numbered, click and page events, each with the player's fuid. */
public class DataCollectFactory {
    private static final DataCollectFactory instance = new DataCollectFactory();
    private volatile String fuid;

    public static DataCollectFactory getInstance() {
        return instance;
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
        Map<String, Object> all = new HashMap<>(params);
        all.put("fuid", fuid);
        Logger.d("track " + event + " " + all);
    }
}
