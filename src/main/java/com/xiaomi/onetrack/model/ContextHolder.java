/*
 * Keeps the application context and the Configuration in static volatile fields for the rest of
 * the SDK. init must run before getAppVersion, getCarrier or getPackageName, which use the context
 * without a null check; getAppId returns "" before init and getContext returns null.
 */
package com.xiaomi.onetrack.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.Configuration;

/**
 * The application context and the app's facts for the whole SDK; OneTrack.createInstance fills it.
 */
public class ContextHolder {
    private static final String SDK_VERSION = "1.0";
    private static volatile Context context;
    private static volatile Configuration configuration;

    public static void init(Context appContext, Configuration config) {
        // Keeping the application context rather than the caller's, which may be an activity,
        // stops this static field from holding that activity alive.
        context = appContext.getApplicationContext();
        configuration = config;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return configuration == null ? "" : configuration.getAppId();
    }

    public static String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package the manager cannot find yields "" rather than an exception.
            return "";
        }
    }

    /** The SIM operator's name, "" without a SIM. */
    public static String getCarrier() {
        // The service lookup may return null, which is mapped to "" as well.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? "" : telephony.getSimOperatorName();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
