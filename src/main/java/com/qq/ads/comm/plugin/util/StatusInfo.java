/*
 * Gathers four device-state flags into a new JSONObject on each call, reading them through
 * DeviceInfo and NetworkUtils.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;

import com.qq.e.comm.plugin.core.SdkContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's state when an ad is requested: charging, screen off, locked, online.
 */
public class StatusInfo {
    public static JSONObject get() throws JSONException {
        // This one context from SdkContext serves all four reads.
        Context context = SdkContext.getInstance().getContext();
        // put returns the same object, so the four keys chain onto one JSONObject.
        return new JSONObject()
                .put("charging", DeviceInfo.isBatteryCharging(DeviceInfo.getBatteryIntent(context)))
                .put("screenOff", DeviceInfo.isScreenOff(context))
                .put("locked", DeviceInfo.isKeyguardLocked(context))
                .put("connected", NetworkUtils.isNetworkConnected(context));
    }
}
