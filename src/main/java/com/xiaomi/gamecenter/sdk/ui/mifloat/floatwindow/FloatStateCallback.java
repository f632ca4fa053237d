package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the float ball tells its hub: shown, moved, touched, out from the edge, refreshed. */
public interface FloatStateCallback {
    void show();

    void updatePosition(int x, int y);

    void expandFromEdge();

    void onUserTouch();

    void onRefresh();

    void scheduleAutoHide();

    /** A tap on the ball is the player's touch. */
    default void onFloatClick() {
        onUserTouch();
    }

    /** Out from the edge, the ball hides there again when left alone. */
    default void onExpandFinished() {
        scheduleAutoHide();
    }
}
