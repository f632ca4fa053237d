/*
 * Sends analytics events to EventTracker, using the Application held by SdkManager. trackEvent
 * turns an object map into a string map before sending. trackDefaultEvent sends a bare token,
 * except for one particular token, which it sends with four values read from ConfigReader.
 * trackEventMap passes a string map through unchanged. Every method catches any Throwable and only
 * prints its stack trace, so no exception reaches the caller.
 */
package com.lorviza;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;
import com.tracking.event.EventTracker;

import app.startup.bootstrap.SdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper around analytics event tracking.
 */
public final class EventReporter {

    private static boolean enabled;

    /**
     * The private constructor keeps the class a holder of static methods only.
     */
    private EventReporter() { }

    public static void checkEnabled() {
        boolean current = enabled;
    }

    public static void trackEvent(String serviceName, Map<String, Object> params) {
        try {
            // A null params map sends the event with an empty string map rather than failing.
            HashMap<String, String> sParams = new HashMap<String, String>();
            if (params != null) {
                for (String key : params.keySet()) {
                    // Concatenating with "" turns a null value into the string "null" and an
                    // Integer 5 into "5".
                    sParams.put(key, "" + params.get(key));
                }
            }
            EventTracker.getInstance().event(SdkManager.instance().getApplication(), serviceName, sParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void trackDefaultEvent(String eventToken) {
        try {
            // Any token other than the one special value is sent with no parameters.
            if (!TextUtils.equals(eventToken, HexDecryptUtils.decrypt(new byte[] { }, 49))) {
                EventTracker.getInstance().event(SdkManager.instance().getApplication(), eventToken);
            } else {
                HashMap<String, String> enhancedParams = new HashMap<String, String>();

                // any failure while reading a value drops the whole event
                enhancedParams.put(Base64DecryptUtils.decrypt(new byte[] { }, 60), ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[] { }, 41)));
                enhancedParams.put(HexDecryptUtils.decrypt(new byte[] { }, 210), ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[] { }, 18)));
                enhancedParams.put(HexDecryptUtils.decrypt(new byte[] { }, 4), ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[] { }, 212)));
                enhancedParams.put(Base64DecryptUtils.decrypt(new byte[] { }, 32), ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[] { }, 20)));

                // The special token is sent with the four config values, and only when all four
                // reads finished without throwing.
                EventTracker.getInstance().event(SdkManager.instance().getApplication(), eventToken, enhancedParams);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void trackEventMap(String serviceName, HashMap<String, String> params) {
        try {
            // params is handed over as is, with no copy or null check made here.
            EventTracker.getInstance().event(SdkManager.instance().getApplication(), serviceName, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
