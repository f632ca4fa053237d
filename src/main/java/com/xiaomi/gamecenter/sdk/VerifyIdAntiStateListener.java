/*
 * Answers isVerified by starting VerifyID.verify with a VerifyIdCallback, which receives a
 * one-element result array and a one-count latch. The calling thread blocks until the latch
 * reaches zero and then returns the array's element, which stays false unless something writes to
 * it. If the latch is never counted down, the caller waits forever.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

public class VerifyIdAntiStateListener implements AppAntiStateChangeListener.AntiStateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;

    public VerifyIdAntiStateListener(MiCommplatform miCommplatform) {
        this.commplatform = miCommplatform;
    }

    @Override
    public boolean isVerified() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean[] verified = {false};
        CountDownLatch countDownLatch = new CountDownLatch(1);
        VerifyID.verify(MiCommplatform.getApplicationContext(), HexDecryptUtils.decrypt(new byte[]{}, 89), 404, new VerifyIdCallback(this, verified, countDownLatch));
        // Blocks until the callback releases the latch
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
        }
        return verified[0];
    }
}
