/*
 * Builds and shows an alert dialog on the given activity, with a decoded title, message and a
 * single positive button whose click is handled by DialogConfirmListener.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DialogShowTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform platform;
    public final Activity activity;

    public DialogShowTask(MiCommplatform host, Activity activity) {
        this.platform = host;
        this.activity = activity;
    }

    /**
     * Each run builds a new dialog, so running it twice shows two; because it creates and shows
     * UI, run it on the activity's UI thread.
     */
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], Void.TYPE).a) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 31));
        alertDialogBuilder.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 153));
        // The listener receives this task so it can reach the activity when clicked.
        alertDialogBuilder.setPositiveButton(HexDecryptUtils.decrypt(new byte[]{}, 86), new DialogConfirmListener(this));
        alertDialogBuilder.create().show();
    }
}
