/*
 * Dismisses the exit confirmation dialog on a click and does nothing else, so the activity and the
 * game keep running.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** The exit dialog's cancel: the game goes on. */
public class CancelClickListener implements View.OnClickListener {
    public final ExitConfirmDialogTask task;
    public final AlertDialog dialog;

    public CancelClickListener(ExitConfirmDialogTask task, AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
