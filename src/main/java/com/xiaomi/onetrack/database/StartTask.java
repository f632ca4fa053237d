/*
 * Uses the schedule handler's shared running flag as a one-time gate before scheduling priorities
 * 0, 1 and 2.
 */
package com.xiaomi.onetrack.database;

/** The first upload of each priority, scheduled once per process. */
public class StartTask implements Runnable {
    public final ScheduleHandler scheduleHandler;

    public StartTask(ScheduleHandler scheduleHandler) {
        this.scheduleHandler = scheduleHandler;
    }

    @Override
    public void run() {
        // compareAndSet lets only the first run that finds the flag false schedule; every later
        // run does nothing.
        if (ScheduleHandler.getRunning(scheduleHandler).compareAndSet(false, true)) {
            for (int priority = 0; priority <= 2; priority++) {
                scheduleHandler.scheduleMessage(priority, false);
            }
        }
    }
}
