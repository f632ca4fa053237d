/*
 * Disconnects the shared SDKConnection as a Runnable while holding MiCommplatform.serviceLock, so
 * the disconnect cannot overlap any other code that synchronizes on that lock. It writes one
 * error-level log entry before the call and one after it.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DisconnectTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;

    public DisconnectTask(MiCommplatform miCommplatform) {
        this.commplatform = miCommplatform;
    }

    @Override
    public void run() {
        // When the PatchProxy result is marked supported, run returns at once and no disconnect
        // happens.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (MiCommplatform.serviceLock) {
            Logger.e(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 120));
            SDKConnection.getInstance().disconnect();
            Logger.e(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 100));
        }
    }
}
