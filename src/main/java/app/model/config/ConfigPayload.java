/*
 * Holds one load request: a slot id, a requested count (default 1), a source, a listener for
 * results, and an optional JSON object. toString prints json when it is set; otherwise it builds a
 * JSON object from slotId, count and source.
 */
package app.model.config;

import app.ad.load.AdLoadListener;

import ad.util.AppLogger;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

//传递配置的载体
public class ConfigPayload {

    public int count = 1;
    public String slotId;
    public String source;
    public AdLoadListener callback;
    public JSONObject json;

    //如果json不为空  json.toString 直接打印
    @Override
    public String toString() {
        if (json != null) {
            return json.toString();
        } else {
            // JSONObject.put drops a key whose value is null, so a missing slotId or source is
            // left out. If building fails, the error is logged and null is returned.
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 114), slotId);
                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 229), count);
                jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), source);
                return jsonObject.toString();
            } catch (Exception e) {
                AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 176), e);
            }
        }
        return null;
    }
}
