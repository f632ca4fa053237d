/*
 * Reads one notice entry without throwing: a missing text field becomes an empty string, and a
 * missing or non-numeric type becomes -1.
 */
package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

/** One notice from the server: its id, kind, title and text. */
public class NoticeConfig {
    private final String noticeId;
    private final int type;
    private final String title;
    private final String message;

    public NoticeConfig(JSONObject json) {
        this.noticeId = json.optString("noticeId");
        // -1 marks a type the server did not give; NoticeManager reports the type as text, so such
        // a notice reports "-1".
        this.type = json.optInt("type", -1);
        this.title = json.optString("title");
        this.message = json.optString("message");
    }

    public String getNoticeId() {
        return noticeId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "NoticeConfig{noticeId=" + noticeId + ", type=" + type + "}";
    }
}
