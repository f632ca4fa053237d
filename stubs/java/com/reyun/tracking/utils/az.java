/*
 * Stand-in for an obfuscated device-facts facade (com.reyun.tracking.utils.az), with the members
 * that DeviceIdManager reads as its sources of a device id. Each answers a real fact of this
 * device, taken from the Application that SdkManager holds; a fact that can't be had is "".
 */
package com.reyun.tracking.utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

import app.startup.bootstrap.SdkManager;

public class az {
    static Context context() {
        return SdkManager.instance().getContext();
    }

    /** The region: the default locale's country. */
    public static String GpQIOzceFL() {
        return Locale.getDefault().getCountry();
    }

    /** The carrier's name. */
    public static String FEBX() {
        try {
            TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The device's model. */
    public static String tdhznjOkXN() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** The system's version. */
    public static String pZCRKc() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /** Milliseconds since boot. */
    public static String cZsyVIPpz() {
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    /** The Android ID. */
    public static String QqSDooIIznVKfPLFkX() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The hardware serial, or the given default where it can't be read. */
    public static String dHxshIzxtTUWGyo(String defaultValue) {
        try {
            String serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
            return serial == null || Build.UNKNOWN.equals(serial) ? defaultValue : serial;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The build's fingerprint. */
    public static String VwQGXipPPY() {
        return Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
    }

    /** The device's maker. */
    public static String xQMtDJ() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /** The first install time of this app, in milliseconds. */
    public static String EELP() {
        try {
            Context context = context();
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch (Exception e) {
            return "";
        }
    }

}
