/*
 * Handles the positive button of the dialog that DialogShowTask builds: it opens a float-window
 * target through FloatWindowUtils with the task's activity and an empty extra argument, then
 * dismisses the dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.DialogInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowUtils;

public class DialogConfirmListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the activity of this task is used.
     */
    public final DialogShowTask owner;

    public DialogConfirmListener(DialogShowTask owner) {
        this.owner = owner;
    }

    /**
     * Besides the PatchProxy.a check, which button was pressed is ignored.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.a(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 217, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        FloatWindowUtils.open(owner.activity, Base64DecryptUtils.decrypt(new byte[]{}, 67), "");
        dialog.dismiss();
    }
}
