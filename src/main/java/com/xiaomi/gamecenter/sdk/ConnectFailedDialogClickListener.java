/*
 * Handles the connect-failed dialog's button by dismissing it and binding the game-center service
 * again.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** The connect-failed dialog's button: bind the service again. */
public class ConnectFailedDialogClickListener implements View.OnClickListener {
    public final PayDialogController controller;
    public final Activity activity;
    public final AlertDialog dialog;

    public ConnectFailedDialogClickListener(PayDialogController controller, Activity activity, AlertDialog dialog) {
        this.controller = controller;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // retry unbinds any old connection, starts a new timeout and binds again; if binding fails
        // once more, onConnectFailed is posted to the callback again.
        SDKConnection.getInstance().retry();
    }
}
