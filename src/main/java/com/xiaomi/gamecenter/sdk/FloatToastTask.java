/*
 * Shows a toast whose text is a string resource looked up by name in the listener's context.
 * FloatMessageListener.onAttach posts this task to the main handler. Any exception from the lookup
 * or from the toast is logged and swallowed, so a missing resource does not break the handler's
 * thread.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class FloatToastTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final FloatMessageListener floatListener;

    public FloatToastTask(FloatMessageListener floatMessageListener) {
        this.floatListener = floatMessageListener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            UiUtils.showToast(this.floatListener.context, ResourceUtils.getString(this.floatListener.context, Base64DecryptUtils.decrypt(new byte[]{}, 52)), 1);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
