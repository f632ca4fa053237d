/*
 * Closes the float menu. It removes the overlay and menu views from their parents, clears the
 * manager's menu reference and showing flag, optionally restores the float, and tells the float
 * view about the dismissal if it is visible. Whoever creates the runnable chooses restoreView.
 * Exceptions are caught and logged, so a failure part way through leaves the later steps undone.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewAnimHelper;

public class DismissFloatRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final boolean restoreView;

    public DismissFloatRunnable(MiFloatManager manager, boolean restoreView) {
        this.manager = manager;
        this.restoreView = restoreView;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            FloatViewAnimHelper.removeFromParent(MiFloatManager.getOverlayView(this.manager));
            FloatViewAnimHelper.removeFromParent(MiFloatManager.getMenuView(this.manager));
            MiFloatManager.setMenu(this.manager, null);
            MiFloatManager.setMenuShowing(this.manager, false);
            if (this.restoreView) {
                MiFloatManager.restoreFloat(this.manager);
            }
            // onMenuDismiss goes to the static mFloatView, not to a view held by this runnable,
            // and only when the manager reports the float as visible.
            if (MiFloatManager.isFloatVisible(this.manager)) {
                MiFloatManager.mFloatView.onMenuDismiss();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 191) + Logger.getStackTraceString(e));
        }
    }
}
