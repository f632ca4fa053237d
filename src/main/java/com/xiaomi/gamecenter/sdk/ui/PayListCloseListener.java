/*
 * Ends a pay list screen when a real-name verification step finishes, however it ends. Both
 * outcomes remove the screen's call entry from CallModel, pass the stored result code and a
 * decoded message to the optional pay callback, and close the activity without a transition
 * animation. closeProgress has nothing to do here.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListCloseListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The pay callback receives this same code on success and on failure; only the decoded message
     * differs.
     */
    public final int resultCode;
    public final PayCallback payCallback;
    public final PayListActivity activity;

    public PayListCloseListener(PayListActivity activity, PayCallback callback, int resultCode) {
        this.activity = activity;
        this.payCallback = callback;
        this.resultCode = resultCode;
}

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], void.class).isSupported) {
            return;
        }
        // The call entry is cleared before the callback runs, whatever the callback then does.
        CallModel.remove(PayListActivity.getCallKey(activity));
        // The callback may be null, so it is checked first; the activity still closes without it.
        if (payCallback != null) {
            payCallback.onResult(resultCode, HexDecryptUtils.decrypt(new byte[]{}, 9));
        }
        activity.finish();
        // Passing 0 for both animation resources makes the activity close with no visible
        // transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], void.class).isSupported) {
            return;
        }
        // The failure path takes the same steps as onSuccess, in the same order, and only the
        // message differs.
        CallModel.remove(PayListActivity.getCallKey(activity));
        if (payCallback != null) {
            payCallback.onResult(resultCode, HexDecryptUtils.decrypt(new byte[]{}, 131));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void closeProgress() {
        return;
    }
}
