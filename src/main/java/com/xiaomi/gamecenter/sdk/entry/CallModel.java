package com.xiaomi.gamecenter.sdk.entry;

import com.xiaomi.gamecenter.sdk.pay.PayCallback;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The pay callbacks of the screens under way, each under the key its screen is started with. */
public class CallModel {
    private static final Map<String, PayCallback> calls = new ConcurrentHashMap<>();

    public static String add(PayCallback callback) {
        String key = UUID.randomUUID().toString();
        calls.put(key, callback);
        return key;
    }

    public static PayCallback get(String key) {
        return key == null ? null : calls.get(key);
    }

    public static void remove(String key) {
        if (key != null) {
            calls.remove(key);
        }
    }
}
