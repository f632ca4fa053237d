/*
 * Stand-in for the ad network plug-in's JSON pre-processor (outside code): the plug-in's own
 * transformations of ad JSON are not rebuilt, so the object passes through as it is.
 */
package com.qq.e.comm.plugin.json;

import org.json.JSONObject;

public class JsonProcessor {
    private static final JsonProcessor INSTANCE = new JsonProcessor();

    public static JsonProcessor getInstance() {
        return INSTANCE;
    }

    public JSONObject process(JSONObject json) {
        return json;
    }
}
