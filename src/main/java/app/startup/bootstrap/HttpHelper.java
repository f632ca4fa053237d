/*
 * Reports analytics events and runs background form posts. Every report overload funnels into
 * reportEvent, which copies the string params into an object map, logs the name and hands both to
 * EventReporter. reportLevel keeps static progress state, the highest level seen and when the
 * first level came. It reports each new level with the CPU ABI and elapsed time, plus a one-time
 * event gated by a stored preference. fetchUrl posts through TaskExecutor and hands a callback the
 * response URL or an empty string.
 */
package app.startup.bootstrap;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.lorviza.EventReporter;

import app.asset.secure.LogUtils;
import app.asset.secure.PreferenceStore;
import app.asset.secure.TimeTracker;
import app.core.task.TaskExecutor;
import app.http.ApiClient;
import app.http.HttpResponse;

import java.util.HashMap;
import java.util.Map;

public final class HttpHelper {
    /**
     * Set by the first reportLevel call that gets past the level check, and zero until then.
     */
    public static long startTime;

    /**
     * Highest level reported so far, with -1 meaning none yet, so the first call with a level of 0
     * or above passes the check.
     */
    public static int currentLevel = -1;

    public static long getStartTime() {
        return startTime;
    }

    public static void reportSimple(String key) {
        reportKeyValue(key, key);
    }

    public static void reportKeyValue(String key, String value) {
        // The key serves both as the event name and as the single param key.
        Map<String, String> map = new ArrayMap<>(1);
        map.put(key, value);
        report(key, map);
    }

    public static void report(String eventName, Map<String, String> params) {
        reportEvent(eventName, params, false);
    }

    public static void reportEvent(String eventName, Map<String, String> params, boolean now) {
        Map<String, Object> map = new HashMap<>();
        // Null params still report the event, with an empty map.
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{},138), HexDecryptUtils.decrypt(new byte[]{},152) + eventName);
        EventReporter.trackEvent(eventName, map);
    }

    public static void reportLevel(int sdkLevel) {
        // Levels only move forward: a repeated or lower level is ignored, so each level is handled
        // at most once while these static fields live.
        if (sdkLevel <= currentLevel) return;
        currentLevel = sdkLevel;
        if (startTime == 0) startTime = System.currentTimeMillis();
        String event = "";
        // Levels other than 1, 2 and 3 leave event empty, so nothing is reported, though they
        // still raise currentLevel.
        switch (currentLevel) {
            case 1:
                event = HexDecryptUtils.decrypt(new byte[]{},109);
                break;
            case 2:
                event = Base64DecryptUtils.decrypt(new byte[]{},135);
                break;
            case 3:
                event = HexDecryptUtils.decrypt(new byte[]{},40);

                break;
        }
        if (event.length() > 0) {
            Map<String, String> map = new ArrayMap<>(1);
            String abi = Build.CPU_ABI;
            map.put(HexDecryptUtils.decrypt(new byte[]{},37), abi);
            // Elapsed time, capped at ten minutes and rounded down to 100 ms; negative becomes -1.
            long consume = System.currentTimeMillis() - startTime;
            if (consume > 10 * 60 * 1000) {
                consume = 10 * 60 * 1000;
            } else if (consume < 0) {
                consume = -1;
            } else {
                // For example, 12,345 ms becomes 12345 / 100 * 100 = 12,300, while 700,000 ms is
                // over 600,000 and is sent as 600,000.
                consume = consume / 100 * 100;
            }
            String startTimeString = consume + "";
            map.put(HexDecryptUtils.decrypt(new byte[]{},20), startTimeString);
            // When the level's event equals this string, an extra event goes out first with the
            // same params.
            if (event.equals(HexDecryptUtils.decrypt(new byte[]{},248))) {
                report(HexDecryptUtils.decrypt(new byte[]{},29), map);
            }
            report(event, map);
            // Runs only while the stored preference reads 0. It then writes 1 to a preference and
            // reports the time since first launch.
            if (TextUtils.equals(event, Base64DecryptUtils.decrypt(new byte[]{},45)) && PreferenceStore.getInt(Base64DecryptUtils.decrypt(new byte[]{},227), 0) == 0) {
                Map<String, String> daylyMap = new HashMap<>();
                long activeSinceFirstLaunch = TimeTracker.instance().millisSinceFirstLaunch();
                daylyMap.put(HexDecryptUtils.decrypt(new byte[]{},142), activeSinceFirstLaunch + "");
                PreferenceStore.putInt(HexDecryptUtils.decrypt(new byte[]{},254), 1);
                report(Base64DecryptUtils.decrypt(new byte[]{},247), daylyMap);
            }
        }
    }

    /**
     * The post and the handler call both happen inside the runnable given to TaskExecutor, not in
     * this method's caller.
     */
    public static void fetchUrl(final String path, final ResponseHandler handler) {

        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{},111), Base64DecryptUtils.decrypt(new byte[]{},245) + path);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApiClient client = new ApiClient();
                HttpResponse syncResponse = client.postFormSync(path, "");
                final String action = "";
                // Only HTTP 200 hands the response URL to the handler. Any other code gives the
                // handler an empty string, then logs a warning.
                if (syncResponse.getCode() == 200) {
                    final String url = syncResponse.getUrl();
                    LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{},52), HexDecryptUtils.decrypt(new byte[]{},46) + url);
                    if (handler != null) {
                        handler.onResult(syncResponse.getUrl());
                    }
                    return;
                }
                if (handler != null) {
                    handler.onResult(action);
                }

                LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{},12), Base64DecryptUtils.decrypt(new byte[]{},42));

            }
        });
    }

    public interface ResponseHandler {
        public void onResult(String str);
    }

    /** An event with no params other than its name: reportSimple under the name the callers use. */
    public static void report(String key) {
        reportSimple(key);
    }
}
