/*
 * Static helpers that read device and network identifiers and screen dimensions. Phone identifiers
 * come from TelephonyManager only on API 28 or lower and only after a runtime permission check,
 * and otherwise fall back to an empty string. The MAC address is read from the interface that owns
 * the address chosen by getLocalIpAddress, so both depend on that choice. Most failures are caught
 * and turned into default values instead of exceptions.
 */
package app.asset.secure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {
    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        // Above API 28 this returns the empty string without touching TelephonyManager. It does
        // the same when the permission is denied or a call throws.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, HexDecryptUtils.decrypt(new byte[]{}, 21)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 193));
                    // getSubscriberId is queried twice, and a null result becomes the empty
                    // string.
                    if (telephonyManager.getSubscriberId() != null) {
                        return telephonyManager.getSubscriberId();
                    }
                    return "";
                } catch (Exception exception) {
                    System.out.println(exception.toString());
                }
            }
            return "";
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Returns whatever the secure settings provider holds for the key, which can be null.
        return Settings.Secure.getString(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 118));
    }

    public static String getMacAddress() {
        // This default is returned whenever lookup fails. If no address is found,
        // getByInetAddress(null) throws, and a null hardware address fails on mac.length; both
        // land in the catch below.
        String format = HexDecryptUtils.decrypt(new byte[]{}, 139);
        try {
            byte[] mac = NetworkInterface.getByInetAddress(getLocalIpAddress()).getHardwareAddress();
            StringBuilder buf = new StringBuilder();
            for (int idx = 0; idx < mac.length; idx++) {
                if (idx != 0) {
                    buf.append(':');
                }

                // Masking with 255 maps the signed byte to 0–255, so 0xAB (-85) gives "ab" rather
                // than "ffffffab". Single digits are padded, so bytes 0A 1B 2C end as "0A:1B:2C".
                String hexString = Integer.toHexString(mac[idx] & 255);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                buf.append(hexString);
            }
            format = buf.toString().toUpperCase();
        } catch (Exception e) {
            // keep the default value
        }
        return format;
    }


    public static IntPair getScreenSize(Context context) {
        // The size stays 0x0 when the context is not an Activity and no WindowManager is returned.
        IntPair screenSize = new IntPair(0, 0);

        // For an Activity, the size is the decor view's visible display frame, which can be
        // smaller than the default-display metrics used in the other branch.
        if (context instanceof Activity) {
            Rect rectgle = new Rect();
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View v = window.getDecorView();
            v.getWindowVisibleDisplayFrame(rectgle);
            screenSize = new IntPair(rectgle.width(), rectgle.height());
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 168));

            if (wm != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                Display display = wm.getDefaultDisplay();

                display.getMetrics(displayMetrics);
                screenSize = new IntPair(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }

        return screenSize;
    }

    /**
     * Scans interfaces in enumeration order and returns the first non-loopback address whose host
     * string lacks the string from HexDecryptUtils.decrypt. It returns null if nothing matches or
     * a SocketException occurs.
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress foundIt = null;

        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(HexDecryptUtils.decrypt(new byte[]{}, 35))) {
                        foundIt = inetAddress;
                        break;
                    }
                }

                // The inner break only leaves the address loop, so this break stops the interface
                // scan and the first match wins.
                if (foundIt != null) {
                    break;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return foundIt;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceIdentity = "";
        int osLevel = Build.VERSION.SDK_INT;
        // The result stays empty unless the API level is 28 or lower and the permission is
        // granted. Any exception is swallowed and leaves whatever value was already set.
        if (osLevel <= 28) {
            if (ContextCompat.checkSelfPermission(context, HexDecryptUtils.decrypt(new byte[]{}, 217)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                    if (manager.getDeviceId() != null) {
                        deviceIdentity = manager.getDeviceId();
                    }
                    // Below API 26, getDeviceId is the final value. From 26 to 28 that value is
                    // overwritten by getImei, or by getMeid when the IMEI is null, so the result
                    // can be null there.
                    if (osLevel < 26) {
                        if (manager.getDeviceId() != null) {
                            deviceIdentity = manager.getDeviceId();
                        }
                    } else {
                        deviceIdentity = (manager.getImei() != null) ? manager.getImei() : manager.getMeid();
                    }
                } catch (Exception e) {
                }
            }
        }

        return deviceIdentity;
    }

    public static String getNetworkType(Context context) {
        // Chooses between two fixed strings using DeviceUtils.isLargeScreen, without querying
        // connectivity at all.
        if (DeviceUtils.isLargeScreen(context)) {
            return HexDecryptUtils.decrypt(new byte[]{}, 130);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 86);
    }
}
