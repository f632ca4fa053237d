/*
 * Keeps a single shared cache of per-key configuration records backed by a SQLite database, and
 * answers typed lookups from it. Writes go through saveEventsAsync, which posts a batch to
 * WorkerHandler; insertEvents then upserts each record in one transaction and sets that key's
 * entry in refreshFlags to true. Reads go through getEntry or findConfigItem, which call
 * loadConfig when the cache lacks the key or its flag is true. loadConfig runs a query task on the
 * worker and waits for it, caches the result and clears the flag. The typed getters then read
 * fields from the record's JSON, or from a matching item in one of its arrays, and fall back to a
 * default when a value is absent or an error occurs.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.WorkerHandler;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager2 {

    private static final String TAG = null;
    private static final int MAX_PERCENT = 100;

    /**
     * Built from the context held at construction time, so ContextHolder must already hold a
     * context before the first getInstance call.
     */
    private DatabaseHelper dbHelper;
    /**
     * Filled only by loadConfig. Callers read it on their own threads, hence the concurrent map.
     */
    private ConcurrentHashMap<String, DataRecord> configCache;
    /**
     * A true entry means insertEvents has written that key since it was last cached, so the next
     * read reloads it. A missing entry counts as not stale.
     */
    private ConcurrentHashMap<String, Boolean> refreshFlags;

    /**
     * Holder idiom: the JVM runs the static initializer once, on first use of get(), so exactly
     * one manager is constructed without explicit locking.
     */
    public static class InstanceHolder {
        private static final ConfigManager2 INSTANCE;

        static {
            INSTANCE = new ConfigManager2();
        }

        public static ConfigManager2 get() {
            return INSTANCE;
        }

    }

    private ConfigManager2() {
        configCache = new ConcurrentHashMap<>();
        refreshFlags = new ConcurrentHashMap<>();
        Context context = ContextHolder.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    public static int parseSampleRate(JSONObject object) {
        return readSampleRate(object);
    }

    /**
     * Static bridges that let other classes reach the private dbHelper and insertEvents of a given
     * manager.
     */
    public static DatabaseHelper getDbHelper(ConfigManager2 manager) {
        return manager.dbHelper;
    }

    public static void doInsertEvents(ConfigManager2 manager, ArrayList list) {
        manager.insertEvents(list);
    }

    public static ConfigManager2 getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The list is copied before posting, so changes the caller makes afterwards do not affect the
     * queued batch.
     */
    public void saveEventsAsync(List<DataRecord> dataRecords) {
        WorkerHandler.post(new BatchInsertTask(this, new ArrayList<>(dataRecords)));
    }

    /**
     * Blocks the calling thread until the posted RecordDeleteTask finishes. Any exception from
     * get() is printed and swallowed, so the caller cannot tell a failure from success.
     */
    public void loadAsync(String eventName) {
        RecordDeleteTask deleteTask = new RecordDeleteTask(this, eventName);
        FutureTask futureTask = new FutureTask<>(deleteTask, null);
        WorkerHandler.post(futureTask);
        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts the whole batch inside one transaction. Null config or value fields are left out of
     * the ContentValues, so an update keeps the stored column and an insert gets the column
     * default.
     */
    private void insertEvents(ArrayList<DataRecord> list) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Built once and bound to each record's key through the selection arguments.
            String where = Base64DecryptUtils.decrypt(new byte[]{}, 177);
            for (DataRecord config : list) {
                ContentValues cv = new ContentValues();
                cv.put(Base64DecryptUtils.decrypt(new byte[]{}, 247), config.key);
                cv.put(HexDecryptUtils.decrypt(new byte[]{}, 91), Long.valueOf(config.timestamp));
                if (config.config != null) {
                    cv.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), config.config.toString());
                }
                if (config.value != null) {
                    cv.put(Base64DecryptUtils.decrypt(new byte[]{}, 31), config.value);
                }
                // 检查记录是否已存在
                long count = DatabaseUtils.queryNumEntries(db, Base64DecryptUtils.decrypt(new byte[]{}, 149), where, new String[]{config.key});

                if (count > 0) {
                    // 记录已存在，执行更新操作
                    int rowsAffected = db.update(HexDecryptUtils.decrypt(new byte[]{}, 19), cv, where, new String[]{config.key});
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 58) + rowsAffected);
                } else {
                    // 记录不存在，执行插入操作
                    long id = db.insert(Base64DecryptUtils.decrypt(new byte[]{}, 0), null, cv);
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 198) + id);
                }
                // Marks the key stale so the next getEntry or findConfigItem reloads it from the
                // database instead of serving the old cached copy.
                refreshFlags.put(config.key, true);
            }
            // Reached only when every record in the batch succeeded; otherwise the transaction
            // ends unmarked and all of the batch's rows are rolled back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 199), e);
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e1) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 149) + e1);
                }
            }
            return;
        } catch (Throwable t) {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e1) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 20) + e1);
                }
            }
            throw t;
        }
        // Normal path: ending a transaction marked successful commits the batch.
        try {
            db.endTransaction();
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 85) + e);
        }
    }

    /**
     * Returns the first object in the record's JSON array whose string field equals param. Returns
     * null on empty arguments, a missing record, config or array, no match, or any exception.
     */
    private JSONObject findConfigItem(String id, String param) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(param)) {
            return null;
        }
        try {
            // && binds tighter than ||, so a reload happens when the key is not cached or its flag
            // is true. A cached key with flag false or no flag is served from cache.
            if (configCache.get(id) == null || refreshFlags.containsKey(id) && refreshFlags.get(id)) {
                loadConfig(id);
            }
            DataRecord record = configCache.get(id);
            if (record != null && record.config != null) {
                JSONArray array = record.config.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 227));
                if (array != null) {
                    // Scans in order and returns on the first match, so later items with the same
                    // field value are never seen.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        if (TextUtils.equals(param, item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 133)))) {
                            if (Logger2.debugEnabled) {
                                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 141),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 121) + (item != null ? item.toString() : ""));
                            }
                            return item;
                        }
                    }
                }
                return null;
            }
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 162) + e.toString());
        }
        return null;
    }

    /**
     * Returns "" when there is no entry, but returns null when an entry exists whose value is
     * null.
     */
    public String getStringValue(String key) {
        DataRecord entry = getEntry(key);
        if (entry != null) {
            return entry.value;
        }
        return "";
    }

    public int getIntValue(String key) {
        DataRecord entry = getEntry(key);
        if (entry != null && entry.config != null) {
            return entry.config.optInt(HexDecryptUtils.decrypt(new byte[]{}, 150));
        }
        return 0;
    }

    /**
     * A failed reload is only logged. Whatever the cache then holds is returned: the earlier,
     * possibly stale record, or null if none was ever loaded.
     */
    public DataRecord getEntry(String key) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 252) + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 43),
                HexDecryptUtils.decrypt(new byte[]{}, 190) + refreshFlags
                        + HexDecryptUtils.decrypt(new byte[]{}, 240) + String.valueOf(configCache.get(key)));
        try {
            // 缓存中没有或已标记需要刷新时重新加载
            if (configCache.get(key) == null || refreshFlags.containsKey(key) && refreshFlags.get(key)) {
                loadConfig(key);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 71) + e.getMessage());
        }
        return configCache.get(key);
    }

    /**
     * Returns false when the key, its config or the named field is missing, or when an error
     * occurs.
     */
    public boolean getBooleanValue(String key, String name) {
        try {
            DataRecord record = getEntry(key);
            if (record != null && record.config != null && record.config.has(name)) {
                return record.config.optBoolean(name);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 246) + e.toString());
        }
        return false;
    }

    /**
     * Uses the strict getBoolean, so an absent field or one that cannot be read as a boolean
     * throws. The exception is caught, and defaultValue is returned.
     */
    public boolean getBooleanConfig(String id, String param, String name, boolean defaultValue) {
        try {
            JSONObject record = findConfigItem(id, param);
            if (record == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 151));
                return defaultValue;
            }
            return record.getBoolean(name);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 8) + e.toString());
        }
        return defaultValue;
    }

    public String getConfigString(String key) {
        DataRecord record = getEntry(key);
        if (record != null && record.config != null) {
            return record.config.optString(Base64DecryptUtils.decrypt(new byte[]{}, 234));
        }
        return "";
    }

    /**
     * Unlike the other typed getters, the first two parameters here are the record key and then
     * the value matched against each array item.
     */
    public String getStringConfig(String key, String id, String name, String defaultValue) {
        try {
            JSONObject jsonObject = findConfigItem(key, id);
            if (jsonObject == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 142));
                return defaultValue;
            }
            return jsonObject.getString(name);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 86) + e.toString());
        }
        return defaultValue;
    }

    /**
     * getInt throws on an absent or non-numeric field, which ends in defaultValue. A numeric
     * string such as "7" is coerced to 7.
     */
    public int getIntConfig(String id, String param, String name, int defaultValue) {
        try {
            JSONObject record = findConfigItem(id, param);
            if (record == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 224));
                return defaultValue;
            }
            return record.getInt(name);
        } catch (Exception e) {
            // 日志记录异常信息
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 217),
                    Base64DecryptUtils.decrypt(new byte[]{}, 116) + e.toString());
        }
        // 如果捕获到异常，返回默认值
        return defaultValue;
    }

    /**
     * Same lookup and fallback as getIntConfig, but reads the field with getLong.
     */
    public long getLongConfig(String id, String param, String name, long defaultValue) {
        try {
            JSONObject record = findConfigItem(id, param);
            if (record == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 153));
                return defaultValue;
            }
            return record.getLong(name);
        } catch (Exception e) {
            // 日志记录异常信息
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 36) + e.toString());
        }
        // 如果捕获到异常，返回默认值
        return defaultValue;
    }

    /**
     * Same lookup and fallback as getIntConfig, but reads the field with getDouble.
     */
    public double getDoubleConfig(String id, String param, String name, double defaultValue) {
        try {
            JSONObject record = findConfigItem(id, param);
            if (record == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 222));
                return defaultValue;
            }
            return record.getDouble(name);
        } catch (Exception e) {
            // 日志记录异常信息
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 64),
                    HexDecryptUtils.decrypt(new byte[]{}, 155) + e.toString());
        }
        // 如果捕获到异常，返回默认值
        return defaultValue;
    }

    /**
     * Runs the query on the worker and waits on the calling thread for up to 5 seconds. A timeout
     * or failure is logged and leaves the cache and flags unchanged. A null result also changes
     * nothing, so the next read tries again.
     */
    public void loadConfig(String eventName) {
        RecordQueryTask task = new RecordQueryTask(this, eventName);
        FutureTask futureTask = new FutureTask<>(task);
        WorkerHandler.post(futureTask);
        try {
            // 等待查询任务完成并获取结果，设置超时为5秒
            DataRecord dataRecord = (DataRecord) futureTask.get(5, TimeUnit.SECONDS);
            // 如果获取到有效的 DataRecord
            if (dataRecord != null) {
                // 将数据记录存入缓存
                configCache.put(eventName, dataRecord);
                // 设置刷新标志为 false
                refreshFlags.put(eventName, false);
                // 如果日志级别允许，记录缓存内容
                if (Logger2.debugEnabled) {
                    Logger2.debug(
                            Base64DecryptUtils.decrypt(new byte[]{}, 236),
                            Base64DecryptUtils.decrypt(new byte[]{}, 73) + eventName +
                                    HexDecryptUtils.decrypt(new byte[]{}, 216) +
                                    dataRecord.toString()
                    );
                }
            }
        } catch (Exception e) {
            // 记录异常信息
            Logger2.error(
                    Base64DecryptUtils.decrypt(new byte[]{}, 219),
                    Base64DecryptUtils.decrypt(new byte[]{}, 42) + e.toString()
            );
        }
    }

    /**
     * Reads the rate field and keeps it only if it lies in 0..100 inclusive; an absent field gives
     * 100. For example, 40 gives 40, while 150 or -5 both give 100.
     */
    private static int readSampleRate(JSONObject config) {
        int sampleRate = 100;
        try {
            int rate = config.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 168), 100);
            // 验证采样率是否在合法范围内
            if (rate >= 0) {
                if (rate <= 100) {
                    sampleRate = rate; // 合法范围内，使用该采样率
                }
            }
        } catch (Exception e) {
            // 记录异常信息
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 159),
                    Base64DecryptUtils.decrypt(new byte[]{}, 208) + e.getMessage());
        }
        return sampleRate;
    }

    /**
     * Loads the record only when it is not cached, though getIntConfig below may reload a stale
     * one. It returns the matching item's rate field. When that is -1, because no item matches or
     * the field is missing, it returns the record's expiry. For example, an item holding 30
     * returns 30.
     */
    public long getSampleRate(String key, String name) {
        // 检查 key 是否为空
        if (TextUtils.isEmpty(key)) return 100;
        try {
            // 如果配置缓存中没有对应的键，则加载配置
            if (configCache.get(key) == null) {
                loadConfig(key);
            }
            // 如果配置缓存中存在对应的键
            if (configCache.get(key) != null) {
                // 先从指定配置项中获取采样率，如果没有，则使用缓存记录中的值
                int rate = getIntConfig(key, name, Base64DecryptUtils.decrypt(new byte[]{}, 44), -1);
                // -1 is the sentinel passed as the default, so an item whose field really holds -1
                // also falls back to expiry.
                if (rate == -1) {
                    DataRecord record = configCache.get(key);
                    if (record != null) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 116) + record.expiry);
                        return record.expiry;
                    }
                }
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 25) + rate);
                return rate;
            }
        } catch (Exception e) {
            // 记录异常信息
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 109) + e.toString());
        }

        // 如果无法获取采样率或发生异常，记录日志并返回默认值
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 191));
        // Reached for an empty key, a record that still cannot be loaded, or an exception.
        return 100;
    }
}
