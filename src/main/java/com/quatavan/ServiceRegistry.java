/*
 * Holds a static map from service class to a SparseArray of instances keyed by index, and
 * getRegistry hands out that same map. The static block fills it once at class load with a single
 * AnalyticsBridge at index 0 for AnalyticsService.
 */
package com.quatavan;

import android.util.SparseArray;

import app.sdk.core.service.registry.RegistryProvider;
import app.sdk.analytics.AnalyticsBridge;
import app.sdk.core.lib.service.api.AnalyticsService;

import java.util.HashMap;

/**
 * Stores service instances keyed by class and index.
 */
public final class ServiceRegistry implements RegistryProvider {

    // service class -> (index -> instance)
    public static final HashMap<Class, SparseArray<Object>> registry = new HashMap<Class, SparseArray<Object>>();

    static {
        // Index 0 is the only entry, so SparseArray.get at any other index returns null.
        SparseArray<Object> analyticsVersions = new SparseArray<Object>();
        analyticsVersions.put(0, new AnalyticsBridge());

        registry.put(AnalyticsService.class, analyticsVersions);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        // The live static map is returned, so any caller that modifies it changes the registry for
        // every user.
        return registry;
    }
}
