package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/** The dim overlay under the float's guide keeps the player's touches from the game below. */
public class OverlayTouchListener implements View.OnTouchListener {
    public final InflateMenuRunnable runnable;

    public OverlayTouchListener(InflateMenuRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
