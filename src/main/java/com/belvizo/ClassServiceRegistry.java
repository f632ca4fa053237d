package com.belvizo;

import android.util.SparseArray;

import app.sdk.component.ComponentServiceImpl;
import app.sdk.framework.base.registry.ServiceRegistry;
import app.sdk.framework.base.registry.service.ComponentService;

import java.util.HashMap;

public final class ClassServiceRegistry implements ServiceRegistry {
    public static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        HashMap<Class, SparseArray<Object>> hashMap = new HashMap<>();
        serviceMap = hashMap;
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new ComponentServiceImpl());
        hashMap.put(ComponentService.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }
}
