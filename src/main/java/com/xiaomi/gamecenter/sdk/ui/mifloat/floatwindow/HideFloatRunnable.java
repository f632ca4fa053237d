/*
 * Resets the shared floating ball view, writes a debug log line, and then marks the given manager
 * as no longer showing the ball; it does not detach the view from any container.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewAnimHelper;

/**
 * 隐藏小球
 */
public class HideFloatRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public HideFloatRunnable(MiFloatManager floatManager) {
        this.floatManager = floatManager;
    }

    @Override
    public void run() {
        // When the PatchProxy check returns a set flag, the reset, the log line and the state
        // change are all skipped.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).a) {
            return;
        }
        FloatViewAnimHelper.resetFloatView(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 46));
        MiFloatManager.setFloatShowing(floatManager, false);
    }
}
