/*
 * Animation listener for the right hide. The status becomes RIGHT_HIDE when the animation starts.
 * At the end, if the icon is visible, its image is swapped for a drawable looked up by name. A
 * debug log follows in either case.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class RightHideAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public RightHideAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // There is no patch proxy check here, so the status always changes when the animation
        // starts.
        floatView.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // 0 is View.VISIBLE; an icon that is invisible or gone keeps its current image.
        if (MiFloatView.getIconView(this.floatView).getVisibility() == 0) {
            int drawableId = ResourceUtils.getDrawableId(this.floatView.getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 85));
            MiFloatView.getIconView(this.floatView).setImageResource(drawableId);
        }
        Logger.d(MiFloatView.logTag(), HexDecryptUtils.decrypt(new byte[]{}, 109));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
