package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The guide's check box (shake to show the ball again), ticked or not: read when the guide is confirmed. */
public class CheckBoxClickListener implements View.OnClickListener {
    public final InflateMenuRunnable runnable;

    public CheckBoxClickListener(InflateMenuRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        Logger.d(MiFloatManager.getLogTag(), "guide checked: " + ((CheckBox) v).isChecked());
    }
}
