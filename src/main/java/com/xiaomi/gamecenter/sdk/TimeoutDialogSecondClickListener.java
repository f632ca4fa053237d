/*
 * Handles the timeout dialog's second button by closing the dialog and restarting the bind.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** The timeout dialog's second button: bind the service again. */
public class TimeoutDialogSecondClickListener implements View.OnClickListener {
    public final PayDialogController controller;
    public final AlertDialog dialog;

    public TimeoutDialogSecondClickListener(PayDialogController controller, AlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // retry drops the pending bind and starts a fresh 10-second timer, so a slow attempt is
        // replaced, not awaited.
        SDKConnection.getInstance().retry();
    }
}
