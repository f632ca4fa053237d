package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewAnimHelper;

/**
 * Confirms the float's guide: the ball hides with a hint, and with the box ticked the player
 * chooses whether a shake shows it again.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final InflateMenuRunnable runnable;
    public final View overlayView;
    public final CheckBox checkBox;

    public ConfirmClickListener(InflateMenuRunnable runnable, View overlayView, CheckBox checkBox) {
        this.runnable = runnable;
        this.overlayView = overlayView;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        MiFloatManager manager = runnable.manager;
        FloatViewAnimHelper.removeFromParent(overlayView);
        FloatViewAnimHelper.removeFromParent(MiFloatManager.getDialogView(manager));
        manager.hideWindow();
        MiFloatManager.getHandler(manager).post(new ShowToastRunnable(manager));
        if (checkBox.isChecked()) {
            manager.showShakeDialog();
        }
    }
}
