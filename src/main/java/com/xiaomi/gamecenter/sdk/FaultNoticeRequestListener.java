/*
 * Receives the outcome of the general notice request that FaultNoticeTask makes when no fault
 * notice is shown, and only writes it to the debug log. Success writes a fixed message; failure
 * writes a fixed prefix followed by the failure text.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.RequestListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FaultNoticeRequestListener extends RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The task that created this listener, held for its whole life.
     */
    public final FaultNoticeTask task;

    public FaultNoticeRequestListener(FaultNoticeTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 126));
    }

    @Override
    public void onFailure(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect,
                false, 213, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // String concatenation turns a null message into the text "null" instead of throwing.
        Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 9) + message);
    }
}
