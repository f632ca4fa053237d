/*
 * Gathers device, network and app facts into static fields and offers package-lookup helpers. init
 * fills the fields in order: it may start an IdFetchTask on the background executor, reads the
 * serial and network type, takes a device id from getOrCreateUuid and derives a hash, encodings,
 * an MD5 and a digest from it, then reads the install id, the system flag and this app's version
 * code. getOrCreateUuid keeps random UUIDs in one private SharedPreferences file, so the same key
 * yields the same id across runs. Most methods first pass their arguments to PatchProxy.a and
 * return the result's b value, skipping their body, when the result's a flag is set.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.SocketTouch;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.EncodingUtils;
import com.xiaomi.gamecenter.sdk.utils.MD5;
import com.xiaomi.gamecenter.sdk.utils.SystemInfoUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class AppDeviceInfo {

    /**
     * Passed to PatchProxy.a by every guarded method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty until init runs; the encoded, hashed and install-id fields below are only refreshed
     * when this ends up non-empty.
     */
    public static String deviceId = "";
    public static String encodedDeviceId = "";
    /**
     * After init it holds the same string as encodedDeviceId.
     */
    public static String encodedDeviceIdValue = "";
    public static String deviceIdMd5 = "";
    /**
     * Set by init on every call from SystemInfoUtils.getSerial, whether or not a device id is
     * found.
     */
    public static String buildSerial;
    public static String installId = "";
    /**
     * Unlike its neighbours it starts as null, and hashDeviceId may also leave it null.
     */
    public static String deviceIdHash;
    public static String deviceIdDigest = "";
    public static String networkType = "";
    /**
     * Not assigned in this class; init only checks it, starting IdFetchTask on each init while it
     * is empty.
     */
    public static String pendingValue;
    /**
     * Zero until init stores this app's own version code, and also zero when that lookup finds no
     * package.
     */
    public static int versionCode;
    public static String fallbackName;
    public static String hostPackageName;
    /**
     * Cache for getChannelId; once non-empty it is returned without touching preferences again.
     */
    private static String channelId;

    static {
        fallbackName = HexDecryptUtils.decrypt(new byte[]{}, 148);
        hostPackageName = HexDecryptUtils.decrypt(new byte[]{}, 21);
        versionCode = 0;
    }

    private AppDeviceInfo() {
    }

    /**
     * Returns 0 when the package is not installed. On API 28 and later it casts getLongVersionCode
     * to int, keeping only the low 32 bits; older releases read the versionCode field.
     */
    public static int getPackageVersionCode(Context context, String str) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context, str}, null, changeQuickRedirect, true, 20, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.a) {
            return ((Integer) proxy.b).intValue();
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(str, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo == null ? 0 : Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
    }

    /**
     * Returns null instead of throwing on any failure, including a missing package.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flag) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context, packageName, new Integer(flag)}, null, changeQuickRedirect, true, 28, new Class[]{Context.class, String.class, Integer.TYPE}, PackageInfo.class);
        if (proxy.a) {
            return (PackageInfo) proxy.b;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flag);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Digests the converted id, then, only if SocketTouch.convert of an empty string gives text, a
     * separator plus that text, using MD5.digestBytes on the bytes in the charset named by the
     * decoded string. Returns null only if that charset is unsupported.
     */
    public static String hashDeviceId(String str) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{str}, null, changeQuickRedirect, true, 18, new Class[]{String.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        String encoded;
        try {
            // Null or empty input skips conversion, and a conversion that throws falls back to the
            // raw input.
            encoded = !TextUtils.isEmpty(str) ? SocketTouch.convert(str) : str;
        } catch (Exception e2) {
            encoded = str;
        }
        String suffix = SocketTouch.convert("");
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(encoded)) {
            stringBuffer.append(encoded);
        }
        if (!TextUtils.isEmpty(suffix)) {
            stringBuffer.append(HexDecryptUtils.decrypt(new byte[]{}, 189));
            stringBuffer.append(suffix);
        }
        try {
            return MD5.digestBytes(stringBuffer.toString().getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 76)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Can be called again; each call refreshes serial, network type, system flag and version code.
     * The device-id steps sit in a catch-all, so a throw part-way leaves the later fields,
     * installId included, at their previous values while the last two assignments still run.
     */
    public static void init(Context context) {
        if (!PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 17, new Class[]{Context.class}, Void.TYPE).a) {
            if (TextUtils.isEmpty(pendingValue)) {
                // init does not wait for this task to finish.
                AppExecutors.getInstance().backgroundExecutor().execute(new IdFetchTask(context));
            }
            buildSerial = SystemInfoUtils.getSerial();
            networkType = getNetworkType(context);
            try {
                deviceId = getDeviceId(context);
                if (!TextUtils.isEmpty(deviceId)) {
                    deviceIdHash = hashDeviceId(deviceId);
                    // Both encoded fields receive the same converted string.
                    encodedDeviceId = encodeString(deviceId);
                    encodedDeviceIdValue = encodedDeviceId;
                    deviceIdMd5 = computeMd5(deviceId);
                    deviceIdDigest = encodeValue(deviceId);
                    installId = getInstallId(context);
                }
            } catch (Throwable th) {
            }
            systemApp = isSystemApp(context);
            versionCode = getPackageVersionCode(context, context.getPackageName());
        }
    }

    /**
     * Checks the system flag of the fixed package named by the decoded string, not necessarily
     * this app, and gives false when that package is not installed.
     */
    public static boolean isSystemApp(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 29, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.a) {
            return ((Boolean) proxy.b).booleanValue();
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // flag 1 is ApplicationInfo.FLAG_SYSTEM
            return (packageManager.getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 118), 0).applicationInfo.flags & 1) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Written by init from isSystemApp.
     */
    public static boolean systemApp;

    /**
     * Looks in the cached field, then ChannelPreference, then reads via ChannelUtil and saves that
     * result, even when empty, before falling back to a fixed default. The default is cached in
     * memory but not saved, so a new process repeats the ChannelUtil read.
     */
    public static String getChannelId(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 33, new Class[]{Context.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = ChannelPreference.get(context, HexDecryptUtils.decrypt(new byte[]{}, 95));
            if (TextUtils.isEmpty(channelId)) {
                String readChannelId = ChannelUtil.readChannelId(context);
                ChannelPreference.put(context, Base64DecryptUtils.decrypt(new byte[]{}, 200), readChannelId);
                if (TextUtils.isEmpty(readChannelId)) {
                    readChannelId = Base64DecryptUtils.decrypt(new byte[]{}, 149);
                }
                channelId = readChannelId;
            }
        }
        return channelId;
    }

    /**
     * Returns an empty string when there is no connected active network or it is neither Wi-Fi nor
     * mobile. For mobile, the subtype code picks one of three fixed labels by TelephonyManager
     * group.
     */
    public static String getNetworkType(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 34, new Class[]{Context.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 145))).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return HexDecryptUtils.decrypt(new byte[]{}, 128);
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subtypeName = activeNetworkInfo.getSubtypeName();
                // Logs the subtype name before classifying it.
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 242) + subtypeName);
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return Base64DecryptUtils.decrypt(new byte[]{}, 60);
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return HexDecryptUtils.decrypt(new byte[]{}, 169);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return HexDecryptUtils.decrypt(new byte[]{}, 34);
                    default:
                        // Codes outside the listed groups compare the subtype name with three
                        // names, case-insensitively; a match returns a fourth label, otherwise the
                        // raw name is returned.
                        return (subtypeName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 54)) || subtypeName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 147)) || subtypeName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 43))) ? HexDecryptUtils.decrypt(new byte[]{}, 225) : subtypeName;
                }
            }
        }
        return "";
    }

    /**
     * Gives an empty string when the lookup fails, whereas getPackageVersionName gives null.
     */
    private static String getCurrentVersionName(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 24, new Class[]{Context.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Reads the int versionCode field on every API level, unlike getPackageVersionCode.
     */
    private static int getCurrentVersionCode(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 25, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.a) {
            return ((Integer) proxy.b).intValue();
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Kept under its own preferences key through getOrCreateUuid, persisting the same way as the
     * device id.
     */
    private static String getInstallId(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 30, new Class[]{Context.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        return getOrCreateUuid(context, Base64DecryptUtils.decrypt(new byte[]{}, 215));
    }

    private static String getDeviceId(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 31, new Class[]{Context.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        return getOrCreateUuid(context, Base64DecryptUtils.decrypt(new byte[]{}, 63));
    }

    /**
     * Ignores the context and returns a fixed decoded string.
     */
    private static String getFallbackValue(Context context) {
        return Base64DecryptUtils.decrypt(new byte[]{}, 121);
    }

    /**
     * Returns the value stored under key, creating and saving a random UUID when it is missing or
     * empty. apply saves in the background, so the new UUID is returned at once.
     */
    private static String getOrCreateUuid(Context context, String key) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context, key}, null, changeQuickRedirect, true, 32, new Class[]{Context.class, String.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 4), Context.MODE_PRIVATE);
        String string = sharedPreferences.getString(key, null);
        if (TextUtils.isEmpty(string)) {
            string = String.valueOf(UUID.randomUUID());
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, string);
            edit.apply();
        }
        return string;
    }

    /**
     * Returns MD5.digest of the value.
     */
    public static String computeMd5(String value) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{value}, null, changeQuickRedirect, true, 22, new Class[]{String.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        } else {
            return MD5.digest(value);
        }
    }

    /**
     * Returns EncodingUtils.encode of the value.
     */
    public static String encodeValue(String value) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{value}, null, changeQuickRedirect, true, 23, new Class[]{String.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        } else {
            return EncodingUtils.encode(value);
        }
    }

    /**
     * Returns SocketTouch.convert of the value, without the empty-input guard used in
     * hashDeviceId.
     */
    private static String encodeString(String value) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{value}, null, changeQuickRedirect, true, 21, new Class[]{String.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        } else {
            return SocketTouch.convert(value);
        }
    }

    /**
     * Version code of the package named by hostPackageName, or 0 if it is not installed.
     */
    public static int getHostVersionCode(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 19, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.a) {
            return ((Integer) proxy.b).intValue();
        }
        int versionCode = getPackageVersionCode(context, hostPackageName);
        return versionCode;
    }

    /**
     * Gives null when the package is missing, since getPackageInfo swallows the failure.
     */
    public static String getPackageVersionName(Context context, String str) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context, str}, null, changeQuickRedirect, true, 27, new Class[]{Context.class, String.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        PackageInfo packageInfo = getPackageInfo(context, str, 0);
        return packageInfo != null ? packageInfo.versionName : null;
    }

    /**
     * This app's own version name, or null if its package lookup fails.
     */
    public static String getVersionName(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 26, new Class[]{Context.class}, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        String str = getPackageVersionName(context, context.getPackageName());
        return str;
    }
}
