/*
 * Base for server answers parsed from a JSON string: the constructor reads a status code, message
 * and type, then calls the subclass's parseData with the same object. A code of 0 means success.
 */
package app.model.base;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonConfig {
    public int code = -1;
    public String message;
    public int type = 0;

    /**
     * Invalid JSON throws JSONException. Missing keys fall back to -1, "" and 0.
     */
    public JsonConfig(String json) throws JSONException {
        final JSONObject jo = new JSONObject(json);
        code = jo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 16), -1);
        message = jo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 92), "");
        type = jo.optInt(HexDecryptUtils.decrypt(new byte[]{}, 202), 0);
        // This runs inside the superclass constructor, before subclass field initializers. Any
        // subclass field with an explicit initializer would be reset after parseData assigns it.
        parseData(jo);
    }

    public abstract void parseData(JSONObject jsonData);

    public abstract boolean hasData();

    public final int getType() {
        return type;
    }

    public final boolean isSuccess() {
        return code == 0;
    }

    public final String getMessage() {
        return message;
    }
}
