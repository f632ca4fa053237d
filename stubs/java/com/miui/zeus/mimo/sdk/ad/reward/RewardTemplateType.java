/*
 * Stand-in for the ad network SDK's rewarded video templates (com.miui.zeus.mimo.sdk.ad.reward): each
 * is found by its own name in lower case as an ad's template type.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import java.util.Locale;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_6, TEMPLATE_6_HORIZONTAL;

    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        for (RewardTemplateType type : values()) {
            if (adInfo != null && type.name().toLowerCase(Locale.ROOT).equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return null;
    }

    /** Both show the app's icon beside its screenshots. */
    public boolean isNeedDownloadAppIconResource() {
        return true;
    }
}
