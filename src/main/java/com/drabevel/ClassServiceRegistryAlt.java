/*
 * Builds a fixed service table once, when the class loads, and hands it out through the
 * ServiceRegistry interface. ActivityGate is mapped to a single StartupModule instance stored at
 * index 0 of a SparseArray.
 */
package com.drabevel;

import android.util.SparseArray;

import app.modules.StartupModule;
import app.service.gate.ActivityGate;
import app.sdk.framework.base.registry.ServiceRegistry;

import java.util.HashMap;

public final class ClassServiceRegistryAlt implements ServiceRegistry {
    public static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        HashMap<Class, SparseArray<Object>> hashMap = new HashMap<>();
        serviceMap = hashMap;
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new StartupModule());
        hashMap.put(ActivityGate.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        // Returns the shared static map itself, so a change made by any caller is seen by all
        // later callers.
        return serviceMap;
    }
}
