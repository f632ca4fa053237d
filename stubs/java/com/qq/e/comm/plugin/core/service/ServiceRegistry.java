/*
 * Stand-in for the ad network plug-in's per-session service registry (outside code): one instance of
 * each service class per session, made on first request.
 */
package com.qq.e.comm.plugin.core.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    private static final Map<String, Object> SERVICES = new HashMap<>();

    public static synchronized <T> T get(String sessionId, Class<T> type) {
        String key = sessionId + "/" + type.getName();
        Object service = SERVICES.get(key);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            SERVICES.put(key, service);
        }
        return type.cast(service);
    }
}
