package ad.reward.loader;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per rewarded ad, by its id, what the loader hands to the ad's page: the video's cover frame and the
 * host's interaction listener.
 */
public class AdStateRegistry {
    public static final AdStateRegistry INSTANCE = new AdStateRegistry();
    public final ConcurrentHashMap<Long, Bitmap> covers = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new ConcurrentHashMap<>();

    public static AdStateRegistry getInstance() {
        return INSTANCE;
    }

    public void putCover(long id, Bitmap cover) {
        if (cover != null) {
            covers.put(id, cover);
        }
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long id) {
        return listeners.get(id);
    }

    public void putListener(long id, RewardVideoAd.RewardVideoInteractionListener listener) {
        if (listener != null) {
            listeners.put(id, listener);
        }
    }

    public void removeListener(long id) {
        listeners.remove(id);
    }
}
