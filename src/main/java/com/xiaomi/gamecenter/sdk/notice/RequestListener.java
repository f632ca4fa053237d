package com.xiaomi.gamecenter.sdk.notice;

/** Told whether a notice request got an answer. */
public class RequestListener {
    public void onSuccess() {
    }

    public void onFailure(String message) {
    }
}
