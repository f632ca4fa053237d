package com.xiaomi.onetrack.util;

import android.os.Build;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.model.ContextHolder;

import java.util.Locale;
import java.util.TimeZone;

/** The SDK's switches (network access, disable) and the device's locale and build facts. */
public class FeatureSwitch {
    private static final String TAG = "FeatureSwitch";

    /** True when the SDK may not go online: it is disabled or network access is off. */
    public static boolean isDisabled(String feature) {
        boolean blocked = OneTrack.isDisable() || !OneTrack.isAccessNetworkEnable();
        if (blocked) {
            Logger2.debug(TAG, "blocked: " + feature);
        }
        return blocked;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    /** Whether ads may be personalised: the advertising-id service's limit flag, inverted. */
    public static Object getAdTracking() {
        return !DeviceUtil.GAIDClient.isLimitAdTrackingEnabled(ContextHolder.getContext());
    }
}
