package ad.cache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The ads that a page started for an ad reads back by the ad's id, which the starter passes in the
 * intent.
 */
public class AdCacheStore {
    public static final ConcurrentHashMap<Object, BaseAdInfo> ADS = new ConcurrentHashMap<>();

    public static void put(Object id, BaseAdInfo adInfo) {
        if (id != null && adInfo != null) {
            ADS.put(id, adInfo);
        }
    }

    public static BaseAdInfo get(Object id) {
        return id == null ? null : ADS.get(id);
    }
}
