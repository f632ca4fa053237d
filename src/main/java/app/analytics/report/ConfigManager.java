package app.analytics.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stats SDK's event rules, as its configuration gives them: trusted events are sent at once,
 * in allow-list mode only the allowed events are reported, and events of a configured type are
 * kept apart by type instead of being reported.
 */
public class ConfigManager {
    public static ConfigManager instance;

    public final Set<String> trustedEvents = new HashSet<>();
    public final Set<String> allowedEvents = new HashSet<>();
    public final Map<String, Integer> eventTypes = new HashMap<>();
    public final Map<Integer, List<Map<String, Object>>> records = new HashMap<>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** A new session: the events kept apart so far are dropped. */
    public synchronized void refresh() {
        records.clear();
    }

    public boolean isTrusted(String event) {
        return trustedEvents.contains(event);
    }

    public boolean isAllowed(String event) {
        return allowedEvents.contains(event);
    }

    /** The event's configured type, or -1 where it has none. */
    public int classify(String event) {
        Integer type = eventTypes.get(event);
        return type == null ? -1 : type;
    }

    public synchronized void recordEvent(int type, String event, Map<String, Object> params) {
        Map<String, Object> record = new HashMap<>(params == null ? new HashMap<String, Object>() : params);
        record.put("event", event);
        List<Map<String, Object>> kept = records.get(type);
        if (kept == null) {
            kept = new ArrayList<>();
            records.put(type, kept);
        }
        kept.add(record);
    }
}
