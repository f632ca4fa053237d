/*
 * Handles the two buttons of a pay-limit notice dialog for the pay list screen that the callback
 * holds. Cancelling reports pay error 3106 through PayListActivity. Confirming resumes the flow
 * only when a decoded constant equals the string given at construction.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

public class PayLimitNoticeHandler implements PayLimitNoticeDialog.PayLimitNoticeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * onConfirm compares this against a decoded constant; if they differ, confirming does nothing
     * at all.
     */
    public final String expected;
    public final PayListActivity.PayListCallback listener;

    public PayLimitNoticeHandler(PayListActivity.PayListCallback listener, String expected) {
        this.listener = listener;
        this.expected = expected;
    }

    @Override
    public void onCancel() {
        // If PatchProxy.proxy reports isSupported, the call counts as handled and the error report
        // below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], void.class).isSupported) {
            return;
        }
        PayListActivity.notifyPayError(listener.activity, 3106, Base64DecryptUtils.decrypt(new byte[]{}, 152));
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], void.class).isSupported) {
            return;
        }
        // Calling equals on the constant avoids a NullPointerException when expected is null; a
        // null value just fails the check.
        if (HexDecryptUtils.decrypt(new byte[]{}, 119).equals(expected)) {
            PayListActivity.continueAfterNotice(listener.activity);
        }
    }
}
