/*
 * Stand-in for the ad network SDK's interstitial templates (com.miui.zeus.mimo.sdk.ad.interstitial):
 * each constant is found by its own name in lower case as an ad's template type.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import java.util.Locale;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_DEFAULT_CD, TEMPLATE_DEFAULT_CD_HORIZONTAL, TEMPLATE_CD, TEMPLATE_CD_HORIZONTAL,
    TEMPLATE_DEFAULT_GH, TEMPLATE_GH;

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo == null || adInfo.getTemplateType() == null) {
            return null;
        }
        for (InterstitialTemplateType type : values()) {
            if (type.name().toLowerCase(Locale.ROOT).equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return null;
    }

    /** Each of these templates shows the app's icon. */
    public boolean isNeedDownloadAppIconResource() {
        return true;
    }
}
