package app.analytics.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A generated service registry: for each service type, its implementations by index.
 */
public interface ServiceMapProvider {
    HashMap<Class, SparseArray<Object>> getServiceMap();
}
