/*
 * Builds a fixed service table once, when the class loads, and hands it out through the
 * ServiceRegistry interface. LaunchService is mapped to a single LaunchStats instance stored at
 * index 0 of a SparseArray.
 */
package com.belvizo;

import android.util.SparseArray;

import app.sdk.framework.base.registry.ServiceRegistry;
import app.sdk.core.lib.service.api.LaunchService;
import app.sdk.service.impl.LaunchStats;

import java.util.HashMap;

public final class ClassServiceRegistry implements ServiceRegistry {
    public static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        HashMap<Class, SparseArray<Object>> hashMap = new HashMap<>();
        serviceMap = hashMap;
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new LaunchStats());
        hashMap.put(LaunchService.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        // Returns the shared static map itself, so a change made by any caller is seen by all
        // later callers.
        return serviceMap;
    }
}
