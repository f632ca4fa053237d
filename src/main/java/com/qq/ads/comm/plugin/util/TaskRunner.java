package com.qq.ads.comm.plugin.util;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The deferred tasks of the plug-in: the host queues them in tasks, and a ProbeTask runs them on its
 * thread, running true meanwhile.
 */
public class TaskRunner {
    public static final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public static volatile boolean running;

    public static void setRunning(boolean value) {
        running = value;
    }

    public static void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
