/*
 * Adds tracking parameters to ad URLs and checks ids against lists held in SDK config.
 * appendExtraParams sets two parameters only for ad types 1 and 4. It picks one of three values
 * for the first parameter, depending on whether the item needs a timestamp and whether play time
 * exceeds the maximum. containsId splits a config string and parses the parts as integers before
 * testing membership.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdItem;

import java.util.HashSet;
import java.util.Set;

public class UrlParamUtils {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 40);

    public static String appendExtraParams(String url, AdItem adItem) {
        if (!(TextUtils.isEmpty(url) || adItem == null)) {
            if (adItem.getAdType() == 1 || adItem.getAdType() == 4) {
                String timeStampStr;
                String playText = HexDecryptUtils.decrypt(new byte[]{}, 134);
                if (adItem.needsTimeStamp()) {
                    // The comparison is strict, so a play time equal to the maximum takes the else
                    // branch.
                    if (adItem.getPlayTime() > (adItem.getMaxPlayTime())) {
                        timeStampStr = HexDecryptUtils.decrypt(new byte[]{}, 82);
                    } else {
                        timeStampStr = Base64DecryptUtils.decrypt(new byte[]{}, 42);
                    }
                } else {
                    timeStampStr = playText;
                }
                url = StringUtils.setUrlParam(url, HexDecryptUtils.decrypt(new byte[]{}, 229), timeStampStr);
                // getAdInfo() is used without a null check, so ad types 1 and 4 need non-null ad
                // info here.
                String adInfoValue = String.valueOf(adItem.getAdInfo().value);
                url = StringUtils.setUrlParam(url, HexDecryptUtils.decrypt(new byte[]{}, 214), adInfoValue);
            }
        }
        return url;
    }

    public static String appendParam(String url, String param) {
        return StringUtils.addUrlParam(url, HexDecryptUtils.decrypt(new byte[]{}, 237), param);
    }

    public static boolean containsId(String key, int id) {
        // getString takes a group name, the key and a default value, so a missing entry still
        // gives text to split.
        String[] values = SdkContext.getInstance().getConfig()
                .getString(HexDecryptUtils.decrypt(new byte[]{}, 6), key,
                        Base64DecryptUtils.decrypt(new byte[]{}, 191))
                .split(Base64DecryptUtils.decrypt(new byte[]{}, 66));
        Set set = new HashSet();
        // The try wraps the whole loop, so parsing stops at the first entry that is not an
        // integer. Example: entries 3, x, 7 give the set {3}, so containsId(key, 7) is false.
        try {
            for (String str : values) {
                set.add(Integer.parseInt(str));
            }
        } catch (Exception e) {
            Logger2.log(TAG, e.getMessage());
        }
        // The int is boxed to Integer, and matching uses equals against the parsed values.
        return set.contains(id);
    }
}
