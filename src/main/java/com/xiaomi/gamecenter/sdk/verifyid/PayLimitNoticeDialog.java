package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.Activity;
import android.app.AlertDialog;

/** Tells a player whose real-name check has not passed that payments are limited; they go on or give up. */
public class PayLimitNoticeDialog {
    public interface PayLimitNoticeListener {
        void onCancel();

        void onConfirm();
    }

    public static AlertDialog show(Activity activity, PayLimitNoticeListener listener) {
        return new AlertDialog.Builder(activity).setMessage("Payments are limited for this account.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .show();
    }
}
