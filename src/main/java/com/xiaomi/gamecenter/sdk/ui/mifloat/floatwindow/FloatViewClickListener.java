/*
 * Click listener on the float view that forwards each tap to the view's float listener as
 * onFloatClick. A tap is dropped while an animation is running, when the status is NOTHING_CAN_DO,
 * or when no listener is set. The current listener is logged on every click either way.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatViewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public FloatViewClickListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(), HexDecryptUtils.decrypt(new byte[]{}, 118) + MiFloatView.getFloatListener(this.floatView));
        // ExpandAnimationListener sets the animating flag for the length of the expand, so taps
        // during that time are ignored.
        if (!MiFloatView.isAnimating(this.floatView) && floatView.status != MiFloatView.STATUS.NOTHING_CAN_DO) {
            if (MiFloatView.getFloatListener(this.floatView) != null) {
                MiFloatView.getFloatListener(this.floatView).onFloatClick();
            }
        }
    }
}
