package app.device.info;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.netutil.NetworkUtils;

/**
 * The part of an ad request about where the ad is asked for: the source (the kind of slot) and the
 * device's network.
 */
public class DeviceInfoBuilder {
    public static Object buildPayload(Context context, String source) throws JSONException {
        return new JSONObject()
                .put("source", source)
                .put("network", NetworkUtils.getNetStateName(context));
    }
}
