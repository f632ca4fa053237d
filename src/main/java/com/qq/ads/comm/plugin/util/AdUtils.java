/*
 * Turns ad payloads and SDK configuration into values the plugin uses: parseColorConfig picks a
 * color for an ad from a JSON array held in the SDK config, parseAdInfo builds an AdInfo2 from a
 * JSON object, and isAdInfoComplete applies the same name-and-id rule that parseAdInfo uses to
 * accept an object.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdInfo2;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdUtils {

    /**
     * A null item gets the built-in default color; otherwise every object in the config array is
     * scanned and each non-empty value under the ad's key replaces the result, so the last match
     * wins. Example: [{"k":"#FF0000"},{"k":"#00FF00"}] with key k yields green. Bad JSON or an
     * unparseable color is caught and printed, keeping whatever color was chosen before the
     * failure.
     */
    public static int parseColorConfig(AdItem adItem) {
        int defaultColorInt = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 216));
        if (adItem != null) {
            String colorConfig = SdkContext.getInstance().getConfig().getString(Base64DecryptUtils.decrypt(new byte[]{}, 240));
            String cfg = HexDecryptUtils.decrypt(new byte[]{}, 132) + colorConfig;
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 65), cfg);
            // An empty config falls back to a built-in array string.
            if (TextUtils.isEmpty(colorConfig)) {
                colorConfig = HexDecryptUtils.decrypt(new byte[]{}, 86);
            }
            // Ads of type 25 use one fixed key; all others look up their own type key.
            String key = adItem.getAdType() != 25 ? adItem.getTypeKey() : Base64DecryptUtils.decrypt(new byte[]{}, 149);
            try {
                JSONArray array = new JSONArray(colorConfig);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = array.getJSONObject(i);
                    String colorStr = item.optString(key);
                    if (!TextUtils.isEmpty(colorStr)) {
                        defaultColorInt = Color.parseColor(colorStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultColorInt;
    }

    public static AdInfo2 parseAdInfo(JSONObject item) {
        AdInfo2 mAdInfo = new AdInfo2();
        mAdInfo.name = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 126));
        mAdInfo.id = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 25));
        // Without both a name and an id the item is rejected with null; optString yields an empty
        // string for a missing key, so absent fields count as empty.
        if (!TextUtils.isEmpty(mAdInfo.name) && !TextUtils.isEmpty(mAdInfo.id)) {
            JSONArray impArray = item.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 147));
            // values is assigned only when the array has entries, each element read with
            // optString.
            if (impArray != null && impArray.length() > 0) {
                int l = impArray.length();
                mAdInfo.values = new String[l];
                for (int i = 0; i < l; i++) {
                    mAdInfo.values[i] = impArray.optString(i);
                }
            }
            mAdInfo.desc = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 116));
            mAdInfo.extra = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 125));
            mAdInfo.type = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 246));
            // fall back to a default chosen by whether the ad is a download ad
            if (TextUtils.isEmpty(mAdInfo.type)) {
                mAdInfo.type = AdDataParser.isDownloadType(item) ? Base64DecryptUtils.decrypt(new byte[]{}, 113) : Base64DecryptUtils.decrypt(new byte[]{}, 130);
            }
            String log = HexDecryptUtils.decrypt(new byte[]{}, 48) + mAdInfo.toString();
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 27), log);
            return mAdInfo;
        } else {
            return null;
        }
    }

    public static boolean isAdInfoComplete(AdItem adItem) {
        return adItem != null
                && adItem.getAdInfo() != null
                && !TextUtils.isEmpty(adItem.getAdInfo().name)
                && !TextUtils.isEmpty(adItem.getAdInfo().id);
    }

}
