package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.json.JSONObject;

/** Keeps the server's SDK config for the game, under its app id. */
public class AsyncInitUtils {
    public static void saveInitConfig(JSONObject config, MiAppInfo appInfo) {
        MiCommplatform.sApplication.getSharedPreferences("sdk_init_config", Context.MODE_PRIVATE).edit()
                .putString(appInfo.getAppId(), config.toString()).apply();
    }
}
