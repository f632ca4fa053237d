package com.xiaomi.gamecenter.sdk.pay;

/** Told the outcome of the pay-list screen: 0 when paid, else an error code, and a message. */
public interface PayCallback {
    void onResult(int code, String message);
}
