/*
 * Stand-in for the ad network plug-in's event parameters (outside code): named values, as JSON.
 * stat.EventParams is the same class.
 */
package com.qq.e.comm.plugin.report;

import org.json.JSONException;
import org.json.JSONObject;

public class EventParams {
    private final JSONObject values = new JSONObject();

    public EventParams put(String name, Object value) {
        try {
            values.put(name, value);
        } catch (JSONException e) {
            // a null name or a number JSON can't hold is left out
        }
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
