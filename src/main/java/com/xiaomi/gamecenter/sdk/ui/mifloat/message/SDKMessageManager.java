package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** The SDK's message channel: whether the game is in the background. */
public class SDKMessageManager {
    private static final SDKMessageManager instance = new SDKMessageManager();
    private volatile boolean background;

    public static SDKMessageManager getInstance() {
        return instance;
    }

    public void onAppBackground() {
        background = true;
    }
}
