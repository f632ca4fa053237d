/*
 * Runs the float window teardown through the MiFloatManager singleton: it destroys the float with
 * the context held by the given manager, then releases the singleton. Any Throwable raised on the
 * way is logged with its stack trace and not rethrown, so the thread that runs this keeps going.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DestroyFloatRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public DestroyFloatRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // When the patch proxy reports the call as supported, the method returns here and no
        // teardown happens.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiFloatManager.getInstance().destroyFloat(MiFloatManager.getContext(this.manager));
            // Reached only after destroyFloat returns normally; if destroyFloat throws, release is
            // skipped and only the log below runs.
            MiFloatManager.getInstance().release();
        } catch (Throwable e) {
            Logger.e(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 109) + Logger.getStackTraceString(e));
        }
    }
}
