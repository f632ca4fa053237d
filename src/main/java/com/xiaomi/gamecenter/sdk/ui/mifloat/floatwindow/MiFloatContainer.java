package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Holds the float ball over the game's content, the size of the window's free area. Tells the hub
 * when the display turns, the configuration changes and its own size changes.
 */
public class MiFloatContainer extends FrameLayout {
    private final WindowEventCallback callback;
    private int rotation = -1;

    public MiFloatContainer(Context context, WindowEventCallback callback) {
        super(context);
        this.callback = callback;
    }

    /** The ball, if it is here, back in the state it had when the game's activity stopped, in this window. */
    public void restoreState(MiFloatView.STATUS state) {
        MiFloatView floatView = MiFloatManager.mFloatView;
        if (state != null && floatView != null && floatView.getParent() == this) {
            floatView.status = state;
            floatView.refreshPosition();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        checkRotation();
        callback.onLayoutChanged(getWindowSystemUiVisibility());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkRotation();
        callback.onConfigurationChanged(newConfig);
    }

    private void checkRotation() {
        int now = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (now != rotation) {
            rotation = now;
            callback.onRotationChanged(now);
        }
    }
}
