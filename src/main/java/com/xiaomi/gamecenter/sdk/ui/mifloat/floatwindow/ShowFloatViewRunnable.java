/*
 * Shows the float menu view beside the float icon inside the root layout. It resets handler
 * messages, reads the float view's position and width, and picks a menu position from the window
 * bounds. It then adds the overlay and the menu view with those margins, marks the menu as
 * showing, notifies the float view and reports that the menu was shown. Any exception is printed,
 * and the remaining steps are skipped.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewAnimHelper;

public class ShowFloatViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View view;

    public ShowFloatViewRunnable(MiFloatManager manager, MiFloatView floatView, View view) {
        this.manager = manager;
        this.floatView = floatView;
        this.view = view;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Clears pending messages 1000, 1012 and 1001, then queues one new 1000, so exactly
            // one 1000 is pending.
            MiFloatManager.getHandler(this.manager).removeMessages(1000);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1000);
            int menuWidth = FloatMenuManager.getInstance().getMenuWidth();
            int menuHeight = FloatMenuManager.getInstance().getMenuHeight();
            this.floatView.onMenuShow();
            this.floatView.refreshPosition();
            int floatX = this.floatView.getFloatX();
            int floatY = this.floatView.getFloatY();
            int floatWidth = this.floatView.getFloatWidth();
            this.floatView.getFloatHeight();
            WindowBounds windowBounds = this.manager.windowBounds;
            int windowWidth = windowBounds.width;
            int windowHeight = windowBounds.height;
            // Right-align the menu when the float view sits in the right half
            int menuX;
            // Example: window 1080 wide, float at x 100 and 120 wide, menu 600 wide. The centre
            // 160 is below 540, so menuX = 120. If isOnRightSide were true, menuX would be 1080 -
            // 120 - 600 = 360.
            if (floatX + floatWidth / 2 < windowWidth / 2 && !this.floatView.isOnRightSide()) {
                menuX = floatWidth;
            } else {
                menuX = windowWidth - floatWidth - menuWidth;
            }

            // Keep the menu inside the window vertically
            int menuY;
            // Example: window 1920 high, menu 800 high, float y 1300. 2100 is not below 1920, so
            // menuY = 1120 and the menu's bottom meets the window edge.
            if (windowHeight > floatY + menuHeight) {
                menuY = floatY;
            } else {
                menuY = windowHeight - menuHeight;
            }

            // Detached first so that addView does not throw when the menu view is reused.
            FloatViewAnimHelper.removeFromParent(this.view);
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            layoutparams.leftMargin = menuX;
            layoutparams.topMargin = menuY;
            Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 122) + menuX + HexDecryptUtils.decrypt(new byte[]{}, 72) + menuY);
            // The overlay is added before the menu, so the menu is drawn above it.
            MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getOverlayView(this.manager));
            MiFloatManager.getRootLayout(this.manager).addView(this.view, layoutparams);
            MiFloatManager.setMenuShowing(this.manager, true);
            MiFloatManager.mFloatView.onMenuShow();
            MiFloatDataReport.reportMenuShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
