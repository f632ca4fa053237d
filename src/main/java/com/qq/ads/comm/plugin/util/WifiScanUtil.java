/*
 * Collects Wi-Fi scan results once per process into a cached list of strings. Each string is built
 * from an access point's BSSID and signal level, strongest first and capped at a caller-given
 * count. Callers without the permission checked by PermissionUtil get null even when a list is
 * cached. The time taken to fetch the results is reported as a bucketed event, and getWifiJson
 * forwards the context to gdtadv.getobjresult.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.event.EventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import yaq.gdtadv;

public class WifiScanUtil {

    /**
     * volatile lets the unsynchronized first check in getWifiScanList see a list published by
     * another thread. Every caller gets this same list instance.
     */
    public static volatile List<String> cachedWifiList;

    public static String getWifiJson(Context context) {
        return (String) gdtadv.getobjresult(250, 1, context);
    }

    /**
     * 扫描wifi列表
     *
     * @param maxAmount Wifi列表最大数量
     */
    public static List<String> getWifiScanList(Context context, int maxAmount) {
        List<String> list = null;
        if (PermissionUtil.hasCallingPermission(context)) { // 进程内只扫描一次wifi，之后直接读取缓存数据
            if (cachedWifiList == null) {
                synchronized (WifiScanUtil.class) {
                    // Rechecked under the lock so a thread that waited does not fetch a second
                    // time.
                    if (cachedWifiList != null) {
                        list = cachedWifiList;
                    } else {
                        List<String> wifiScanList = new ArrayList<String>();
                        try {
                            long startTime = System.currentTimeMillis();
                            WifiManager wifiManager = (WifiManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 243));
                            List<ScanResult> wifiScanResultList = wifiManager.getScanResults();
                            // The timing covers both the service lookup and getScanResults.
                            int costTime = (int) (System.currentTimeMillis() - startTime);

                            reportScanCost(costTime);

                            // Returning here skips the assignment below, so cachedWifiList stays
                            // null and the next call fetches again.
                            if (wifiScanResultList == null || wifiScanResultList.size() == 0) {
                                return list;
                            }

                            Collections.sort(wifiScanResultList, new ScanResultComparator());
                            for (int i = 0; i < wifiScanResultList.size(); i++) {
                                ScanResult wifi = wifiScanResultList.get(i);

                                Logger2.debug(wifi.SSID + Base64DecryptUtils.decrypt(new byte[]{}, 247)
                                        + wifi.BSSID + Base64DecryptUtils.decrypt(new byte[]{}, 54)
                                        + wifi.level, new Object[0]);

                                wifiScanList.add(wifi.BSSID.replace(HexDecryptUtils.decrypt(new byte[]{}, 152),"").toUpperCase()
                                        + Base64DecryptUtils.decrypt(new byte[]{}, 0) + wifi.level);
                                // Stops after maxAmount entries; with maxAmount zero or negative
                                // the check never matches and every result is kept.
                                if ((i + 1) == maxAmount) {
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 218) + e.getMessage(), new Object[0]);
                        }
                        // An exception part way through still caches the entries added so far,
                        // possibly an empty list.
                        cachedWifiList = new ArrayList<String>(wifiScanList);
                    }
                }
            }
            if (cachedWifiList != null) {
                list = cachedWifiList;
            }
        }

        return list;
    }

    public static void reportScanCost(int scanCost) {
        if (scanCost > 100) {
            int resultCost;
            if (scanCost > 100 && scanCost <= 1000) {
                resultCost = scanCost / 100;
            } else {
                // Buckets: 101 to 1000 ms give 1 to 10 (350 gives 3), and anything above 1000 ms
                // gives whole seconds plus 10 (2500 gives 12). 100 ms or less reports nothing.
                resultCost = scanCost / 1000 + 10;
            }
            EventDispatcher.report(9120001, null, Integer.valueOf(resultCost));
        }
    }

    // 按信号强度从强到弱排序
    public static class ScanResultComparator implements Comparator {
        public ScanResultComparator() {
        }

        @Override
        public int compare(Object obj, Object obj2) {
            // Subtracting levels sorts in descending order. For levels -40 and -70, compare gives
            // -30, so -40 comes first.
            return ((ScanResult) obj2).level - ((ScanResult) obj).level;
        }
    }

}
