/*
 * Reads the active network from the system ConnectivityManager and reports either whether any
 * network is up or which kind it is. isNetworkConnected takes its context from ContextHolder,
 * while getNetType takes one from the caller. Both catch every exception, log it and fall back to
 * false or UNKNOWN. getNetType places a connected mobile link into a 2G, 3G, 4G or 5G bucket by
 * its radio subtype.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.util.Logger2;

/**
 * @Description 网络状态工具
 */
public class NetworkUtils {
    private static final String TAG = null;

    /**
     * Raw subtype values 16 to 20 are matched by number in getNetType's switch, next to the
     * TelephonyManager names; each one is placed in exactly one bucket there.
     */
    private static final int SUBTYPE_16 = 16;

    private static final int SUBTYPE_17 = 17;

    private static final int SUBTYPE_18 = 18;

    private static final int SUBTYPE_19 = 19;

    private static final int SUBTYPE_20 = 20;

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        // Stays false when there is no context, no active network, or any exception is thrown.
        boolean result = false;
        Context context = ContextHolder.getContext();
        try {
            if (context != null) {
                // The service is cast directly to ConnectivityManager, so a null service fails on
                // the next call and lands in the catch below.
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 233));
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // 检测网络连接(包含wifi和移动网络)
                    result = networkInfo.isConnectedOrConnecting();
                }
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 108));
        }
        return result;
    }

    /**
     * 获取网络类型
     */
    public static OneTrack.NetType getNetType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 114));
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A link that is only connecting is reported as NOT_CONNECTED, so for the same state
            // isNetworkConnected can return true while this returns NOT_CONNECTED.
            if (info == null || !info.isConnected()) {
                // 无网络连接
                return OneTrack.NetType.NOT_CONNECTED;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return OneTrack.NetType.WIFI;

            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Example: subtype LTE, 18 or 19 gives MOBILE_4G, and 20 gives MOBILE_5G; any
                // subtype not listed, including 0, gives UNKNOWN.
                switch (info.getSubtype()) {

                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case SUBTYPE_16:
                        return OneTrack.NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case SUBTYPE_17:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case SUBTYPE_18:
                    case SUBTYPE_19:
                        return OneTrack.NetType.MOBILE_4G;
                    case SUBTYPE_20:
                        return OneTrack.NetType.MOBILE_5G;
                    default:
                        // 未知
                        return OneTrack.NetType.UNKNOWN;
                }
            }

            // Reached only for types that are neither wifi nor mobile; any other transport falls
            // through to UNKNOWN.
            if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            // Failures, including a null context, are logged with the exception and end in UNKNOWN
            // rather than NOT_CONNECTED.
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 90), e);
        }

        return OneTrack.NetType.UNKNOWN;
    }
}
