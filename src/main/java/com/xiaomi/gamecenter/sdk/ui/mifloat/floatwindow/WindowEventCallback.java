package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** What the float's container tells its hub of the game's window: rotated, reconfigured, laid out anew. */
public interface WindowEventCallback {
    void onRotationChanged(int rotation);

    void onConfigurationChanged(Configuration newConfig);

    void onLayoutChanged(int visibility);
}
