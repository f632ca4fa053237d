/*
 * Fetches a remote integer configuration and caches it. refreshConfig and fetchConfig lead to
 * requestConfig, which posts device and app parameters to the URL from ConfigStore and passes the
 * reply to handleConfigResponse. A successful reply is saved to PrefsUtil along with its version,
 * its store section goes to ConfigStore, and the next fetch is set one to two days ahead.
 * getConfigMap turns the saved JSON into positive key/value pairs in s_configMap. It reads the
 * preferences only while that cache is empty and falls back to a fixed default map.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.BackgroundHandler;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 196);
    public static final String CONFIG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 87);
    private static final String CONFIG_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 255);
    private static final String TIME_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 139);
    private static final String VERSION_KEY = HexDecryptUtils.decrypt(new byte[]{}, 240);
    /**
     * 172,800,000 ms is two days, the same limit written as a literal in isConfigExpired.
     */
    private static final long EXPIRE_DURATION = 172800000L;
    /**
     * Process-wide cache filled only by getConfigMap. Once it holds entries, later preference
     * writes are not re-read into it.
     */
    private static ConcurrentHashMap<Integer, Integer> s_configMap = new ConcurrentHashMap<>();

    public static void fetchConfigAsync() {
        BackgroundHandler.post(new ConfigFetchTask());
    }

    /**
     * Requests only when isConfigExpired says so. Otherwise it just logs, so repeated calls within
     * the window cost no network traffic.
     */
    public static void refreshConfig() {
        if (isConfigExpired()) {
            requestConfig();
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 170));
        }
    }

    /**
     * Returns the live cache when it is non-empty. Otherwise it parses the saved config's array
     * and returns either the cache or a fresh default map. If the array key is absent,
     * optJSONArray gives null and entries.length() throws, which the catch logs, so the defaults
     * are returned.
     */
    public static Map<Integer, Integer> getConfigMap() {
        try {
            if (!s_configMap.isEmpty()) {
                return s_configMap;
            }
            String storedConfig = PrefsUtil.getConfig();
            if (!TextUtils.isEmpty(storedConfig)) {
                JSONArray entries = new JSONObject(storedConfig).optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 18));
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    int key = entry.optInt(HexDecryptUtils.decrypt(new byte[]{}, 163));
                    int value = entry.optInt(HexDecryptUtils.decrypt(new byte[]{}, 110));
                    // optInt yields 0 for a missing field, so incomplete entries are dropped. For
                    // example {key 2, value 15000} is kept, while {key 0, value 5} is skipped.
                    if (key > 0 && value > 0) {
                        s_configMap.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 154) + e.toString());
        }
        // Callers get the defaults, not an empty map, whenever nothing valid was parsed.
        return s_configMap.isEmpty() ? defaultConfigMap() : s_configMap;
    }

    /**
     * Skips the expiry check but is still subject to the feature switch inside requestConfig.
     */
    public static void fetchConfig() {
        requestConfig();
    }

    private static boolean isConfigExpired() {
        // With no network it reports not expired, so refreshConfig makes no request while offline.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 45));
            return false;
        }
        if (TextUtils.isEmpty(PrefsUtil.getConfig())) {
            return true;
        }
        // Refetch once the scheduled time has passed or lies more than two days ahead
        long nextFetchTime = PrefsUtil.getNextConfigFetchTime();
        // Example: a saved time three days ahead differs by 259,200,000 ms, which exceeds
        // 172,800,000, so it counts as expired.
        return nextFetchTime < System.currentTimeMillis() || nextFetchTime - System.currentTimeMillis() > 172800000L;
    }

    private static void requestConfig() {
        // When the feature switch disables this, no request is made and the saved schedule is left
        // untouched.
        if (FeatureSwitch.isDisabled(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        try {
            Context context = ContextHolder.getContext();
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 151), OaidManager.getInstance().getOaid(context));
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 104), FeatureSwitch.getOsVersion());
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 239), DeviceUtil.getRomVersion(context));
            String flagKey = Base64DecryptUtils.decrypt(new byte[]{}, 25), flagValue = DeviceUtil.isInternationalBuild() ? HexDecryptUtils.decrypt(new byte[]{}, 124) : Base64DecryptUtils.decrypt(new byte[]{}, 203);
            map.put(flagKey, flagValue);
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 131));
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 189), ContextHolder.getAppId());
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 56), FeatureSwitch.getRegion());
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 210), DeviceUtil.getModel());
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 204), FeatureSwitch.getLanguage());
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 191));
            String url = ConfigStore.getInstance().getConfigUrl();
            String response = HttpClient.post(url, map, true);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 96) + url + Base64DecryptUtils.decrypt(new byte[]{}, 31) + response);
            handleConfigResponse(response);
        } catch (IOException e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 156) + e.toString());
        }
    }

    /**
     * Fallback values: key 1 maps to 1000, key 2 to 15000, and key 3 to 900,000 (15 × 60 × 1000).
     */
    private static HashMap<Integer, Integer> defaultConfigMap() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 15 * 60 * 1000);
        return map;
    }

    /**
     * An empty body, a non-zero status field or a JSON parse error all return without
     * rescheduling. Otherwise the next fetch is set to now plus 86,400,000 plus a random 0 to
     * 86,399,999 ms. If now is T, the next fetch falls in [T+1 day, T+2 days).
     */
    private static void handleConfigResponse(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject responseJson = new JSONObject(str);
            if (responseJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 7)) != 0) {
                return;
            }
            String configVersion = responseJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 33));
            JSONObject config = responseJson.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 229));
            // With no config object nothing is saved, yet the fetch time below is still moved
            // forward.
            if (config != null) {
                JSONObject storeConfig = config.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 61));
                if (storeConfig != null) {
                    ConfigStore.getInstance().updateConfig(storeConfig);
                }
                // The whole config object is saved, and getConfigMap later reads its array from
                // this string.
                PrefsUtil.setConfig(config.toString());
                PrefsUtil.setConfigVersion(configVersion);
            }
            // Next fetch between one and two days from now
            PrefsUtil.setNextConfigFetchTime((System.currentTimeMillis() + 86400000L) + new Random().nextInt(86400000));
        } catch (JSONException e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 90) + e.toString());
        }
    }
}
