/*
 * Stand-in for the ad network SDK's banner templates (com.miui.zeus.mimo.sdk.ad.banner): each is found
 * by its own name in lower case as an ad's template type, TEMPLATE_1 otherwise; the layout and the
 * look of the app facts row.
 */
package com.miui.zeus.mimo.sdk.ad.banner;

import java.util.Locale;

import com.app.R;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1(0xff666666, false), TEMPLATE_2(0xffffffff, true);

    public final int fiveElementsTextColor;
    public final boolean fiveElementsHasShadowLayer;

    BannerAdTemplateType(int fiveElementsTextColor, boolean fiveElementsHasShadowLayer) {
        this.fiveElementsTextColor = fiveElementsTextColor;
        this.fiveElementsHasShadowLayer = fiveElementsHasShadowLayer;
    }

    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        for (BannerAdTemplateType type : values()) {
            if (adInfo != null && type.name().toLowerCase(Locale.ROOT).equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_1;
    }

    /** One layout serves both templates, with or without the app facts row. */
    public int getLayoutId(boolean useAppElements) {
        return R.layout.ad_banner_template;
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsHasShadowLayer;
    }
}
