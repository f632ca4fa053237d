package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Connectivity changes: the upload schedule is restarted off the main thread. */
public class ActionReceiver extends BroadcastReceiver {
    public final ScheduleHandler scheduleHandler;

    public ActionReceiver(ScheduleHandler scheduleHandler) {
        this.scheduleHandler = scheduleHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundHandler.post(new ScheduleRunnable(this));
    }
}
