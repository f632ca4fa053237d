package app.sdk.core.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A generated service registry: for each service type, its implementations by index.
 */
public interface RegistryProvider {
    HashMap<Class, SparseArray<Object>> getRegistry();
}
