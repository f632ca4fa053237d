/*
 * On a tap, removes the guide's overlay and the manager's dialog view from their parents and then
 * calls restoreFloat, which restarts the ball's auto-hide timer if the ball is showing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewAnimHelper;

/** Closes the float's guide and its overlay; the ball stays. */
public class CloseClickListener implements View.OnClickListener {
    public final InflateMenuRunnable runnable;
    public final View overlayView;

    public CloseClickListener(InflateMenuRunnable runnable, View overlayView) {
        this.runnable = runnable;
        this.overlayView = overlayView;
    }

    @Override
    public void onClick(View v) {
        FloatViewAnimHelper.removeFromParent(overlayView);
        FloatViewAnimHelper.removeFromParent(MiFloatManager.getDialogView(runnable.manager));
        MiFloatManager.restoreFloat(runnable.manager);
    }
}
