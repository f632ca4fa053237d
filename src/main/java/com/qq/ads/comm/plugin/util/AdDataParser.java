/*
 * Builds a com.qq.e.comm.plugin.d0.b from an ad JSON object, reading every key through a decrypt
 * helper call. A nested data object drives everything. Its detail object goes through
 * parseAdDetail, and further fields depend on the type checks. isType38 is tried first and reads
 * fields straight from data. isDownloadType reads through a nested ext object and its optional
 * children. getExtString follows the same branch order to pull a single string. isDownloadType
 * combines a flag with isSpecialSubType and isSupportedType.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class AdDataParser {

    public static com.qq.e.comm.plugin.d0.b parseAdInfo(JSONObject json) {
        com.qq.e.comm.plugin.d0.b adInfo = new com.qq.e.comm.plugin.d0.b();
        // When this object is absent neither type branch runs, so the result carries nothing from
        // the JSON.
        JSONObject data = json.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 142));
        if (data != null) {
            JSONObject detail = data.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 100));
            if (detail != null) {
                adInfo.a(parseAdDetail(detail));
            }
        }
        // Checked before isDownloadType, so input that matches both takes this branch. Missing
        // keys fall back to 5 for the first int and 100000 for the first long.
        if (isType38(json) && data != null) {
            adInfo.c(data.optString(HexDecryptUtils.decrypt(new byte[0], 124)));
            adInfo.b(data.optInt(HexDecryptUtils.decrypt(new byte[0], 234), 5));
            adInfo.a(data.optLong(HexDecryptUtils.decrypt(new byte[0], 104), 100000L));
            adInfo.a(data.optDouble(Base64DecryptUtils.decrypt(new byte[0], 48)));
            adInfo.a(data.optString(Base64DecryptUtils.decrypt(new byte[0], 247)));
            adInfo.b(data.optString(Base64DecryptUtils.decrypt(new byte[0], 93)));
            adInfo.d(data.optString(Base64DecryptUtils.decrypt(new byte[0], 161)));
            adInfo.b(data.optLong(Base64DecryptUtils.decrypt(new byte[0], 12)));
            // Runs after the setters above and passes the value read back through adInfo.e().
            adInfo.c(com.qq.e.comm.plugin.apkmanager.m.e().b(adInfo.e()));
        } else if (isDownloadType(json) && data != null) {
            JSONObject ext = data.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 34));
            // Without this nested object, none of the download-branch fields are set.
            if (ext != null) {
                JSONObject extInfo = ext.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 134));
                // A nested info object that is present wins even when it lacks the key, and then
                // the empty default is used rather than a fallback to ext.
                adInfo.c(extInfo != null ? extInfo.optString(Base64DecryptUtils.decrypt(new byte[0], 102)) : ext.optString(HexDecryptUtils.decrypt(new byte[0], 75)));
                adInfo.b(data.optInt(HexDecryptUtils.decrypt(new byte[0], 20)));
                adInfo.a(data.optDouble(Base64DecryptUtils.decrypt(new byte[0], 239)));
                adInfo.a(data.optString(Base64DecryptUtils.decrypt(new byte[0], 76)));
                adInfo.d(data.optString(HexDecryptUtils.decrypt(new byte[0], 55)));
                adInfo.b(data.optLong(HexDecryptUtils.decrypt(new byte[0], 150)));
                adInfo.c(com.qq.e.comm.plugin.apkmanager.m.e().b(adInfo.e()));
                // There are three outcomes. A child with its nested object supplies a long and a
                // string. A child without that object gives only a long from data. No child gives
                // both the long and the string from data.
                JSONObject child = ext.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 182));
                if (child != null) {
                    JSONObject childInfo = child.optJSONObject(Base64DecryptUtils.decrypt(new byte[0], 35));
                    if (childInfo == null) {
                        adInfo.a(data.optLong(Base64DecryptUtils.decrypt(new byte[0], 205)));
                    } else {
                        adInfo.a(childInfo.optLong(HexDecryptUtils.decrypt(new byte[0], 211)));
                        adInfo.b(childInfo.optString(Base64DecryptUtils.decrypt(new byte[0], 218)));
                    }
                } else {
                    adInfo.a(data.optLong(Base64DecryptUtils.decrypt(new byte[0], 126)));
                    adInfo.b(data.optString(HexDecryptUtils.decrypt(new byte[0], 237)));
                }
            }
        }
        return adInfo;
    }

    public static com.qq.e.comm.plugin.d0.a_2 parseAdDetail(JSONObject json) {
        // Copies six values, with org.json defaults of an empty string or 0 for missing keys.
        // parseAdInfo reuses it for the nested detail object.
        com.qq.e.comm.plugin.d0.a_2 adDetail = new com.qq.e.comm.plugin.d0.a_2();
        adDetail.a(json.optString(HexDecryptUtils.decrypt(new byte[0], 89)));
        adDetail.b(json.optString(HexDecryptUtils.decrypt(new byte[0], 227)));
        adDetail.a(json.optLong(HexDecryptUtils.decrypt(new byte[0], 96)));
        adDetail.c(json.optString(HexDecryptUtils.decrypt(new byte[0], 184)));
        adDetail.d(json.optString(HexDecryptUtils.decrypt(new byte[0], 27)));
        adDetail.e(json.optString(HexDecryptUtils.decrypt(new byte[0], 120)));
        return adDetail;
    }

    public static String getExtString(JSONObject json) {
        // Returns null for null input, for a type that matches neither branch, or when the needed
        // nested objects are missing. When only the final key is absent, it returns an empty
        // string.
        if (json != null) {
            JSONObject data = json.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 70));
            String result = null;
            if (isType38(json)) {
                if (data != null) {
                    result = data.optString(HexDecryptUtils.decrypt(new byte[0], 147));
                }
            } else if (isDownloadType(json) && data != null) {
                JSONObject ext = data.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 212));
                JSONObject extInfo = ext != null ? ext.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 194)) : null;
                if (extInfo != null) {
                    result = extInfo.optString(Base64DecryptUtils.decrypt(new byte[0], 149));
                } else if (ext != null) {
                    result = ext.optString(Base64DecryptUtils.decrypt(new byte[0], 71));
                }
            }
            return result;
        }
        return null;
    }

    public static boolean isDownloadType(JSONObject json) {
        if (json != null) {
            // Example: flag 1 with type 12 gives false, flag 0 with type 12 gives true, and flag 1
            // with type 5 gives true. A missing type reads as 0 and gives false.
            boolean flag = json.optInt(HexDecryptUtils.decrypt(new byte[0], 65)) == 1;
            int type = json.optInt(Base64DecryptUtils.decrypt(new byte[0], 252));
            if (flag && isSpecialSubType(type)) {
                return false;
            }
            if (isSupportedType(type)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialSubType(int type) {
        // The types that a flag value of 1 excludes from isDownloadType.
        return type == 19 || type == 12;
    }

    public static boolean isSupportedType(int type) {
        return type == 19 || type == 12 || type == 5 || type == 38;
    }

    public static boolean isType38(JSONObject json) {
        // A missing key reads as 0, so only an explicit 38 matches.
        return json != null && json.optInt(Base64DecryptUtils.decrypt(new byte[0], 108)) == 38;
    }
}
