/*
 * Reads per-event counters, a timestamp and a flag from PreferenceStore, and forwards events,
 * query lists and a listener to the SdkConfig singleton. Each getter builds its key by appending
 * the event ID to a fixed prefix from a decrypt call, so different event IDs read different
 * entries. The instance is created on the first getInstance call.
 */
package ads.sdk.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

public class TrackingPrefs {
    public static TrackingPrefs instance;

    public static TrackingPrefs getInstance() {
        if (instance == null) {
            instance = new TrackingPrefs();
        }
        return instance;
    }

    public int getCount(String eventID) {
        String countKey = Base64DecryptUtils.decrypt(new byte[]{}, 134);
        // Missing entries read as 0.
        return PreferenceStore.getInt(countKey + eventID, 0);
    }

    public int getTimes(String eventID) {
        String timesKey = Base64DecryptUtils.decrypt(new byte[]{}, 131);
        return PreferenceStore.getInt(timesKey + eventID, 0);
    }

    public long getTimestamp(String eventID) {
        String timestampKey = HexDecryptUtils.decrypt(new byte[]{}, 225);
        // The default -1 marks an event with no stored timestamp, which keeps it distinct from a
        // stored time of zero.
        return PreferenceStore.getLong(timestampKey + eventID, -1L);
    }

    public boolean getFlag(String eventID) {
        String flagKey = HexDecryptUtils.decrypt(new byte[]{}, 3);
        // Missing entries read as false.
        return PreferenceStore.getBoolean(flagKey + eventID, false);
    }


    public void trackEvent(String eventId, HashMap<String, String> eventParams) {
        SdkConfig.getInstance().onEvent(eventId, eventParams);
    }

    public void uploadList(ArrayList<String> list) {
        SdkConfig.getInstance().setQueryEvents(list);
    }

    public void addListener(Listener listener) {
        SdkConfig.getInstance().setListener(listener);
    }

    /**
     * Callback that receives an event ID together with its parameter map.
     */
    public interface Listener {
        void onEvent(String eventId, HashMap<String, String> eventParams);
    }
}
