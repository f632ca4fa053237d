/*
 * Runnable that shows a long Toast with a fixed message using the manager's context; as a Runnable
 * it can be posted to a thread with a Looper, which Toast requires.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ShowToastRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;

    public ShowToastRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Toast.makeText(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 9), Toast.LENGTH_LONG).show();
    }
}
