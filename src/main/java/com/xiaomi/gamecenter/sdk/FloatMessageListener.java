/*
 * Drives the floating-window, marquee and menu singletons from float-message lifecycle callbacks.
 * A private paused flag links the callbacks. onPause sets it and hides the window, onDetach clears
 * it and releases the window, and onMessage shows marquee text only while it is false. onAttach
 * posts a FloatToastTask to MiCommplatform.MainHandler so the toast runs on that handler's thread,
 * and the task reads its context from this listener.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgListener;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowUtils;

public class FloatMessageListener implements MiMsgListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;
    public final MiCommplatform commplatform;
    /**
     * True from an onPause until the next onDetach. While it is true, marquee text in incoming
     * messages is ignored rather than saved for later.
     */
    private boolean paused;

    public FloatMessageListener(MiCommplatform commplatform, Context context) {
        this.commplatform = commplatform;
        this.context = context;
        this.paused = false;
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgListener
    public void onAttach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 79));
        MiCommplatform.MainHandler.post(new FloatToastTask(this));
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgListener
    public void onMessage(MiMsgEntity miMsgEntity) {
        if (PatchProxy.proxy(new Object[]{miMsgEntity}, this, changeQuickRedirect, false, 184, new Class[]{MiMsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 179) + miMsgEntity);
        // A null entity has already been logged above and is then ignored, so the point and the
        // menu keep their last state.
        if (miMsgEntity == null) {
            return;
        }
        try {
            if (miMsgEntity.getMarqueeMsg() != null && !this.paused) {
                // The current marquee is cleared before the new text is shown.
                MiMsgManager.getInstance().clearMarquee();
                MiMsgManager.getInstance().showMarquee(miMsgEntity.getMarqueeMsg());
            }
            // The point follows every non-null message, even while paused. A message with the flag
            // false hides a point that an earlier message showed.
            if (miMsgEntity.isMifloatPoint()) {
                MiFloatManager.getInstance().showPoint();
            } else {
                MiFloatManager.getInstance().hidePoint();
            }
            FloatMenuManager.getInstance().updateMessage(miMsgEntity);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 66) + Logger.getStackTraceString(e));
        }
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgListener
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 205));
        try {
            // Clearing paused here lets marquee text show again for messages that arrive after a
            // detach.
            this.paused = false;
            MiFloatManager.getInstance().release();
            // The clear uses the application context held on MiCommplatform, not this listener's
            // context.
            FloatWindowUtils.clear(MiCommplatform.sApplication);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgListener
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 107));
        try {
            // paused is set before the manager calls, so it stays true even if pauseMessages or
            // hideWindow throws.
            this.paused = true;
            MiFloatManager.getInstance().pauseMessages();
            MiFloatManager.getInstance().hideWindow();
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
