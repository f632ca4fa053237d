/*
 * Sends URLs through ReportManager.report and skips null or empty ones. reportAdData passes on
 * adData.N() only when adData.V0() is true. reportByConfig reads a URL from the JSON unless ad.y()
 * is 1.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONObject;

public class ReportUtil {

    public static void reportAdData(com.qq.e.comm.plugin.d0.e adData) {
        if (adData == null || !adData.V0()) {
            return;
        }
        reportUrl(adData.N());
    }

    public static void reportByConfig(com.qq.e.comm.plugin.b.c_2 ad, JSONObject json) {
        if (ad == null || json == null || ad.y() == 1) {
            return;
        }
        reportUrl(json.optString(Base64DecryptUtils.decrypt(new byte[0], 180)));
    }

    public static void reportUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ReportManager.report(url, true);
    }
}
