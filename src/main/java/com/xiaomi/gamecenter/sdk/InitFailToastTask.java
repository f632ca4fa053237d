/*
 * Shows a short toast in the SdkInitTask's context. SdkInitTask posts this task to the main
 * handler when the init reply carries code 1549, because a Toast has to be made on a thread that
 * has a Looper.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class InitFailToastTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkInitTask initTask;

    public InitFailToastTask(SdkInitTask sdkInitTask) {
        this.initTask = sdkInitTask;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Toast.makeText(this.initTask.context, Base64DecryptUtils.decrypt(new byte[]{}, 59), Toast.LENGTH_SHORT).show();
    }
}
