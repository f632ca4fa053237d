/*
 * Classifies the device's active connection into a NetState and answers questions built on that
 * class. getNetworkType reads the active network and returns 0 when nothing is connected or on any
 * exception, -1 when the network is unmetered, and otherwise the telephony network type.
 * netStateFromType maps that integer to WIFI, MN2G, MN3G, MN4G or NONE. getNetState chains the
 * two, and the name, wifi and allowed-type checks all go through it, so each call queries the
 * system again with no cached state. It also reports the first non-loopback IPv4 address, plain or
 * in Base64, and a five-character subscriber ID prefix.
 */
package app.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NetworkUtils {

    /**
     * 查询一次当前网络状态
     * @param context
     * @return 始终返回true
     */
    public static boolean updateNetState(Context context){
        getNetState(context);
        return true;
    }

    /**
     * Takes the first non-loopback IPv4 address in enumeration order and skips IPv6 addresses. It
     * returns null if there is no such address or if enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface en : Collections.list(NetworkInterface
                    .getNetworkInterfaces())) {
                for (InetAddress enumIpAddr : Collections.list(en
                        .getInetAddresses())) {
                    if (!enumIpAddr.isLoopbackAddress()
                            && enumIpAddr instanceof Inet4Address) {
                        return enumIpAddr.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static String getBase64IpAddress() {
        // A null or empty address gives null, while a failure during encoding gives the empty
        // string.
        String ip = getLocalIpAddress();
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        String result = "";
        try {
            // NO_WRAP keeps the output on one line, and the bytes use the platform default
            // charset.
            String deviceInfo = Base64.encodeToString(ip.getBytes(),
                    Base64.NO_WRAP);
            result = deviceInfo;
        } catch (Exception ex) {

        }
        return result;
    }

    public static String getNetStateName(Context context){
        NetState state = getNetState(context);
        // Returns the enum constant's name, for example "WIFI" or "NONE".
        return state.name();
    }

    /**
     * allowNetType is a flag set interpreted by AdNetType, and each connection class is checked
     * against its own flag. No connection, or a class that is not listed, gives false.
     */
    public static boolean isNetTypeAllowed(final Context context, final int allowNetType){
        NetState type = getNetState(context);
        if(type == NetState.NONE)
            return false;
        if(type==NetState.WIFI)
            return AdNetType.isWifiAllowed(allowNetType);
        else if(type==NetState.MN2G)
            return AdNetType.is2GAllowed(allowNetType);
        else if(type==NetState.MN3G)
            return AdNetType.is3GAllowed(allowNetType);
        else if(type==NetState.MN4G)
            return AdNetType.is4GAllowed(allowNetType);
        else
            return false;
    }

    /**
     * True only when the active network was judged unmetered, which is not limited to a wifi
     * radio.
     */
    public static boolean isWifi(Context context) {
        NetState state = getNetState(context);
        return NetState.WIFI.equals(state);
    }

    /*
     * 将网络类型映射为网络状态：-1 表示非计费网络（WIFI），其余为 TelephonyManager 的网络类型
     */
    public static NetState netStateFromType(int type){
        // Example: -1 maps to WIFI and NETWORK_TYPE_LTE maps to MN4G. The 0 that getNetworkType
        // returns for no connection equals NETWORK_TYPE_UNKNOWN, so it maps to NONE.
        NetState state = NetState.NONE;
        switch (type) {
            case -1:
                state = NetState.WIFI;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                state = NetState.MN2G;
                break;
                // 3G && 3.5G
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                state = NetState.MN3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // NR (5G) is grouped with LTE under MN4G.
            case TelephonyManager.NETWORK_TYPE_NR:
                state = NetState.MN4G;
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                state = NetState.NONE;
                break;
        }
        return state;
    }

    public static NetState getNetState(Context context) {
        int ntype=getNetworkType(context);
        return netStateFromType(ntype);
    }

    /**
     * Keeps the first five characters of the subscriber ID. An empty or shorter ID, or any
     * exception such as a denied permission, leaves the result null.
     */
    public static String getSimOperatorPrefix(Context context){
        String prefix=null;
        try{
            TelephonyManager tManager = (TelephonyManager)(context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 76)));
            String simOperator = tManager.getSubscriberId();
            if(!TextUtils.isEmpty(simOperator)){
                if(simOperator.length()>=5)
                    prefix=simOperator.substring(0, 5);
            }
        }catch (Exception ex){

        }
        return prefix;
    }

    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager =(ConnectivityManager)(context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 87)));
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if(info==null || !info.isConnectedOrConnecting()){
                // NONE
                return 0;
            }
            // From Jelly Bean on, the system decides whether the network is metered. On older
            // releases every network type other than TYPE_WIFI is treated as metered.
            boolean islimited=false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                islimited=connectivityManager.isActiveNetworkMetered();
            } else {
                int type = info.getType();
                if(type!=ConnectivityManager.TYPE_WIFI){
                    islimited=true;
                }
            }
            // Any unmetered network, such as unmetered ethernet, reports -1 and is later classed
            // as WIFI.
            if(!islimited){
                // WIFI
                return -1;
            }else{
                TelephonyManager telephonyManager = (TelephonyManager)(context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 240)));
                // Telephony network type codes are non-negative, so they never collide with -1. A
                // code of 0 (unknown) maps to NONE, the same as no connection.
                int supperType=telephonyManager.getNetworkType();
                return supperType;
            }
        } catch (Exception ex) {
            // Any failure, for example a null service or a missing permission, is reported as no
            // connection.
            return 0;
        }
    }

}
