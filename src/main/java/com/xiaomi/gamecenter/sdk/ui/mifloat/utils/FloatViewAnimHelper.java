package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatView;

/** Takes the float's views off the screen and stops the ball's animations. */
public class FloatViewAnimHelper {
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void stopAnimation(MiFloatView floatView) {
        if (floatView != null) {
            floatView.clearAnimation();
            MiFloatView.setAnimating(floatView, false);
        }
    }

    /** The ball off the screen, back at rest. */
    public static void resetFloatView(MiFloatView floatView) {
        if (floatView != null) {
            stopAnimation(floatView);
            floatView.resetState();
            removeFromParent(floatView);
        }
    }
}
