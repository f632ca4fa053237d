/*
 * Connects real-name verification back to the pay list screen. Success hands control to
 * PayListActivity.proceedAfterVerify. Failure reports pay error -1001 with a decoded message.
 * Neither path closes the activity.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListRealNameListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], void.class).isSupported) {
            return;
        }
        // No error is reported on this path; what follows success is left to proceedAfterVerify.
        PayListActivity.proceedAfterVerify(activity);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], void.class).isSupported) {
            return;
        }
        // The screen stays open here. The error goes out through the shared notifyPayError path.
        PayListActivity.notifyPayError(activity, -1001, Base64DecryptUtils.decrypt(new byte[]{}, 38));
    }

    @Override
    public void closeProgress() {
        return;
    }
}
