/*
 * Runs ConfigManager.refreshConfig on whichever thread executes the task.
 */
package com.xiaomi.onetrack.config;

public class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        ConfigManager.refreshConfig();
    }
}
