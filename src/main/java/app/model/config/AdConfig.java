/*
 * Parses an ad answer. JsonConfig reads the status fields, then parseData keeps the whole JSON
 * object and pulls out an items array and a meta object. getItems returns the array only when the
 * code is 0 and the array is non-empty; otherwise it returns null.
 */
package app.model.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.model.base.JsonConfig;
import ad.util.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig extends JsonConfig {

    public JSONObject rawJson;
    public JSONArray items;
    public JSONObject meta;


    public AdConfig(String json) throws JSONException {
        super(json);
    }

    public static AdConfig parse(String json) throws JSONException {
        return new AdConfig(json);
    }

    @Override
    public void parseData(JSONObject jsonData) {
        // Failures are logged, and fields not yet assigned stay null.
        try {

            rawJson = jsonData;
            this.rawJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 192));
            this.items = rawJson.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 92));
            meta = rawJson.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 17));
            rawJson.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 119));
        } catch (Exception e) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 4), e);
        }
    }

    public JSONArray getItems() {
        //必须 code = 0 并且 list列表不为空
        if (isSuccess() && hasData()) {
            return items;
        }
        return null;
    }

    @Override
    public boolean hasData() {
        // An empty array counts as no data, so getItems returns null for it.
        return items != null && items.length() > 0;
    }

    public JSONObject getMeta() {
        return meta;
    }

    /** The number of ads in the answer. */
    public int getCount() {
        // Unlike getItems, this ignores the code: with code 1 and three items it returns 3, while
        // getItems returns null.
        return items == null ? 0 : items.length();
    }

    /** Whether the server answered with success. */
    public boolean isValid() {
        // Checks the code only. The items array may still be missing or empty.
        return isSuccess();
    }
}
