package com.drabevel;

import android.util.SparseArray;

import app.sdk.core.ModuleServiceImpl;
import app.sdk.framework.base.registry.ServiceRegistry;
import app.sdk.framework.base.registry.service.ModuleService;

import java.util.HashMap;

public final class ClassServiceRegistryAlt implements ServiceRegistry {
    public static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        HashMap<Class, SparseArray<Object>> hashMap = new HashMap<>();
        serviceMap = hashMap;
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new ModuleServiceImpl());
        hashMap.put(ModuleService.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }
}
