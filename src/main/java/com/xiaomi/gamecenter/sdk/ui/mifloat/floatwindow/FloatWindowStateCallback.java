/*
 * Carries state events from the float ball to MiFloatManager. Each callback works through the
 * manager's static accessors and the shared static mFloatView. Delayed behaviour is driven by
 * posting or removing messages on the manager's handler. Several callbacks remove pending
 * MSG_AUTO_HIDE and message 1001 before changing the view, so an earlier queued message does not
 * act on the new state. Position updates are saved through FloatPositionHelper. onRefresh switches
 * the ball between enabled and disabled according to FloatPositionHelper.isFloatEnabled.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

public class FloatWindowStateCallback implements FloatStateCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;

    public FloatWindowStateCallback(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An overlay that is on screen is hidden before the ball is shown again.
        if (MiFloatManager.getOverlayView(manager) != null && MiFloatManager.getOverlayView(manager).isShown()) {
            manager.hideOverlay();
        }
        // The ball is prepared and refreshed before it is made visible; 0 is View.VISIBLE.
        MiFloatManager.prepareShow(manager);
        MiFloatManager.refreshFloatView(manager);
        MiFloatManager.mFloatView.setVisibility(0);
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        // State is reset last, after the queued hide messages are gone.
        MiFloatManager.mFloatView.resetState();
    }

    @Override
    public void updatePosition(int x, int y) {
        if (PatchProxy.proxy(new Object[]{x, y}, this, changeQuickRedirect, false, 1257, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 144) + x + Base64DecryptUtils.decrypt(new byte[]{}, 162) + y);

        // A fresh position holding only these x and y values is handed to FloatPositionHelper for
        // saving.
        MiFloatPosition position = new MiFloatPosition();
        position.setX(x);
        position.setY(y);
        FloatPositionHelper.savePosition(MiFloatManager.getContext(manager), position);
    }

    /**
     * 悬浮球从边缘展开，只有向左向右隐藏时才需要展开
     */
    @Override
    public void expandFromEdge() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Message 1001 is removed in every status, but only LEFT_HIDE and RIGHT_HIDE lead to an
        // expansion; any other status does nothing more.
        MiFloatManager.getHandler(manager).removeMessages(1001);
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            // resetState runs before each expansion, so the ball expands from a reset state.
            MiFloatManager.mFloatView.resetState();
            MiFloatManager.mFloatView.expandFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.resetState();
            MiFloatManager.mFloatView.expandFromRight();
        }
    }

    @Override
    public void onUserTouch() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The idle timer restarts on every touch, before the status decides what the touch does.
        MiFloatManager.resetIdleTimer(manager);
        // On a NORMAL or DISABLE ball a tap toggles the menu: it opens the menu when no overlay is
        // shown and hides the overlay otherwise.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            if (MiFloatManager.getOverlayView(manager) == null || !MiFloatManager.getOverlayView(manager).isShown()) {
                MiFloatManager.showMenu(manager);
            } else {
                manager.hideOverlay();
            }
        } else {
            // Any other status, for example LEFT_HIDE, RIGHT_HIDE or NOTHING_CAN_DO, drops a
            // pending relayout and leaves the work to the handler through MSG_EXPAND.
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_RELAYOUT);
            MiFloatManager.getHandler(manager).sendEmptyMessage(MiFloatManager.MSG_EXPAND);
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 168));
        // The refresh and the idle-timer reset happen even when the ball is not visible; the
        // enabled check runs only while it is visible.
        MiFloatManager.refreshFloatView(manager);
        MiFloatManager.resetIdleTimer(manager);
        if (MiFloatManager.isFloatVisible(manager)) {
            if (FloatPositionHelper.isFloatEnabled(MiFloatManager.getContext(manager))) {
                MiFloatManager.onFloatEnabled(manager);
            } else {
                // A disabled ball stops taking clicks and gets status NOTHING_CAN_DO before
                // onFloatDisabled runs, so onUserTouch handles it in the MSG_EXPAND branch rather
                // than the menu branch.
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.onFloatDisabled(manager);
            }
        }
    }

    @Override
    public void scheduleAutoHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No auto-hide is queued while an overlay is shown. Otherwise any earlier MSG_AUTO_HIDE is
        // removed, so only one is pending, due 3 * 1000 = 3000 ms later.
        if (MiFloatManager.getOverlayView(manager) == null || !MiFloatManager.getOverlayView(manager).isShown()) {
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
            MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(MiFloatManager.MSG_AUTO_HIDE, 3 * 1000);
        }
    }
}
