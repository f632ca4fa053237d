package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewSizeHelper;

public class WindowEventListener implements WindowEventCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;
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
        String tag = MiFloatManager.getLogTag();
        String s0 = HexDecryptUtils.decrypt(new byte[]{}, 112);

        Logger.d(tag, s0);
        String tag3 = MiFloatManager.getLogTag();
        String s1 = Base64DecryptUtils.decrypt(new byte[]{}, 9);
        String msg2 = s1 + rotation;
        Logger.d(tag3, msg2);

        int windowWidth = FloatViewSizeHelper.getScreenWidth(context);
        int winowHeight = FloatViewSizeHelper.getScreenHeight(context);
        String tag4 = MiFloatManager.getLogTag();
        String s2 = HexDecryptUtils.decrypt(new byte[]{}, 221);
        String s3 = Base64DecryptUtils.decrypt(new byte[]{}, 196);
        String msg = s2 + windowWidth + s3 + winowHeight;
        Logger.d(tag4, msg);

        FloatViewSizeHelper.refreshScreenState(context);
        FloatViewSizeHelper.refreshNavigationState(context);
        int navigationBarHeight = FloatViewSizeHelper.getNavigationBarHeight(context);
        // 导航栏未隐藏时，可用高度需扣除导航栏高度
        if (FloatViewSizeHelper.isNavigationBarHidden(context)) {
            manager.windowBounds.height = winowHeight;
        } else {
            manager.windowBounds.height = winowHeight - navigationBarHeight;
        }
        String s4 = Base64DecryptUtils.decrypt(new byte[]{}, 210);
        String s5 = s4 + manager.windowBounds;
        Logger.d(MiFloatManager.getLogTag(), s5);
        String s6 = HexDecryptUtils.decrypt(new byte[]{}, 250);
        Logger.d(MiFloatManager.getLogTag(), s6);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.updateContext(manager, context);
        if (MiFloatManager.isFloatVisible(manager)) {
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1002);
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            MiFloatManager.mFloatView.resetState();
            if (MiFloatManager.mFloatView.isOnLeftSide()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isOnRightSide()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1010);
            }
            MiFloatManager.refreshFloatView(manager);
        }
        if (MiFloatManager.isMenuShown(manager)) {
            MiFloatManager.relayoutMenu(manager);
        }
    }

    @Override
    public void onLayoutChanged(int visibility) {
        if (PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 1262, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        String tag = MiFloatManager.getLogTag();
        String s0 = Base64DecryptUtils.decrypt(new byte[]{}, 172);
        Logger.d(tag, s0);
        String tag2 = MiFloatManager.getLogTag();
        String s1 = Base64DecryptUtils.decrypt(new byte[]{}, 115);
        String msg1 = s1 + visibility;
        Logger.d(tag2, msg1);

        int windowWidth = FloatViewSizeHelper.getScreenWidth(context);
        int winowHeight = FloatViewSizeHelper.getScreenHeight(context);
        String tag3 = MiFloatManager.getLogTag();
        String s2 = HexDecryptUtils.decrypt(new byte[]{}, 109);
        String s3 = HexDecryptUtils.decrypt(new byte[]{}, 242);
        String msg2 = s2 + windowWidth + s3 + winowHeight;
        Logger.d(tag3, msg2);

        boolean x = FloatViewSizeHelper.refreshScreenState(context);
        boolean y = FloatViewSizeHelper.refreshNavigationState(context);

        FloatViewSizeHelper.updateLayoutState(context);
        if (x || y) {
            FloatViewSizeHelper.getNavigationBarHeight(context);
        }
        FloatViewSizeHelper.refreshDisplayInfo(context);

        String tag5 = MiFloatManager.getLogTag();
        String s4 = HexDecryptUtils.decrypt(new byte[]{}, 148);
        String msg = s4 + MiFloatManager.getFloatContainer(manager).getMeasuredHeight();
        Logger.d(tag5, msg);

        String tag6 = MiFloatManager.getLogTag();
        String s5 = HexDecryptUtils.decrypt(new byte[]{}, 233);
        String msg3 = s5 + MiFloatManager.getFloatContainer(manager).getMeasuredWidth();
        Logger.d(tag6, msg3);

        // 获取在布局处理流程中，更新后的屏宽
        int maxLeft = MiFloatManager.getFloatContainer(manager) != null ? MiFloatManager.getFloatContainer(manager).getMeasuredWidth() : 0;
        if (maxLeft <= 0) {
            maxLeft = windowWidth;
        }
        manager.windowBounds.width = maxLeft;
        String s6 = HexDecryptUtils.decrypt(new byte[]{}, 252);
        String s7 = s6 + manager.windowBounds;
        Logger.d(MiFloatManager.getLogTag(), s7);
        String s8 = Base64DecryptUtils.decrypt(new byte[]{}, 132);
        Logger.d(MiFloatManager.getLogTag(), s8);
    }
}
