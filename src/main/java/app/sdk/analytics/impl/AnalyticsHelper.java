/*
 * Reports app events to UMeng through MobclickAgent, tagging each one with identifiers from the az
 * helper and with duration figures. initSdk should run first: it records startTime, which
 * buildDurationParams subtracts from the current time, and it configures UMeng with the app key
 * and channel from manifest metadata. The report methods build a duration map, and sendEvent
 * merges it over fresh identifiers before calling onEventObject. All state lives in static fields.
 */
package app.sdk.analytics.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.asset.secure.DeviceUtils;
import app.asset.secure.LogUtils;
import app.startup.bootstrap.HttpHelper;
import app.startup.bootstrap.SdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 直接使用 UMeng SDK 上报用户事件
 */
public class AnalyticsHelper {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 167);

    /**
     * Set once by initSdk; buildDurationParams measures elapsed milliseconds from it.
     */
    private static long startTime = 0;
    /**
     * Lets initSdk run its setup only on the first call.
     */
    private static boolean initialized = false;
    /**
     * Replaced with a value from az whenever reportStartEvent receives the one event name it
     * checks for.
     */
    private static String sessionId = "";

    /**
     * 上报事件（附带时长参数）
     */
    public static void reportStartEvent(String paramString) {
        // Only one event name refreshes sessionId. Every event, that one included, is then sent
        // with a duration argument of 0, which buildDurationParams replaces with seconds since
        // HttpHelper's start time.
        if (HexDecryptUtils.decrypt(new byte[]{}, 179).equals(paramString)) {
            sessionId = az.tGKfVScUDEiDbQPksQ();
        }
        sendEvent(paramString, buildDurationParams(paramString, 0));
    }

    public static void reportDuration(String paramString, int stayTime) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 43) + paramString);
        sendEvent(paramString, buildDurationParams(paramString, stayTime));
    }

    /**
     * 上报事件（含额外参数）
     */
    public static void reportDurationWithExtras(String paramString, Map<String, Object> paramMap) {
        // Extras are added after the duration entries, so an extra with the same key replaces
        // them.
        HashMap paramHashMap = buildDurationParams(paramString, 0);
        if (paramMap != null) {
            paramHashMap.putAll(paramMap);
        }
        sendEvent(paramString, paramHashMap);
    }

    /**
     * 构建时长事件参数
     */
    private static HashMap<String, Object> buildDurationParams(String paramString, int durationParam) {
        HashMap hashMap = buildCommonParams(null);
        // Elapsed milliseconds since initSdk, cast to int and clamped at zero so that a clock set
        // backwards gives 0 rather than a negative value.
        int param2 = (int) (System.currentTimeMillis() - startTime);
        int stayTime = param2 >= 0 ? param2 : 0;

        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), stayTime);
        // A zero argument means the value is derived. For example, a HttpHelper start time 125,000
        // ms ago gives 125 seconds.
        if (durationParam == 0) {
            durationParam = (int) (System.currentTimeMillis() - HttpHelper.getStartTime()) / 1000;
        }
        // Durations above 40 are capped: 125 is stored as the number 40, as the string "40", and
        // with a third marker entry. A value of 40 or less is stored as itself, once as an int and
        // once as a string.
        if (durationParam > 40) {
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), 40);
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 28), "" + 40);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 239));
        } else {
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 47), durationParam);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 60), durationParam + "");
        }
        return hashMap;
    }

    /**
     * 构建 UMeng 事件参数（公共参数 + 自定义参数）
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> map) {
        // Identifiers are put first and the caller's entries are copied over them, so a caller key
        // equal to an identifier key wins. The two optional identifiers are added only when az
        // returns non-empty text.
        HashMap<String, Object> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), az.nHfsbuTmvgys());
        if (!TextUtils.isEmpty(az.rysFBEbDpxzls())) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 54), az.rysFBEbDpxzls());
        }
        if (!TextUtils.isEmpty(az.DSlQtxO())) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 166), az.DSlQtxO());
        }
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 50), az.ZppmZu());
        if (map != null) {
            for (String key : map.keySet()) {
                params.put(key, map.get(key));
            }
        }
        return params;
    }

    /**
     * 构建基础公共参数（供时长事件使用）
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> paramMap) {
        // Same shape as buildEventParams but takes string values. buildDurationParams passes null,
        // so only the identifiers are included.
        HashMap<String, Object> sdkParams = new HashMap<>();
        sdkParams.put(HexDecryptUtils.decrypt(new byte[]{}, 192), az.nHfsbuTmvgys());
        if (!TextUtils.isEmpty(az.rysFBEbDpxzls())) {
            sdkParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 233), az.rysFBEbDpxzls());
        }
        if (!TextUtils.isEmpty(az.DSlQtxO())) {
            sdkParams.put(HexDecryptUtils.decrypt(new byte[]{}, 69), az.DSlQtxO());
        }
        sdkParams.put(HexDecryptUtils.decrypt(new byte[]{}, 73), az.ZppmZu());
        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                sdkParams.put(key, paramMap.get(key));
            }
        }
        return sdkParams;
    }

    /**
     * 通用事件发送
     */
    public static void sendEvent(String paramString, Map<String, Object> paramMap) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 170) + paramString + Base64DecryptUtils.decrypt(new byte[]{}, 28) + paramMap);

        // With no context from SdkManager, the event is dropped and nothing signals it.
        Context context = SdkManager.instance().getContext();
        if (context != null) {
            // A null map sends a plain event with no attributes. Otherwise the identifiers are
            // computed again and the map's own entries replace any with the same key.
            if (paramMap != null) {
                MobclickAgent.onEventObject(context, paramString, buildEventParams(paramMap));
            } else {
                MobclickAgent.onEvent(context, paramString);
            }
        }
    }

    /**
     * 初始化 UMeng SDK（只执行一次）
     */
    public static void initSdk(Context context) {

        // The flag is set before any SDK call, so if setup throws, later calls still return early.
        if (initialized) return;
        initialized = true;
        startTime = System.currentTimeMillis();

        UMGameAgent.init(context);
        String appKey = DeviceUtils.getMetaDataString(context,HexDecryptUtils.decrypt(new byte[]{}, 93));
        String channel = DeviceUtils.getMetaDataString(context,HexDecryptUtils.decrypt(new byte[]{}, 56));
        String isloadsale = az.YljoAleCXLD();
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 218) + isloadsale);
        UMConfigure.init(context, appKey, isloadsale, 1, channel);
        // UMeng's own logging is switched on unconditionally.
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // Manual page mode means pages are recorded only through explicit onPageStart and
        // onPageEnd calls on MobclickAgent.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

}
