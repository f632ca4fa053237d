/*
 * Stand-in for the ad network plug-in's landing-page ad (outside code): its landing and deep-link
 * URLs, click type, permission and the loaded ad behind it.
 */
package com.qq.e.comm.plugin.landing;

import com.qq.e.comm.plugin.data.AdItem;

public class LandingAd extends AdItem {
    public String url;
    public String deeplinkUrl;
    public int clickType;
    public boolean allowed;
    public com.qq.e.comm.plugin.addata.AdItem adInfo;

    public String getUrl() {
        return url;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public int getClickType() {
        return clickType;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public com.qq.e.comm.plugin.addata.AdItem getAdInfo() {
        return adInfo;
    }
}
