package com.xiaomi.gamecenter.sdk.protocol.login;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server for a fault notice for this game. */
public class MessageRequest_GetFaultNotice {
    private final Context context;
    private final MiAppEntry entry;

    public MessageRequest_GetFaultNotice(Context context, MiAppEntry entry) {
        this.context = context;
        this.entry = entry;
    }

    /** The notice, or null where the server gave none. */
    public FaultInfo execute() throws JSONException {
        String response = MessageFactory.post("fault", entry.toJson().put("packageName", context.getPackageName()));
        return response == null ? null : new FaultInfo(new JSONObject(response));
    }
}
