package com.xiaomi.gamecenter.sdk;

/** The game's listener for a payment: 0 when paid, else an error code. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
