package com.xiaomi.gamecenter.sdk.protocol.login;

import org.json.JSONObject;

import java.io.Serializable;

/** The server's fault (outage) notice: code 0 when there is one to show, and its text. */
public class FaultInfo implements Serializable {
    private final int code;
    private final String message;

    public FaultInfo(JSONObject json) {
        this.code = json.optInt("code", -1);
        this.message = json.optString("message");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FaultInfo{code=" + code + ", message=" + message + "}";
    }
}
