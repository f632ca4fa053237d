/*
 * Stand-in for the ad network plug-in's data reporting (outside code): logs each report with the
 * placement it is about.
 */
package com.qq.e.comm.plugin.report;

import android.util.Log;

import com.qq.e.comm.plugin.ad.AdSlot;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    public static void report(int eventId, JSONObject data, AdSlot adSlot, String key) {
        Log.i(EventDispatcher.TAG, "data " + eventId + " " + data + " slot=" + buildPosInfo(adSlot) + " key=" + key);
    }

    public static Object buildPosInfo(AdSlot adSlot) {
        if (adSlot == null) {
            return null;
        }
        try {
            return new JSONObject().put("posId", adSlot.getPosId()).put("position", adSlot.getAdPosition());
        } catch (JSONException e) {
            return null;
        }
    }
}
