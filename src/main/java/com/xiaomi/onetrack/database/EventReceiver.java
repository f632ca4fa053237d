package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The system broadcasts that trigger an upload, handled off the main thread. */
public class EventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundHandler.post(new IntentActionTask(this, intent));
    }
}
