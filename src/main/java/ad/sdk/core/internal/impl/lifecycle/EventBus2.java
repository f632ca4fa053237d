package ad.sdk.core.internal.impl.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open popups that are to hear a close request.
 */
public class EventBus2 {
    public static final EventBus2 INSTANCE = new EventBus2();
    public final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }
}
