/*
 * Posts the game's appId, appKey and package name to the init path on the calling thread and
 * parses the answer; a missing answer is thrown as an IOException, so send never returns null.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/** Asks the server for the SDK's config for this game. */
public class ReqSdkInit {
    private final Context context;
    private final MiAppEntry entry;

    public ReqSdkInit(Context context, MiAppEntry entry) {
        this.context = context;
        this.entry = entry;
    }

    public JSONObject send() throws IOException, JSONException {
        String response = MessageFactory.post("init", entry.toJson().put("packageName", context.getPackageName()));
        if (response == null) {
            throw new IOException("no answer to the init request");
        }
        // Throws JSONException when the answer text is not a JSON object.
        return new JSONObject(response);
    }
}
