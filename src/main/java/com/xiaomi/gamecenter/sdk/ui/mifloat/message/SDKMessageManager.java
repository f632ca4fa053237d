package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/**
 * The SDK's message channel to the float ball: attached when the ball first shows, paused when the
 * game goes to the background, detached when the ball goes for good. Messages that the game-center
 * side sends come in through {@link #onMessage}.
 */
public class SDKMessageManager {
    private static final SDKMessageManager instance = new SDKMessageManager();
    private volatile MiMsgListener listener;
    private volatile boolean attached;

    public static SDKMessageManager getInstance() {
        return instance;
    }

    public void setListener(MiMsgListener listener) {
        this.listener = listener;
    }

    public void attach() {
        MiMsgListener current = listener;
        if (!attached && current != null) {
            attached = true;
            current.onAttach();
        }
    }

    public void onMessage(MiMsgEntity entity) {
        MiMsgListener current = listener;
        if (attached && current != null) {
            current.onMessage(entity);
        }
    }

    public void onAppBackground() {
        MiMsgListener current = listener;
        if (attached && current != null) {
            current.onPause();
        }
    }

    public void detach() {
        MiMsgListener current = listener;
        if (attached && current != null) {
            attached = false;
            current.onDetach();
        }
    }
}
