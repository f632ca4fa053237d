/*
 * Handles the exit dialog's confirm button by closing the dialog and then the task's activity
 * stack.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** The exit dialog's confirm: the game's activities close. */
public class ConfirmClickListener implements View.OnClickListener {
    public final ExitConfirmDialogTask task;
    public final AlertDialog dialog;

    public ConfirmClickListener(ExitConfirmDialogTask task, AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before finishing keeps the dialog from outliving its activity's window.
        dialog.dismiss();
        task.activity.finishAffinity();
    }
}
