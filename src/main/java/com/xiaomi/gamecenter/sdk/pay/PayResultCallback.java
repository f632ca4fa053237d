package com.xiaomi.gamecenter.sdk.pay;

/** The in-SDK pay's outcome for one purchase. */
public interface PayResultCallback {
    void onPayFailed(int code, String message);

    void onPaySucceeded(String result);
}
