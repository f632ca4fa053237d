/*
 * Builds a non-cancelable dialog on the given Activity and shows it. Its layout and its two
 * buttons are looked up by resource name through ResourceUtils. The only way out of the dialog is
 * through its two button listeners, CancelClickListener and ConfirmClickListener, and each one
 * receives this task and the created dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class ExitConfirmDialogTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final MiCommplatform commplatform;

    public ExitConfirmDialogTask(MiCommplatform commplatform, Activity activity) {
        this.commplatform = commplatform;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Touch is turned off on the MiCommplatform singleton before the dialog appears, and
        // nothing in this method turns it back on.
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View inflate = LayoutInflater.from(this.activity).inflate(ResourceUtils.getLayoutId(this.activity, HexDecryptUtils.decrypt(new byte[]{}, 204)), null);
        Button button = (Button) inflate.findViewById(ResourceUtils.getViewId(this.activity, HexDecryptUtils.decrypt(new byte[]{}, 68)));
        Button button2 = (Button) inflate.findViewById(ResourceUtils.getViewId(this.activity, Base64DecryptUtils.decrypt(new byte[]{}, 221)));
        AlertDialog create = builder.create();
        // The content view is set after show() because show() runs the dialog's onCreate, which
        // installs the builder's own layout and would replace any view set earlier.
        create.show();
        create.getWindow().setContentView(inflate);
        create.getWindow().setGravity(Gravity.CENTER);
        // With both flags set, the back key and outside touches do nothing, so only the buttons
        // wired below can act on the dialog.
        create.setCancelable(false);
        create.setCanceledOnTouchOutside(false);
        button2.setOnClickListener(new CancelClickListener(this, create));
        button.setOnClickListener(new ConfirmClickListener(this, create));
    }
}
