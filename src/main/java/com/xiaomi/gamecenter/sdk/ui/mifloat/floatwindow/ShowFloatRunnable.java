/*
 * Attaches the shared floating ball view to the manager's container, but only when the container's
 * context allows floating windows, and records a page-view event for either outcome. On the
 * allowed path the view is reset first, an extra event is sent when the context is a
 * NativeActivity, the common event follows, and the view is added last. On the refused path a
 * different event is recorded and nothing is added.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewAnimHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowUtils;

/**
 * 功能，展示小球，添加浮游到activity
 */
public class ShowFloatRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public ShowFloatRunnable(MiFloatManager floatManager) {
        this.floatManager = floatManager;
    }

    @Override
    public void run() {
        // A set flag from the PatchProxy check skips the whole show attempt.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).a) {
            return;
        }
        // The container is fetched again for each use, so every check and the final add act on
        // whatever container the manager currently holds.
        if (FloatWindowUtils.canShowFloat(MiFloatManager.getFloatContainer(floatManager).getContext())) {
            FloatViewAnimHelper.resetFloatView(MiFloatManager.mFloatView);
            //native 层专用
            if (MiFloatManager.getFloatContainer(floatManager).getContext() instanceof NativeActivity) {

                // This event is sent only for native activities, and always before the common
                // event below.
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 111))
                        .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 131))
                        .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 15))
                        .build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 40))
                    .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 116))
                    .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 70))
                    .build());
            // The view is added only after it has been reset and the events have been tracked.
            MiFloatManager.getFloatContainer(floatManager).addView(MiFloatManager.mFloatView);
        } else {
            // When floating is refused, only this event is recorded and the view stays detached.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 195))
                    .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 50))
                    .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 93))
                    .build());


        }
    }
}
