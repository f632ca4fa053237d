package app.device.ids;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sydario.AppFileProvider;

import ad.util.AppContextHolder;
import ad.util.AppLogger;
import ad.util.Md5Util;
import ad.util.PrefsStore;
import ad.util.StringUtils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {
    public static String userAgent = "";
    public static volatile String imei;
    public static volatile String macAddress;
    public static volatile PrefsStore prefs;
    public static volatile int maxDisplaySize;
    public static volatile int minDisplaySize;

    public DeviceInfo() {
    }

    public static Context getApplicationContextSafe(final Context context) {
        return context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static String getPackageName(final Context context) {
        try {
            return context.getPackageName();
        } catch (final Exception unused) {
            return null;
        }
    }

    public static PackageInfo getPackageInfo(final Context context, final String s, final int n) {
        try {
            return context.getPackageManager().getPackageInfo(s, n);
        } catch (final Exception unused) {
            return null;
        }
    }

    public static String getVersionName(final Context context, final String s) {
        final PackageInfo packageInfo = getPackageInfo(context, s, 0);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    public static int getVersionCode(final Context context, final String s) {
        final PackageInfo packageInfo = getPackageInfo(context, s, 0);
        if (packageInfo == null) {
            return -1;
        }
        if (!packageInfo.applicationInfo.enabled) {
            return -2;
        }
        return packageInfo.versionCode;
    }

    public static String getAppVersionName(final Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static int getAppVersionCode(final Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static boolean isPackageInstalled(final Context context, final String s) {
        final PackageInfo packageInfo = getPackageInfo(context, s, 0);
        return packageInfo != null && packageInfo.applicationInfo != null;
    }

    public static boolean launchApp(final Context context, final String s) {
        boolean b = false;
        try {
            final Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(s);
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
                b = true;
            }
        } catch (final Exception ex) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[0], 243), Base64DecryptUtils.decrypt(new byte[0], 14), ex);
        }
        return b;
    }

    public static PrefsStore getPrefs() {
        if (DeviceInfo.prefs == null) {
            synchronized (DeviceInfo.class) {
                if (DeviceInfo.prefs == null) {
                    DeviceInfo.prefs = new PrefsStore(HexDecryptUtils.decrypt(new byte[0], 53));
                }
            }
        }
        return DeviceInfo.prefs;
    }

    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(DeviceInfo.userAgent)) {
            return DeviceInfo.userAgent;
        }
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DeviceInfo.userAgent = WebSettings.getDefaultUserAgent(AppContextHolder.getAppContext());
            } else {
                final WebView webView = new WebView(AppContextHolder.getAppContext());
                final WebSettings settings = webView.getSettings();
                if (settings != null) {
                    DeviceInfo.userAgent = settings.getUserAgentString();
                }
            }
        } catch (final Exception unused) {
        }
        return DeviceInfo.userAgent;
    }


    public static boolean isReadPhoneStatePermitted(final Context context) {
        final int sdk_INT = Build.VERSION.SDK_INT;
        final boolean b = true;
        final boolean b2 = true;
        if (sdk_INT > 28) {
            return false;
        }
        if (sdk_INT == 28 && HexDecryptUtils.decrypt(new byte[0], 128).equals(PropertyReader.getOrNull(Base64DecryptUtils.decrypt(new byte[0], 179)))) {
            return context.checkPermission(HexDecryptUtils.decrypt(new byte[0], 15), android.os.Process.myPid(), android.os.Process.myUid()) == 0 && b2;
        }
        boolean b3 = b;
        if (context.checkPermission(HexDecryptUtils.decrypt(new byte[0], 254), android.os.Process.myPid(), android.os.Process.myUid()) != 0) {
            b3 = false;
        }
        return b3;
    }

    public static String getDeviceModel() {
        return PropertyReader.get(Base64DecryptUtils.decrypt(new byte[0], 92), HexDecryptUtils.decrypt(new byte[0], 222));
    }

    public static String getDeviceName() {
        return PropertyReader.get(Base64DecryptUtils.decrypt(new byte[0], 254), "");
    }

    public static String getNetworkStatus() {
        AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[0], 18), new Object[0]);
        AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[0], 211), new Object[0]);
        if (PropertyReader.getOrNull(HexDecryptUtils.decrypt(new byte[0], 242)) == null && PropertyReader.getOrNull(HexDecryptUtils.decrypt(new byte[0], 241)) == null) {
            return Base64DecryptUtils.decrypt(new byte[0], 253);
        }
        return Base64DecryptUtils.decrypt(new byte[0], 49);
    }

    public static String getDeviceBrand() {
        return PropertyReader.get(HexDecryptUtils.decrypt(new byte[0], 1), "");
    }

    public static String getOsVersion(final Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getLocaleString() {
        if (Locale.getDefault() != null) {
            return Locale.getDefault().toString();
        }
        return "";
    }

    public static String getLanguage() {
        final String language = PropertyReader.get(Base64DecryptUtils.decrypt(new byte[0], 35), "");
        if (TextUtils.isEmpty(language)) {
            return Locale.getDefault().getLanguage();
        }
        return language;
    }

    public static float getDensity(final Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (final Exception ex) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[0], 215), Base64DecryptUtils.decrypt(new byte[0], 58), ex);
            return -1.0f;
        }
    }

    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getMinDisplaySize(final Context context) {
        if (DeviceInfo.minDisplaySize == 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                DeviceInfo.minDisplaySize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            } else {
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[0], 143))).getDefaultDisplay().getRealMetrics(displayMetrics);
                DeviceInfo.minDisplaySize = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
            }
        }
        return DeviceInfo.minDisplaySize;
    }

    public static int getMaxDisplaySize(final Context context) {
        if (DeviceInfo.maxDisplaySize == 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                DeviceInfo.maxDisplaySize = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            } else {
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[0], 142))).getDefaultDisplay().getRealMetrics(displayMetrics);
                DeviceInfo.maxDisplaySize = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
            }
        }
        return DeviceInfo.maxDisplaySize;
    }

    public static String getRegion() {
        String region = PropertyReader.get(HexDecryptUtils.decrypt(new byte[0], 148), "");
        try {
            if (!TextUtils.isEmpty(region)) {
                return region;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Reflective lookup: when the returned list reports a positive size,
                // take the string value of its first element.
                final Class<?> forName = Class.forName(Base64DecryptUtils.decrypt(new byte[0], 75));
                final Object invoke = forName.getMethod(HexDecryptUtils.decrypt(new byte[0], 146)).invoke(null);
                final Class<?> class1 = invoke.getClass();
                final Object size = class1.getMethod(HexDecryptUtils.decrypt(new byte[0], 194)).invoke(invoke);
                if (size instanceof Integer && (Integer) size > 0) {
                    final Object invoke2 = invoke.getClass().getMethod(HexDecryptUtils.decrypt(new byte[0], 27), int.class).invoke(invoke, 0);
                    final Object value = invoke2.getClass().getMethod(Base64DecryptUtils.decrypt(new byte[0], 136)).invoke(invoke2);
                    if (value instanceof String) {
                        region = (String) value;
                    }
                }
            }
        }
        catch (Exception ex) {
            return region;
        }
        try {
            if (TextUtils.isEmpty(region)) {
                region = Locale.getDefault().getCountry();
            }
        }
        catch (Exception ex) {}
        return region;
    }

    public static String getNetworkOperator() {
        return PropertyReader.get(HexDecryptUtils.decrypt(new byte[0], 13), "");
    }

    public static String getAndroidId(final Context context) {
        try {
            return Md5Util.md5(Settings.Secure.getString(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[0], 215)));
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getMacFromInterfaces() {
        try {
            final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return null;
            }
            final String interfaceName = HexDecryptUtils.decrypt(new byte[0], 185);
            byte[] hardwareAddress;
            while (true) {
                if (!networkInterfaces.hasMoreElements()) {
                    return null;
                }
                final NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (networkInterface != null && TextUtils.equals(interfaceName, networkInterface.getName())) {
                    hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress != null && hardwareAddress.length > 0) {
                        break;
                    }
                }
            }
            final StringBuilder sb = new StringBuilder();
            for (final byte b : hardwareAddress) {
                sb.append(String.format(Base64DecryptUtils.decrypt(new byte[0], 116), b));
            }
            // drop the trailing separator
            final int n = sb.length();
            if (n > 0) {
                sb.deleteCharAt(n - 1);
            }
            return sb.toString();
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static int px2dp(final Context context, final float n) {
        return (int)(n / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(final Context context, final float n) {
        return (int)(n * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void installApk(final Context context, final String s) {
        try {
            AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[0], 126), HexDecryptUtils.decrypt(new byte[0], 44));
            final Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[0], 220));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    intent.setDataAndType(AppFileProvider.getUriForFile(context, context.getPackageName() + HexDecryptUtils.decrypt(new byte[0], 185), new File(s)), HexDecryptUtils.decrypt(new byte[0], 136));
                } catch (Exception ex) {
                    AppLogger.logError(HexDecryptUtils.decrypt(new byte[0], 112), Base64DecryptUtils.decrypt(new byte[0], 223), ex);
                    return;
                }
            }
            else {
                intent.setDataAndType(Uri.fromFile(new File(s)), Base64DecryptUtils.decrypt(new byte[0], 153));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            AppLogger.logWarnException(Base64DecryptUtils.decrypt(new byte[0], 215), HexDecryptUtils.decrypt(new byte[0], 38), ex);
        }
    }

    public static String getImei(final Context context) {
        if (TextUtils.isEmpty(DeviceInfo.imei)) {
            final PrefsStore prefs = getPrefs();
            DeviceInfo.imei = prefs.getString(Base64DecryptUtils.decrypt(new byte[0], 192), null);
            if (TextUtils.isEmpty(DeviceInfo.imei)) {
                try {
                    if (context == null) {
                        return null;
                    }
                    if (!isReadPhoneStatePermitted(context)) {
                        return null;
                    }
                    final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[0], 226));
                    if (telephonyManager != null) {
                        DeviceInfo.imei = telephonyManager.getDeviceId();
                    }
                    if (!TextUtils.isEmpty(DeviceInfo.imei)) {
                        prefs.putString(Base64DecryptUtils.decrypt(new byte[0], 255), DeviceInfo.imei);
                    }
                }
                catch (Exception ex) {}
            }
        }
        return DeviceInfo.imei;
    }

    public static String getImeiMd5(final Context context) {
        final String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return Md5Util.md5(imei);
        }
        return null;
    }

    public static String getMacAddressCompat(final Context context) {
        String macFromInterfaces = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return ((WifiManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[0], 106))).getConnectionInfo().getMacAddress();
            }
            macFromInterfaces = getMacFromInterfaces();
        } catch (Exception ex) {
        }
        return macFromInterfaces;
    }

    public static String getMacAddress(final Context context) {
        if (TextUtils.isEmpty(DeviceInfo.macAddress)) {
            final String storedMac = getPrefs().getString(Base64DecryptUtils.decrypt(new byte[0], 223), null);
            DeviceInfo.macAddress = storedMac;
            if (TextUtils.isEmpty(storedMac)) {
                final String macAddressCompat = getMacAddressCompat(context);
                if (!TextUtils.isEmpty(macAddressCompat)) {
                    DeviceInfo.macAddress = Md5Util.md5(macAddressCompat);
                    getPrefs().putString(HexDecryptUtils.decrypt(new byte[0], 49), DeviceInfo.macAddress);
                }
            }
        }
        AppLogger.logInfoText(Base64DecryptUtils.decrypt(new byte[0], 99), new StringBuilder().append(Base64DecryptUtils.decrypt(new byte[0], 30)).append(DeviceInfo.macAddress).toString());
        return DeviceInfo.macAddress;
    }

    public static String getBuildIncremental() {
        String decrypt = Build.VERSION.INCREMENTAL;
        if (TextUtils.isEmpty(decrypt)) {
            decrypt = HexDecryptUtils.decrypt(new byte[0], 74);
        }
        return decrypt;
    }

    public static boolean isNightMode(final Context context) {
        return context != null && (context.getApplicationContext().getResources().getConfiguration().uiMode & 0x30) == 0x20;
    }

    public static boolean isAppForeground(final Application application) {
        final ActivityManager activityManager = (ActivityManager)application.getSystemService(Base64DecryptUtils.decrypt(new byte[0], 213));
        if (activityManager == null) {
            return false;
        }
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
            for (final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo == null) {
                    continue;
                }
                final String processName = runningAppProcessInfo.processName;
                if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, application.getPackageName()) && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int dpToPx(final Context context, final float dp) {
        return dp2px(context, dp);
    }

    /** A pixel coordinate in dp. */
    public static int convertCoordinate(final Context context, final int px) {
        return px2dp(context, px);
    }

    /** 2 for a tablet, 1 for a phone. */
    public static int getDeviceType(final Context context) {
        return app.asset.secure.DeviceUtils.isLargeScreen(context) ? 2 : 1;
    }
}
