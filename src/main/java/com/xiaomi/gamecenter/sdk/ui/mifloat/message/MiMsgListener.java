package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** Told of the float ball's message channel. */
public interface MiMsgListener {
    void onAttach();

    void onMessage(MiMsgEntity entity);

    void onDetach();

    void onPause();
}
