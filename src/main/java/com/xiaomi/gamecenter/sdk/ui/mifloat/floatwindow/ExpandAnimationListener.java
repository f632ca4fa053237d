/*
 * Animation listener that locks the float view while an expand animation runs and unlocks it at
 * the end. At the start it marks the view as animating, sets its status to DISABLE and turns off
 * enabled and clickable. At the end it enables the view again, clears the animating flag, sets the
 * status to NORMAL, tells the float listener that the expand has finished and makes the background
 * transparent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ExpandAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public ExpandAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.logTag(), Base64DecryptUtils.decrypt(new byte[]{}, 190));
        MiFloatView.setAnimating(this.floatView, true);
        // While the animating flag is true, FloatViewClickListener drops taps because of its
        // isAnimating check.
        this.floatView.status = MiFloatView.STATUS.DISABLE;
        this.floatView.setEnabled(false);
        this.floatView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.logTag(), Base64DecryptUtils.decrypt(new byte[]{}, 79));
        // Enabled is restored before the animating flag clears and the status returns to NORMAL,
        // the reverse of the order in onAnimationStart.
        this.floatView.setEnabled(true);
        MiFloatView.setAnimating(this.floatView, false);
        this.floatView.status = MiFloatView.STATUS.NORMAL;
        MiFloatView.getFloatListener(this.floatView).onExpandFinished();
        this.floatView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
