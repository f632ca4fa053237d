/*
 * Stand-in for the ad network plug-in's environment info (outside code): the system and device the
 * plug-in runs on.
 */
package com.qq.e.comm.plugin.env;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvInfo {
    public static JSONObject get() throws JSONException {
        return new JSONObject().put("sdk", Build.VERSION.SDK_INT).put("model", Build.MODEL);
    }
}
