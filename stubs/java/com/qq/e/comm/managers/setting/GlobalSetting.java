/*
 * Stand-in for the ad network SDK's public global settings (outside code): the extra user data that
 * the app hands the SDK, empty until the app puts some in.
 */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, String> EXTRA_USER_DATA = new HashMap<>();

    public static Map<String, String> getExtraUserData() {
        return EXTRA_USER_DATA;
    }
}
