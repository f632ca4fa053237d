package adsdk.internal.core.impl.engine.utils.task;

import ad.util.AppLogger;

/**
 * A task with a tag and a name; an exception from its work is logged under them.
 */
public abstract class NamedRunnable implements Runnable {
    public final String tag;
    public final String name;

    public NamedRunnable(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public abstract void doWork() throws Exception;

    @Override
    public void run() {
        try {
            doWork();
        } catch (Exception e) {
            AppLogger.logError(tag, name, e);
        }
    }
}
