package ads.sdk.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tracking events that the host asks about: each event of the query list goes to its listener.
 */
public class SdkConfig {
    public static final SdkConfig INSTANCE = new SdkConfig();

    public ArrayList<String> queryEvents = new ArrayList<>();
    public TrackingPrefs.Listener listener;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public void setQueryEvents(ArrayList<String> events) {
        queryEvents = events;
    }

    public void setListener(TrackingPrefs.Listener listener) {
        this.listener = listener;
    }

    public void onEvent(String eventId, HashMap<String, String> params) {
        if (listener != null && queryEvents.contains(eventId)) {
            listener.onEvent(eventId, params);
        }
    }
}
