/*
 * Runs on demand to pass its stored event list and store to ConfigManager2.doInsertEvents, first
 * logging the list when debug logging is on.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class BatchInsertTask implements Runnable {
    public final ArrayList events;
    public final ConfigManager2 store;

    public BatchInsertTask(ConfigManager2 store, ArrayList events) {
        this.store = store;
        this.events = events;
    }

    @Override
    public void run() {
        if (Logger2.debugEnabled) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 70) + events);
        }
        ConfigManager2.doInsertEvents(store, events);
    }
}
