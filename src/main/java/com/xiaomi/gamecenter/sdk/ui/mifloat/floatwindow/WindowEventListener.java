package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewSizeHelper;

/**
 * Reacts to window events for the float ball and keeps manager.windowBounds in step with the
 * screen. Rotation sets the bounds' height and layout changes set its width. FloatViewSizeHelper
 * state is refreshed before either value is computed. On a configuration change it passes the
 * context to the manager and re-lays out a visible ball through handler messages. That ball is
 * then sent to hide on the edge it sits on. An open menu is re-laid out by a direct call.
 */
public class WindowEventListener implements WindowEventCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;
    /**
     * Context used for every size query; onConfigurationChanged also passes it to the manager.
     */
    public final Context context;

    public WindowEventListener(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onRotationChanged(int rotation) {
        if (PatchProxy.proxy(new Object[]{rotation}, this, changeQuickRedirect, false, 1261, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 112));
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 9) + rotation);

        // The screen size is read before the helper refresh, and after that only the height is
        // used.
        int windowWidth = FloatViewSizeHelper.getScreenWidth(context);
        int windowHeight = FloatViewSizeHelper.getScreenHeight(context);
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 221) + windowWidth
                + Base64DecryptUtils.decrypt(new byte[]{}, 196) + windowHeight);

        // Screen and navigation state are refreshed before the bar height and its hidden state are
        // read, so those reads follow the refreshed state.
        FloatViewSizeHelper.refreshScreenState(context);
        FloatViewSizeHelper.refreshNavigationState(context);
        int navigationBarHeight = FloatViewSizeHelper.getNavigationBarHeight(context);
        // 导航栏未隐藏时，可用高度需扣除导航栏高度
        if (FloatViewSizeHelper.isNavigationBarHidden(context)) {
            manager.windowBounds.height = windowHeight;
        } else {
            // For example, a 2400 px screen with a visible 130 px bar gives 2400 - 130 = 2270; the
            // width is left to onLayoutChanged.
            manager.windowBounds.height = windowHeight - navigationBarHeight;
        }
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 210) + manager.windowBounds);
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 250));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // The manager receives the context before any relayout step runs.
        MiFloatManager.updateContext(manager, context);
        if (MiFloatManager.isFloatVisible(manager)) {
            // Pending 1000 and 1012 messages are dropped and MSG_RELAYOUT is posted; MSG_AUTO_HIDE
            // and 1001 are removed so no earlier timer fires against the reset view.
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).sendEmptyMessage(MiFloatManager.MSG_RELAYOUT);
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            MiFloatManager.mFloatView.resetState();
            // A ball on the left or right side is sent to hide on that edge; a ball on neither
            // side gets no hide message.
            if (MiFloatManager.mFloatView.isOnLeftSide()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(MiFloatManager.MSG_HIDE_LEFT);
            } else if (MiFloatManager.mFloatView.isOnRightSide()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(MiFloatManager.MSG_HIDE_RIGHT);
            }
            MiFloatManager.refreshFloatView(manager);
        }
        // The menu check does not depend on the ball being visible, so an open menu is re-laid out
        // even while the ball is hidden.
        if (MiFloatManager.isMenuShown(manager)) {
            MiFloatManager.relayoutMenu(manager);
        }
    }

    @Override
    public void onLayoutChanged(int visibility) {
        if (PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 1262, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 172));
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 115) + visibility);

        // The screen width read here is used only as a fallback when the container reports no
        // measured width.
        int windowWidth = FloatViewSizeHelper.getScreenWidth(context);
        int windowHeight = FloatViewSizeHelper.getScreenHeight(context);
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 109) + windowWidth
                + HexDecryptUtils.decrypt(new byte[]{}, 242) + windowHeight);

        // The two refresh results are combined so that getNavigationBarHeight is called only when
        // the screen or navigation state reported a change.
        boolean x = FloatViewSizeHelper.refreshScreenState(context);
        boolean y = FloatViewSizeHelper.refreshNavigationState(context);

        FloatViewSizeHelper.updateLayoutState(context);
        if (x || y) {
            FloatViewSizeHelper.getNavigationBarHeight(context);
        }
        FloatViewSizeHelper.refreshDisplayInfo(context);

        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 148) + MiFloatManager.getFloatContainer(manager).getMeasuredHeight());
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 233) + MiFloatManager.getFloatContainer(manager).getMeasuredWidth());

        // 获取在布局处理流程中，更新后的屏宽
        int maxLeft = MiFloatManager.getFloatContainer(manager) != null ? MiFloatManager.getFloatContainer(manager).getMeasuredWidth() : 0;
        // A container width of 0 falls back to the screen width; for example, 0 becomes 1080 on a
        // 1080 px wide screen. Height stays as onRotationChanged set it.
        if (maxLeft <= 0) {
            maxLeft = windowWidth;
        }
        manager.windowBounds.width = maxLeft;
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 252) + manager.windowBounds);
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 132));
    }
}
