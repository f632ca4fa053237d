/*
 * Builds a single static map, filled once when the class loads, from ActivityEventHandler to a
 * SparseArray that holds one AppLifecycleImpl under key 0, and getServiceMap hands out that map.
 */
package com.altatia;

import android.util.SparseArray;

import app.analytics.registry.ServiceMapProvider;
import app.analytics.modules.lifecycle.ActivityEventHandler;
import app.config.carrier.AppLifecycleImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceMapProvider {
    /**
     * Public and mutable, and getServiceMap returns this very instance, so any change made through
     * either path is seen by every caller.
     */
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> types = new SparseArray<>();
        types.put(0, new AppLifecycleImpl());
        services.put(ActivityEventHandler.class, types);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return services;
    }
}
