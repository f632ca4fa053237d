/*
 * Keeps a set of the slot keys of shown ads; AdSlot.onShow adds and release removes, through
 * methods synchronized on the registry.
 */
package ad.agent.base.slot;

import java.util.HashSet;
import java.util.Set;

/**
 * The ads on screen, by slot key.
 */
public class AdShowRegistry {
    public static final AdShowRegistry INSTANCE = new AdShowRegistry();

    public final Set<String> shown = new HashSet<>();

    public static AdShowRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String key) {
        shown.add(key);
    }

    public synchronized void remove(String key) {
        shown.remove(key);
    }
}
