/*
 * Keeps analytics state in static fields: four identifier strings and a JSON array of parameter
 * records, each written to PreferenceStore whenever it is non-empty. Incoming events go to
 * handleEvent, which either sets the user ID directly or passes the attribute map to handleUpdate
 * to change an identifier or add or replace a record. loadState reads the fields back from
 * storage. report builds one map from these fields and StatsManager's pending parameters and sends
 * it through AnalyticsManager, first running a single pass that removes dated records. report only
 * sends what the fields currently hold, so stored values appear in it only after loadState has
 * run.
 */
package app.analytics.report;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;
import app.asset.secure.PreferenceStore;
import app.asset.secure.TimeSync;
import app.network2.StatsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分析报告器，用于收集和管理应用的分析数据。
 * <p>
 * 此类保存若干标识字段和一组参数记录，
 * 并提供了保存配置、移除过期记录以及发送分析事件的功能。
 */
public class AnalyticsReporter {

    /**
     * AnalyticsReporter 的单例实例。
     */
    public static AnalyticsReporter instance;

    /**
     * 用户 ID。
     */
    public static String userId = "";

    /**
     * 应用版本。
     */
    public static String appVersion = "";

    /**
     * 会话 ID。
     */
    public static String sessionId = "";

    /**
     * 渠道 ID。
     */
    public static String channelId = "";

    /**
     * 是否已经移除过期记录。
     */
    public static boolean pruned = false;

    /**
     * 存储分析记录的 JSONArray。
     */
    public static JSONArray records;

    // -------------------- 静态辅助方法 --------------------
    /**
     * 根据传入的 Map 数据更新缓存的标识字段和参数记录。
     * <p>
     * 处理了多种情况：
     * - 当 Map 中包含对应键时，更新用户 ID 并持久化保存。
     * - 当 Map 中包含分类键时，根据分类更新应用版本、会话 ID 或渠道 ID，并保存。
     * - 当 Map 中包含参数键时，更新或新增 {@link #records} 中的记录并保存。
     *
     * @param dataMap 包含更新信息的 Map 对象。
     */
    public static void handleUpdate(Map<String, Object> dataMap) {
        // The three checks below are independent, so one map can update the user ID, a category
        // field and a record in one call. Any Throwable, such as a ClassCastException from a
        // non-String value or a JSONException, is printed and skips every remaining step.
        try {
            if (dataMap.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 85))) {
                userId = (String) dataMap.get(HexDecryptUtils.decrypt(new byte[]{}, 238));
                saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 42), userId);
            }

            if (dataMap.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 247))) {
                String batch = (String) dataMap.get(HexDecryptUtils.decrypt(new byte[]{}, 37));
                String value = (String) dataMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 229));
                // The category value picks which of the three fields receives the value. If it
                // matches none of them, nothing changes and nothing is saved.
                if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 6), batch)) {
                    appVersion = value;
                    saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 171), appVersion);
                } else if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 43), batch)) {
                    sessionId = value;
                    saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 11), sessionId);
                } else if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 145), batch)) {
                    channelId = value;
                    saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 239), channelId);
                }
            }

            if (dataMap.containsKey(HexDecryptUtils.decrypt(new byte[]{},107))) {
                String batch = (String) dataMap.get(HexDecryptUtils.decrypt(new byte[]{},37));
                // Parts that are missing from the map stay as empty strings, so the stored record
                // always has all four entries.
                String param = "";
                String paramKey = "";
                String paramValue = "";

                if (dataMap.containsKey(Base64DecryptUtils.decrypt(new byte[]{},16))) {
                    param = (String) dataMap.get(HexDecryptUtils.decrypt(new byte[]{},130));
                }

                if (dataMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 48))) {
                    paramKey = (String) dataMap.get(HexDecryptUtils.decrypt(new byte[]{},163));
                }

                if (dataMap.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 115))) {
                    paramValue = (String) dataMap.get(HexDecryptUtils.decrypt(new byte[]{}, 151));
                }

                // 已存在同一标识的记录时就地更新，否则追加新记录
                boolean needAdd = true;
                // Upsert by identifier. If a record's identifying entry equals batch, that
                // record's entries are overwritten in place and the search stops at the first
                // match. For example, with two records where the second matches, the length stays
                // 2; with no match it becomes 3.
                if (records != null && records.length() > 0) {
                    for (int j = 0; j < records.length(); j++) {
                        JSONObject item = (JSONObject) records.get(j);
                        if (item.has(Base64DecryptUtils.decrypt(new byte[]{}, 217)) &&
                                TextUtils.equals(item.getString(HexDecryptUtils.decrypt(new byte[]{}, 112)), batch)) {
                            needAdd = false;
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 252), batch);
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 198), param);
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 40), paramKey);
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 92), paramValue);
                            break;
                        }
                    }
                }
                else if (records == null) {
                    records = new JSONArray();
                }
                if (needAdd) {
                    JSONObject item = new JSONObject();
                    item.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), batch);
                    item.put(HexDecryptUtils.decrypt(new byte[]{}, 197), param);
                    item.put(HexDecryptUtils.decrypt(new byte[]{}, 131), paramKey);
                    item.put(HexDecryptUtils.decrypt(new byte[]{}, 224), paramValue);
                    records.put(item);
                }
                // The whole array is saved again as one JSON string after every upsert, not just
                // the changed record.
                saveIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 43), records.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果字符串不为空，则将其持久化保存。
     *
     * @param key   存储的键。
     * @param value 要保存的字符串值。
     */
    public static void saveIfNotEmpty(String key, String value) {
        // A null or empty value is not written. The previously stored value stays in
        // PreferenceStore even though the static field is now empty, so loadState will bring the
        // old value back.
        if (!TextUtils.isEmpty(value)) {
            PreferenceStore.putString(key, value);
        }
    }

    /**
     * 移除过期的记录。
     * <p>
     * 将记录中存储的日期与当前同步时间的日期逐项比较，已过期的记录从 {@link #records} 中移除。
     * 仅在同步时间可用时执行一次，移除操作需要 Android API level 19 或更高版本。
     */
    public static void removeExpiredRecords() {
        // A time of zero means no synced time is available yet. The method returns before setting
        // pruned, so a later call can still do the pass.
        if (TimeSync.getInstance().getCurrentDate().getTime() == 0) {
            return;
        }
        if (pruned) {
            return;
        }
        // pruned is set before the loop. Once it is true, later calls return immediately, even if
        // the pass removed nothing.
        pruned = true;
        if (records != null && records.length() > 0) {
            for (int j = 0; j < records.length(); j++) {
                try {
                    JSONObject item = (JSONObject) records.get(j);
                    if (item.has(Base64DecryptUtils.decrypt(new byte[]{}, 236))) {
                        String durationString = item.getString(Base64DecryptUtils.decrypt(new byte[]{}, 72));
                        String[] expireSplit = durationString.split(Base64DecryptUtils.decrypt(new byte[]{}, 53));
                        Date currentDate = new Date(TimeSync.getInstance().getCurrentDate().getTime());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 155));
                        String currentString = simpleDateFormat.format(currentDate);
                        String[] currentDateSplit = currentString.split(HexDecryptUtils.decrypt(new byte[]{}, 84));
                        // The three numeric parts are compared in order, with the first part
                        // deciding unless it is equal. For example, a current date of 5,3,10
                        // against a stored date of 5,3,9 differs only in the third part and is
                        // greater, so the record is removed. Equal dates are kept.
                        if (Integer.parseInt(currentDateSplit[0]) > Integer.parseInt(expireSplit[0])
                                || (Integer.parseInt(currentDateSplit[0]) == Integer.parseInt(expireSplit[0]) && Integer.parseInt(currentDateSplit[1]) > Integer.parseInt(expireSplit[1]))
                                || (Integer.parseInt(currentDateSplit[0]) == Integer.parseInt(expireSplit[0]) && Integer.parseInt(currentDateSplit[1]) == Integer.parseInt(expireSplit[1]) && Integer.parseInt(currentDateSplit[2]) > Integer.parseInt(expireSplit[2]))) {
                            // JSONArray.remove exists only from API level 19. On older devices
                            // expired records stay in the array.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                records.remove(j);
                                // Removing an element shifts the later ones down by one.
                                // Decrementing j makes the loop check the element that moved into
                                // this index.
                                j--;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // -------------------- 单例获取方法 --------------------
    /**
     * 获取 AnalyticsReporter 的单例实例。
     *
     * @return AnalyticsReporter 的单例实例。
     */
    public static AnalyticsReporter getInstance() {
        // The instance is created on the first call, and the same one is returned afterwards while
        // the field is not replaced.
        if (instance == null) {
            instance = new AnalyticsReporter();
        }
        return instance;
    }

    // -------------------- 事件处理和参数构建 --------------------
    /**
     * 处理分析事件。
     * <p>
     * 对特定事件更新用户 ID，对另外两类事件交给 {@link #handleUpdate(Map)} 处理。
     *
     * @param eventName 事件名称。
     * @param attributes 事件属性。
     */
    public void handleEvent(String eventName, Map<String, Object> attributes) {
        // The user ID is set only when both the event name and the attribute key match. The update
        // reuses saveIfNotEmpty, so an empty ID is not written to storage.
        if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 60), eventName) && attributes.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 42))) {
            userId = (String) attributes.get(HexDecryptUtils.decrypt(new byte[]{}, 250));
            saveIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 140), userId);
        }
        // This check is independent of the one above, so a single event could run both.
        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 147), eventName)
                || TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 37), eventName)) {
            handleUpdate(attributes);
        }
    }

    /**
     * 构建分析事件参数。
     *
     * @param kind 参数类型。
     * @param key 参数键。
     * @param value 参数值。
     * @return 包含事件参数的 HashMap。
     */
    public HashMap<String, Object> buildParams(int kind, String key, String value) {
        // kind is stored as a boxed Integer, while key and value stay Strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 81), kind);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 213), key);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), value);
        return params;
    }

    // -------------------- 状态加载和报告发送 --------------------
    /**
     * 从持久化存储中加载之前保存的分析状态。
     * <p>
     * 加载用户 ID、应用版本、会话 ID、渠道 ID 和参数记录。
     */
    public void loadState() {
        // A key that was never saved reads as an empty string, which report then leaves out of the
        // map.
        userId = PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 40), "");
        appVersion = PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 23), "");
        sessionId = PreferenceStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 164), "");
        channelId = PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 234), "");
        String recordsString = PreferenceStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 216), "");
        // An empty string or JSON that fails to parse leaves records as it was, possibly null.
        if (recordsString.length() > 0) {
            try {
                records = new JSONArray(recordsString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送分析报告。
     * <p>
     * 构建包含用户 ID、应用版本、会话 ID、渠道 ID、参数记录和待发送的统计参数的 Map，
     * 并通过 {@link AnalyticsManager} 发送。
     *
     * @param time 以字符串形式放入报告的数值。
     */
    public void report(int time) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 152));
        HashMap<String, Object> sendMap = new HashMap<>();
        // The number is converted to its decimal text, for example 42 becomes "42".
        sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 204), "" + time);
        // Each identifier is included only when non-empty, so missing fields are absent from the
        // map rather than sent as blank.
        if (!TextUtils.isEmpty(userId)) {
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 213), userId);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 60), appVersion);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            sendMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), sessionId);
        }
        if (!TextUtils.isEmpty(channelId)) {
            sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 166), channelId);
        }

        if (records != null && records.length() > 0) {
            // Pruning runs only when records exist. The length is checked again afterwards because
            // the pass may have removed every record.
            removeExpiredRecords();
            if (records.length() > 0) {
                sendMap.put(HexDecryptUtils.decrypt(new byte[]{}, 152), records.toString());
            }
        }

        HashMap pendingParams = StatsManager.getInstance().pendingParams;
        if (pendingParams != null && pendingParams.size() > 0) {
            // Pending parameters are added last, so any entry whose key matches one already in
            // sendMap replaces it.
            sendMap.putAll(pendingParams);
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 200) + pendingParams.size());
        }

        AnalyticsManager.getInstance().sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 158), sendMap);
    }
}
