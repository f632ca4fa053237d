/*
 * Stand-in for the ad network SDK's click areas (com.miui.zeus.mimo.sdk.click): each is kept in a
 * view's tag as its own name in lower case.
 */
package com.miui.zeus.mimo.sdk.click;

import java.util.Locale;

public enum ClickAreaType {
    TYPE_PICTURE, TYPE_OTHER, TYPE_BUTTON, TYPE_SUMMARY, TYPE_ADMARK, TYPE_COUNTDOWN, TYPE_VIDEO,
    TYPE_FORWARD, TYPE_BRAND, TYPE_ICON;

    public String getTag() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.getTag().equals(tag)) {
                return type;
            }
        }
        return null;
    }

    /** The area's name for logs. */
    public String getDescribe() {
        return getTag();
    }
}
