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

    /** The host's configuration values by key, which the host fills (tests too, as the host). */
    public static final java.util.Map<String, String> config = new java.util.HashMap<>();

    /** A configuration value (a server address and the like), or the given default where none is set. */
    public static String JAGzLGoORO(String key, String defaultValue) {
        String value = config.get(key);
        return value == null ? defaultValue : value;
    }

    static String metaData(String name) {
        String value = app.asset.secure.DeviceUtils.getMetaDataString(context(), name);
        return value == null ? "" : value;
    }

    static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The app's channel, from the manifest (the vendor SDK is given it as its channel). */
    public static String YljoAleCXLD() {
        return metaData("CHANNEL");
    }

    /** The app's project id, from the manifest. */
    public static String nHfsbuTmvgys() {
        return metaData("PRJID");
    }

    /** The app's package name. */
    public static String IcgUvdExYY() {
        return context().getPackageName();
    }

    /** The app's version name. */
    public static String rSNBYV(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device id: the IMEI where this app may read it, else "". */
    public static String DUcVXhZSRv() {
        try {
            String imei = telephony().getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The Android ID. */
    public static String KuYIwxozEJRHMBREW() {
        return QqSDooIIznVKfPLFkX();
    }

    /** The MAC address of the first network interface that has one. */
    public static String ZppmZu() {
        try {
            for (java.net.NetworkInterface network : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                byte[] address = network.getHardwareAddress();
                if (address != null && address.length == 6) {
                    return String.format("%02x:%02x:%02x:%02x:%02x:%02x", address[0], address[1], address[2], address[3], address[4], address[5]);
                }
            }
        } catch (Exception e) {
            // no interface can be read
        }
        return "";
    }

    /** The first IPv4 address of this device that is not a loopback one. */
    public static String pTyDxosmtUxHry() {
        try {
            for (java.net.NetworkInterface network : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(network.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface can be read
        }
        return "";
    }

    /** The vendor's advertising id (OAID): its service is absent here, so "". */
    public static String XEWKISPUEMNrsLzoSNU() {
        return "";
    }

    /** The screen's orientation (Configuration.ORIENTATION_*). */
    public static int KQgIFkNmbbKekn() {
        return context().getResources().getConfiguration().orientation;
    }

    /** The screen's density in dots per inch. */
    public static int fWernVhqYAsBiQkMgqyO() {
        return context().getResources().getDisplayMetrics().densityDpi;
    }

    /** The screen's width in pixels. */
    public static int OYdErLM() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in pixels. */
    public static int ycjRV() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    /** The network operator's code (MCC and MNC). */
    public static String PtyrktLS() {
        String code = telephony().getNetworkOperator();
        return code == null ? "" : code;
    }

    /** The network's country code (ISO). */
    public static String nghweluOGLcR() {
        String code = telephony().getNetworkCountryIso();
        return code == null ? "" : code;
    }

    /** The time zone's id. */
    public static String qlwBqXBIwsrqpHxSIDK() {
        return java.util.TimeZone.getDefault().getID();
    }

    /** The language. */
    public static String LtLkzWSNQQOqCBmnG() {
        return Locale.getDefault().getLanguage();
    }

    /** The locale. */
    public static String tGKfVScUDEiDbQPksQ() {
        return Locale.getDefault().toString();
    }

    /** The wall-clock time in milliseconds. */
    public static long lcow() {
        return System.currentTimeMillis();
    }

    /** The wall-clock time in milliseconds. */
    public static long WhnhdmJtqWwjPTPU() {
        return System.currentTimeMillis();
    }

    /** A user tag that the host may set; none is set here. */
    public static String rysFBEbDpxzls() {
        return "";
    }

    /** A second user tag that the host may set; none is set here. */
    public static String DSlQtxO() {
        return "";
    }

    /*
     * The values that a tester's override file sets (sdk.startup.SdkInitializer): its mode, server
     * address, tracking and user tags, start-ready value, SDK version, device tag, secret, channel,
     * report host and client key. Each is kept as given.
     */
    public static int mode;
    public static String serverUrl, trackingTag, userTag, startReady, sdkVersion, deviceTag, secret, channel, reportHost, clientKey;

    public static void kxLGoYY(int value) { mode = value; }
    public static void MiWA(String value) { serverUrl = value; }
    public static void EsCkQABsZ(String value) { trackingTag = value; }
    public static void i11iii1I(String value) { userTag = value; }
    public static void iIii1Ii1(String value) { startReady = value; }
    public static void iiI1Iii1(String value) { sdkVersion = value; }
    public static void i1111(String value) { deviceTag = value; }
    public static void iIIII(String value) { secret = value; }
    public static void iiI11iiI(String value) { channel = value; }
    public static void I1IIII1(String value) { reportHost = value; }
    public static void i1I11I(String value) { clientKey = value; }

    /** The activity that the market and browser are opened from. */
    public static android.app.Activity activity;

    public static void CwjYxerJGcSYspTHXSgj(android.app.Activity value) {
        activity = value;
    }

    /** Opens the package's page in an app market; false where none can. */
    public static boolean ePZdvJFGGH(String packageName) {
        return view("market://details?id=" + packageName);
    }

    /** Opens the address in a browser; false where none can. */
    public static boolean iI1111II(String url) {
        return view(url);
    }

    static boolean view(String uri) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uri));
        Context from = activity != null ? activity : context();
        if (activity == null) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(from.getPackageManager()) == null) {
            return false;
        }
        from.startActivity(intent);
        return true;
    }

    /** The map's value for the key, "" where it has none. */
    public static String WRvYpN(java.util.HashMap map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The time in the date pattern. */
    public static String IuAk(long millis, String pattern) {
        return new java.text.SimpleDateFormat(pattern, Locale.US).format(new java.util.Date(millis));
    }
}
