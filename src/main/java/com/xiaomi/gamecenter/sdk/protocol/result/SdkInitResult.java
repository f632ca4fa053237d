package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

import java.io.Serializable;

/** The server's answer to the SDK's init: its code and the crash notice it may carry. */
public class SdkInitResult {
    private final int code;
    private final CrashNotice crashNotice;

    public SdkInitResult(JSONObject json) {
        this.code = json.optInt("code", -1);
        JSONObject notice = json.optJSONObject("crashNotice");
        this.crashNotice = notice == null ? null : new CrashNotice(notice);
    }

    public int getCode() {
        return code;
    }

    public CrashNotice getCrashNotice() {
        return crashNotice;
    }

    /** A notice that the game is down: status 1 when it is in force, type 1 when it blocks the game. */
    public static class CrashNotice implements Serializable {
        private final int status;
        private final int type;
        private final String message;

        CrashNotice(JSONObject json) {
            this.status = json.optInt("status");
            this.type = json.optInt("type");
            this.message = json.optString("message");
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }
}
