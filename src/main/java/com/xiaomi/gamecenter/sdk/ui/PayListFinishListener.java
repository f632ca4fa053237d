/*
 * Closes the pay list screen after a real-name verification step and then reports pay error -1001
 * through PayListActivity, in both outcomes. Only the decoded message tells success from failure.
 * No call registry entry or pay callback is touched here.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListFinishListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListFinishListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], void.class).isSupported) {
            return;
        }
        // The activity is finished before the error is reported, so the report goes out while the
        // screen is already closing.
        activity.finish();
        // Zero for both animations closes the screen without a transition.
        activity.overridePendingTransition(0, 0);
        PayListActivity.notifyPayError(activity, -1001, Base64DecryptUtils.decrypt(new byte[]{}, 193));
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], void.class).isSupported) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
        // This is the same code as on success; callers can tell the two cases apart only by the
        // message.
        PayListActivity.notifyPayError(activity, -1001, HexDecryptUtils.decrypt(new byte[]{}, 148));
    }

    @Override
    public void closeProgress() {
        return;
    }
}
