package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

import app.core.notify.NotificationHelper;
import app.device.ids.DeviceInfo;

/**
 * A click on a download's notification: once the file is downloaded, the notification goes and
 * the file is handed to the installer.
 */
public class DownloadReceiver extends BroadcastReceiver {
    // The notification's tag extra, in the same hidden form as NotificationHelper puts it.
    static final String KEY_TAG = HexDecryptUtils.decrypt(new byte[]{}, 13);

    @Override
    public void onReceive(Context context, Intent intent) {
        String tag = intent.getStringExtra(KEY_TAG);
        NotificationHelper notifications = NotificationHelper.getInstance(context.getApplicationContext());
        File file = notifications.getFile(tag);
        if (file != null && file.isFile()) {
            notifications.cancelByTag(tag);
            DeviceInfo.installApk(context.getApplicationContext(), file.getPath());
        }
    }
}
