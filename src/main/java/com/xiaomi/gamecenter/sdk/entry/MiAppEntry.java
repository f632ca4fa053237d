/*
 * Copies a MiAppInfo's id and key when it is built, so later setters on that MiAppInfo do not
 * change it; toJson gives the base object that requests add fields to.
 */
package com.xiaomi.gamecenter.sdk.entry;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** The game as the SDK's requests and screens name it. */
public class MiAppEntry implements Serializable {
    public final String appId;
    public final String appKey;

    public MiAppEntry(MiAppInfo appInfo) {
        this.appId = appInfo.getAppId();
        this.appKey = appInfo.getAppKey();
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("appId", appId).put("appKey", appKey);
    }
}
