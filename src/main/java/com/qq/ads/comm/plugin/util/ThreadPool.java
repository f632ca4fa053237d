package com.qq.ads.comm.plugin.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The plug-in utilities' shared scheduler for delayed background work.
 */
public class ThreadPool {
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
}
