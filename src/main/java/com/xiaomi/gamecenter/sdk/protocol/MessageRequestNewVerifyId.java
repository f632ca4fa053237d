/*
 * Builds the verify body once in the constructor and posts it on the calling thread at each
 * execute, so repeated execute calls resend the same body.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server whether an account has passed the real-name check. */
public class MessageRequestNewVerifyId {
    private final JSONObject body;

    public MessageRequestNewVerifyId(Activity activity, MiAccountInfo accountInfo, String appId, long uid,
                                     String sessionId, AccountType accountType) {
        JSONObject json = new JSONObject();
        try {
            // The account type is sent as text through String.valueOf, so a null type becomes the
            // string "null".
            json.put("appId", appId).put("packageName", activity.getPackageName()).put("uid", uid)
                    .put("sessionId", sessionId).put("accountType", String.valueOf(accountType));
        } catch (JSONException e) {
            // Turns the checked JSONException into an unchecked one, so the constructor declares
            // no exceptions.
            throw new IllegalStateException(e);
        }
        this.body = json;
    }

    /** The server's answer, or null. */
    public String execute() {
        return MessageFactory.post("verify", body);
    }
}
