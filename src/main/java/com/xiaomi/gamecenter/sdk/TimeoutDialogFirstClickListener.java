/*
 * Handles the timeout dialog's first button by closing the dialog and leaving the pending bind
 * untouched.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** The timeout dialog's first button: keep waiting for the service. */
public class TimeoutDialogFirstClickListener implements View.OnClickListener {
    public final PayDialogController controller;
    public final AlertDialog dialog;

    public TimeoutDialogFirstClickListener(PayDialogController controller, AlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A bind that later succeeds still reaches setSdkService, which posts onTimeoutCanceled.
        dialog.dismiss();
    }
}
