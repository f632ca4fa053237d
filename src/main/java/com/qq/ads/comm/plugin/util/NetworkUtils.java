/*
 * Android network helpers for the SDK: a connectivity check, a mobile network-type string, and
 * manual HTTP redirect following with a hop limit. getNetworkTypeString can replace an LTE type
 * with code 10013 through getErrorCodeForServiceState, which inspects the telephony service state
 * via isSpecialOperator and getDefaultDataSubId. followRedirects drives an HttpURLConnection
 * through 301/302/303 responses, copying the first connection's timeouts and headers to each hop
 * and reporting events on success or on hitting the limit.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.EventDispatcher;
import com.qq.e.comm.plugin.report.EventParams;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetworkUtils {
    /**
     * Returns 10013 when the service state's text matches isSpecialOperator, otherwise the given
     * code unchanged; a disabled feature or any Throwable also yields the given code. Example: 13
     * in, 10013 or 13 out.
     */
    public static int getErrorCodeForServiceState(Context context, int errorCode) {
        if (SdkContext.getInstance().getFeatureConfig().isServiceStateCheckEnabled()) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 37));
                ServiceState serviceState = null;
                int defaultDataSubId = getDefaultDataSubId();
                if (defaultDataSubId != -1) {
                    // Hidden API: query the service state of the default data subscription
                    try {
                        // The method is looked up by reflection and made accessible; any failure
                        // leaves serviceState null so the public getServiceState() below is used
                        // instead.
                        Method method = TelephonyManager.class.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 96), Integer.TYPE);
                        method.setAccessible(true);
                        serviceState = (ServiceState) method.invoke(telephonyManager, Integer.valueOf(defaultDataSubId));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                if (serviceState == null) {
                    serviceState = telephonyManager.getServiceState();
                }
                // The whole ServiceState is matched through its toString() text.
                if (serviceState == null || !isSpecialOperator(serviceState.toString())) {
                    return errorCode;
                }
                return 10013;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return errorCode;
    }

    public static String getNetworkTypeString() {
        Context context = SdkContext.getInstance().getContext();
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 27))).getActiveNetworkInfo();
            // Only mobile connections are reported
            if (activeNetworkInfo == null || activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                return null;
            }
            int networkType = ((TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 192))).getNetworkType();
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                // NETWORK_TYPE_UNKNOWN (0) falls back to the NetworkInfo subtype.
                networkType = activeNetworkInfo.getSubtype();
            }
            // 13 is TelephonyManager.NETWORK_TYPE_LTE. On API 29+ with the setting absent (default
            // 1), LTE goes through the service-state check, so the result is "13" or "10013".
            if (networkType == 13 && Build.VERSION.SDK_INT >= 29 && SdkContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 171), 1) == 1) {
                return String.valueOf(getErrorCodeForServiceState(context, networkType));
            }
            return "" + networkType;
        } catch (Exception e) {
        }
        return null;
    }

    public static HttpURLConnection followRedirects(HttpURLConnection httpURLConnection) throws IOException {
        if (httpURLConnection == null) {
            return httpURLConnection;
        }
        HttpURLConnection currentConnection = httpURLConnection;
        // Hop limit from settings, default 3.
        int maxRedirects = SdkContext.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{}, 50), 3);
        int connectTimeout = currentConnection.getConnectTimeout();
        int readTimeout = currentConnection.getReadTimeout();
        // Timeouts and request headers are captured from the first connection once and reapplied
        // to every later hop.
        Map<String, List<String>> requestProperties = currentConnection.getRequestProperties();
        int i = 0;
        while (i < maxRedirects) {
            currentConnection.connect();
            int responseCode;
            try {
                responseCode = currentConnection.getResponseCode();
            } catch (IndexOutOfBoundsException e) {
                throw new IOException(e.getMessage());
            }
            if (!isRedirectCode(responseCode)) {
                break;
            }
            String headerField = currentConnection.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 28));
            currentConnection.disconnect();
            // The header value is resolved against the current URL, so relative targets work; the
            // old connection is disconnected first.
            currentConnection = (HttpURLConnection) new URL(currentConnection.getURL(), headerField).openConnection();
            currentConnection.setConnectTimeout(connectTimeout);
            currentConnection.setReadTimeout(readTimeout);
            // Carry the original request headers over to the redirected connection
            if (requestProperties != null) {
                for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
                    String str = entry.getKey();
                    List<String> list = entry.getValue();
                    if (!(list == null || list.isEmpty())) {
                        for (String addRequestProperty : list) {
                            currentConnection.addRequestProperty(str, addRequestProperty);
                        }
                    }
                }
            }
            // The new connection is only connected at the top of the next iteration.
            i++;
        }
        // Reached only when the loop used every hop, so the last opened connection is never
        // checked. Example: limit 3 and three redirects throw here; a limit of 0 skips the loop
        // and throws at once.
        if (i == maxRedirects) {
            EventDispatcher.report(100322, null, Integer.valueOf(maxRedirects));
            throw new IOException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 220)).append(maxRedirects).append(Base64DecryptUtils.decrypt(new byte[]{}, 156)).append(currentConnection.getURL()).toString());
        }
        // i counts redirects followed; the event carries that count plus the first and final URLs.
        if (i > 0) {
            EventParams params = new EventParams();
            String url = httpURLConnection.getURL().toString();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 4), url);
            url = currentConnection.getURL().toString();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 6), url);
            EventDispatcher.report(100342, null, Integer.valueOf(i), params);
        }
        // Either the original connection or the last hop, already connected, so its response can
        // be read directly.
        return currentConnection;
    }

    public static boolean isRedirectCode(int responseCode) {
        // Only 302, 301 and 303 count; 307 and 308 are returned to the caller as ordinary
        // responses.
        return responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 71));
            if (connectivityManager != null) {
                try {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // Both isConnected() and a CONNECTED state are required; a null context,
                    // missing manager or thrown error leaves the result false.
                    if (!(activeNetworkInfo == null || !activeNetworkInfo.isConnected() || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED)) {
                        connected = true;
                    }
                } catch (Throwable t) {
                }
            }
        }
        return connected;
    }

    public static boolean isSpecialOperator(String operatorString) {
        // Null or empty text is false; otherwise true if it contains either of two fixed markers.
        return !TextUtils.isEmpty(operatorString) && (operatorString.contains(Base64DecryptUtils.decrypt(new byte[]{}, 193)) || operatorString.contains(HexDecryptUtils.decrypt(new byte[]{}, 169)));
    }

    public static int getDefaultDataSubId() {
        // SubscriptionManager.getDefaultDataSubscriptionId needs API 24; below that -1 tells the
        // caller to use the plain getServiceState().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return -1;
    }
}
