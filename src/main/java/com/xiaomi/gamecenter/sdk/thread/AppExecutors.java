/*
 * Holds two separate cached thread pools in one shared instance, so background tasks never wait
 * behind worker tasks; each pool starts threads on demand, reuses idle ones and sets no upper
 * limit on their number.
 */
package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's threads: background work (ids, anti-addiction) and the workers of its calls. */
public class AppExecutors {
    private static final AppExecutors instance = new AppExecutors();
    private final ExecutorService background = Executors.newCachedThreadPool();
    private final ExecutorService worker = Executors.newCachedThreadPool();

    public static AppExecutors getInstance() {
        return instance;
    }

    public Executor backgroundExecutor() {
        return background;
    }

    public Executor workerExecutor() {
        return worker;
    }
}
