package com.xiaomi.onetrack.api;

/** The caller's sink for events replayed from the offline cache. */
public interface UploadCallback {
    void onEvent(String data, String appId);
}
