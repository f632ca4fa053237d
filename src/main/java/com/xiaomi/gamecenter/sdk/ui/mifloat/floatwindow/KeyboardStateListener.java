/*
 * Receives keyboard show and hide events from AndroidBug54971Workaround and passes each one, with
 * its reported height, to the keyboard listener held by the given float view. Each event is logged
 * first. When the float view has no keyboard listener, the event is logged and then dropped.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

public class KeyboardStateListener implements AndroidBug54971Workaround.KeyboardListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public KeyboardStateListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onKeyboardShow(int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 1303, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(), Base64DecryptUtils.decrypt(new byte[]{}, 175) + height);
        // The listener is read from the float view on every event, so a listener set or cleared
        // later takes effect without a new instance of this class.
        if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onKeyboardShow(height);
        }
    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 1304, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(), HexDecryptUtils.decrypt(new byte[]{}, 31) + keyboardHeight);
        if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            // The height is passed on unchanged, just as in onKeyboardShow.
            MiFloatView.getKeyboardListener(this.floatView).onKeyboardHide(keyboardHeight);
        }
    }
}
