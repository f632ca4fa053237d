/*
 * Runnable that puts the float ball on screen at a given position. It stops animations, removes
 * pending MSG_AUTO_HIDE, 1001 and 1012 messages, resets and shows the view, and records a
 * page-view event. It then adds the view to the manager's float container, places and refreshes
 * it, marks the manager as showing and reports the show. A second page-view event is tracked only
 * when the container's context is a NativeActivity.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewAnimHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

public class ShowFloatViewRunnable2 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatPosition position;
    public final MiFloatManager manager;

    public ShowFloatViewRunnable2(MiFloatManager manager, MiFloatPosition position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Animations and queued messages are cleared first, so none of them changes the view after
        // it is reset and made visible.
        FloatViewAnimHelper.stopAnimation(MiFloatManager.mFloatView);
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        MiFloatManager.getHandler(manager).removeMessages(1012);
        MiFloatManager.mFloatView.resetState();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 100))
                .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 201))
                .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 169))
                .build());
        // The extra event depends only on the container's context type; in every other case just
        // the first event is tracked.
        if (MiFloatManager.getFloatContainer(manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 20))
                    .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 87))
                    .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 246))
                    .build());
        }
        // addView is called without removing the view from any previous parent, so the view must
        // have none here; ViewGroup.addView throws IllegalStateException otherwise.
        MiFloatManager.getFloatContainer(manager).addView(MiFloatManager.mFloatView);
        // The position is applied after attaching, then the view is refreshed with that placement.
        MiFloatManager.mFloatView.setPosition(position.getX(), position.getY());
        MiFloatManager.refreshFloatView(manager);
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 188) + position);
        // The showing flag is set only after the view is attached and placed, and the show is
        // reported last.
        MiFloatManager.setFloatShowing(manager, true);
        MiFloatDataReport.reportShow();
    }
}
