/*
 * Stand-in for the ad network SDK's shared Gson (com.miui.zeus.mimo.sdk.utils), on the served Gson.
 */
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

public class GsonHolder {
    public static final Gson GSON = new Gson();

    public static Gson b() {
        return GSON;
    }
}
