/*
 * Keeps one instance per Singleton subclass, created reflectively on first request and cached in a
 * shared static map keyed by class.
 */
package app.base.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {
    /**
     * Synchronized on the Singleton class, so only one instance is created per class. The class
     * needs an accessible no-argument constructor. If that fails, the trace is printed, null is
     * returned and nothing is cached, so the next call tries again.
     */
    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> clazz) {
        if (InstanceCache.getInstances().containsKey(clazz)) {
            return (Singleton) InstanceCache.getInstances().get(clazz);
        } else {
            Singleton instance = null;
            try {
                instance = clazz.newInstance();
                InstanceCache.getInstances().put(clazz, instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return instance;
        }
    }

    public static final class InstanceCache {
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }
}
