/*
 * Reads a string or int from a JSONObject, returning the caller's default when the key is absent
 * or the value cannot be read as that type.
 */
package app.asset.secure;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        // The has check avoids an exception for a missing key; a JSONException on a present key is
        // printed and also falls back to the default.
        if (jsonObject.has(key)){
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static int getInt(JSONObject jsonObject,String key,int defaultValue){
        if (jsonObject.has(key)){
            try {
                return jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
