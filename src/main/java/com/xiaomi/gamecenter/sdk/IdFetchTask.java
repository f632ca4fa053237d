/*
 * Fills the shared static AppDeviceInfo.pendingValue with an OAID. It tries IdentifierManager
 * first when that reports support, and falls back to OaidManager when the value is still empty.
 * After run, pendingValue is never null: an empty result or any Throwable leaves it as an empty
 * string, so readers can test for emptiness instead of null.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.onetrack.util.oaid.OaidManager;

public class IdFetchTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;

    public IdFetchTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (IdentifierManager.isSupported()) {
                // The value is assigned only when IdentifierManager is supported. Otherwise any
                // earlier pendingValue stays, and the fallback below runs only if that value is
                // empty.
                AppDeviceInfo.pendingValue = IdentifierManager.getOaid(this.context);
            }
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 54) + AppDeviceInfo.pendingValue);
            // Fall back to OaidManager when the identifier manager gave nothing
            if (TextUtils.isEmpty(AppDeviceInfo.pendingValue)) {
                AppDeviceInfo.pendingValue = OaidManager.getInstance().getOaid(this.context);
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 206) + AppDeviceInfo.pendingValue);
            }
            if (TextUtils.isEmpty(AppDeviceInfo.pendingValue)) {
                AppDeviceInfo.pendingValue = "";
            }
        } catch (Throwable e) {
            AppDeviceInfo.pendingValue = "";
        }
    }
}
