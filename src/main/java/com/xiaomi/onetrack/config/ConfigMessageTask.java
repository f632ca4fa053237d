package com.xiaomi.onetrack.config;

import java.util.ArrayList;

/** A server-announced newer config: fetched now, whatever the stored one's expiry, then no longer pending. */
public class ConfigMessageTask implements Runnable {
    public final CloudConfigManager.ConfigHandler handler;
    public final String eventCode;

    public ConfigMessageTask(CloudConfigManager.ConfigHandler handler, String eventCode) {
        this.handler = handler;
        this.eventCode = eventCode;
    }

    @Override
    public void run() {
        ArrayList<String> codes = new ArrayList<>();
        codes.add(eventCode);
        CloudConfigManager.fetchConfigs(codes);
        CloudConfigManager.getCache().remove(eventCode);
    }
}
