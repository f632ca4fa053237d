package app.cache.store;

/**
 * The time (ms) at which the stats session's device facts started to be gathered; 0 until then.
 */
public class CacheCounter {
    public static final CacheCounter INSTANCE = new CacheCounter();

    public volatile long counter;

    public static CacheCounter getInstance() {
        return INSTANCE;
    }
}
