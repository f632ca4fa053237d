package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

/** The server's answer to a real-name check: its code (407 when not verified), the outcome and a token. */
public class MessageVerifyId {
    private final int resultCode;
    private final boolean verified;
    private final String token;

    public MessageVerifyId(JSONObject json) {
        this.resultCode = json.optInt("code", -1);
        this.verified = json.optBoolean("verified");
        this.token = json.optString("token");
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getToken() {
        return token;
    }
}
