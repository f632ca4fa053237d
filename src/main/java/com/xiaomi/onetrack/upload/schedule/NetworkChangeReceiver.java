/*
 * Turns each connectivity broadcast into message 10 on the upload scheduler's handler, so the work
 * runs on that handler's thread, not in onReceive.
 */
package com.xiaomi.onetrack.upload.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Connectivity changes: the URL queue's scheduler checks the network and resumes. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final int MSG_NETWORK_CHANGED = 10;
    public final UploadScheduler scheduler;

    public NetworkChangeReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // sendEmptyMessage doesn't merge messages, so a burst of broadcasts queues one message
        // each.
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(MSG_NETWORK_CHANGED);
    }
}
