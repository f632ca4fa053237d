/*
 * Reacts to a received Intent. For either of two accepted actions it posts an upload request and
 * then reschedules the job through JobSchedulerUtil; any other action returns without doing
 * anything.
 */
package com.xiaomi.onetrack.database;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.store.job.JobSchedulerUtil;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

public class IntentActionTask implements Runnable {
    public final EventReceiver host;
    public final Intent intent;

    public IntentActionTask(EventReceiver host, Intent intent) {
        this.host = host;
        this.intent = intent;
    }
    @Override
    public void run() {
        String action = intent.getAction();
        if (!action.equals(HexDecryptUtils.decrypt(new byte[]{}, 174)) && !action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 36))) {
            return;
        }
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 80));

        int eventType;
        // An action equal to the string compared here gets event type 0; every other accepted
        // action gets type 2.
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 196))) {
            eventType = 0;
        } else {
            eventType = 2;
        }
        UploadScheduler.getInstance().postUploadRequest(eventType, false);
        JobSchedulerUtil.getInstance().schedule();
    }

}
