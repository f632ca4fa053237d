/*
 * Stand-in for the ad network SDK's click behaviours (com.miui.zeus.mimo.sdk.click): what a click on
 * an area does, as the ad names it per area (BaseAdInfo.clickEventTypes), DEFAULT where it names none.
 */
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    DEFAULT, CLICK_DISABLE, CLICK_NO_AUTO_DOWNLOAD, CLICK_AUTO_DOWNLOAD;

    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo adInfo) {
        String name = adInfo == null || adInfo.clickEventTypes == null || area == null
                ? null : adInfo.clickEventTypes.get(area.getTag());
        for (ClickEventType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return DEFAULT;
    }
}
