package ad.pairview;

import org.json.JSONException;
import org.json.JSONObject;

import app.startup2.ConfigLoader;

/**
 * Values of the app's remote config by key, such as the embedded ad's layout; "" where it has none.
 */
public class ContentFetcher {
    public static String getString(String key) {
        if (ConfigLoader.config == null || ConfigLoader.config.getRawConfig() == null) {
            return "";
        }
        try {
            return new JSONObject(ConfigLoader.config.getRawConfig()).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
