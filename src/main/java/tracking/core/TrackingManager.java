package tracking.core;

import com.tracking.event.EventTracker;

import ads.sdk.core.SessionTimer;
import ads.sdk.core.TrackingDispatcher;
import app.startup.bootstrap.SdkManager;

import java.util.HashMap;

/**
 * The tracking core: starting it registers the app's session timer with the dispatcher; its events
 * go to the analytics fan-out.
 */
public class TrackingManager {
    public static final TrackingManager INSTANCE = new TrackingManager();

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    public void startTracking() {
        TrackingDispatcher.getDispatcher().listeners.put(0, new SessionTimer());
    }

    public void reportEvent(String eventName, HashMap<String, String> property) {
        EventTracker.getInstance().event(SdkManager.instance().getContext(), eventName, property);
    }
}
