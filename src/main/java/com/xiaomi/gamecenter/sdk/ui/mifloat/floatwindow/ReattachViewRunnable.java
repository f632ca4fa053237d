/*
 * Puts the float container back into the root layout. It removes the container, adds it again
 * sized to the manager's window bounds, restores the float state saved in the manager, and then
 * schedules a refresh message for 500 ms later.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ReattachViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ReattachViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.getRootLayout(this.manager).removeView(MiFloatManager.getFloatContainer(this.manager));
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(this.manager.windowBounds.width, this.manager.windowBounds.height);
        // removeView only detaches the container from the root layout; if the container has some
        // other parent, this logs an error and the addView below throws IllegalStateException.
        if (MiFloatManager.getFloatContainer(this.manager).getParent() != null) {
            Logger.e(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 212));
        }
        MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getFloatContainer(this.manager), layoutparams);
        MiFloatManager.getFloatContainer(this.manager).restoreState(MiFloatManager.getFloatState(this.manager));
        // Any pending MSG_REFRESH is removed first, so repeated reattaches lead to one refresh,
        // 500 ms after the latest one.
        MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_REFRESH);
        MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(MiFloatManager.MSG_REFRESH, 500L);
    }
}
