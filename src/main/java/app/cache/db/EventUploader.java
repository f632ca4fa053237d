/*
 * Keeps analytics events in a local SQLite cache and uploads them to a server, either one at a
 * time as they are reported or in batches drained from the cache. A single shared instance holds
 * the database helper, which initialize must create before inserts, deletes or batch uploads can
 * reach storage, and an uploadState flag that marks a batch upload in flight. reportEvent wraps
 * one event in a payload from ReportBuilder, gzips it and posts it, and it stores the event
 * through insertRecord whenever delivery is not confirmed. uploadPending reads cached rows,
 * deletes them by id and posts them together; on a non-success reply it resends through
 * sendPayload, which writes the events back with saveRecords if that also fails. A batch reply
 * with inner code 200 is passed to saveConfig, which fills preference values.
 */
package app.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import okhttp3.Response;

import app.device.DeviceInfo;
import app.network2.StatsManager;
import app.network2.TaskExecutor;
import app.analytics.report.AnalyticsManager;
import app.analytics.report.ReportBuilder;
import app.cache.store.CacheCounter;
import app.startup.bootstrap.SdkManager;
import app.http.HttpClient;
import app.http.HttpResponse;
import app.asset.secure.LogUtils;
import app.asset.secure.PreferenceStore;
import app.asset.secure.TimeSync;
import app.asset.secure.XorStringConstants;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// Handles event upload and database operations.
public class EventUploader {
    /**
     * Shared instance, created on the first getInstance call; the worker tasks below reach storage
     * and the upload flag through it.
     */
    public static EventUploader instance;
    /**
     * Null until initialize runs. insertRecord, deleteRecords and canUpload check it, while
     * countRecords uses it directly and relies on its own catch, returning -1.
     */
    public CacheDatabaseHelper dbHelper;
    /**
     * uploadPending sets this to 1 before queuing its task. It goes back to 0 when the task finds
     * no rows, after a reply with inner code 200, inside sendPayload, or in the task's catch.
     * canUpload refuses a new batch while it is 1.
     */
    public int uploadState = 0; // 0:idle, 1:uploading

    /**
     * Static accessor that the anonymous Runnable in uploadPending uses to reach the helper of
     * this instance.
     */
    public static CacheDatabaseHelper getDbHelper(EventUploader uploader) {
        return uploader.dbHelper;
    }

    // PUBLIC_INTERFACE
    public static EventUploader getInstance() {
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    // PUBLIC_INTERFACE
    /**
     * Report an event - send the event along with context info to the server.
     * @param name Event name.
     * @param map  Event properties map.
     */
    public void reportEvent(String name, Map<String, Object> map) {
        // The whole send runs on TaskExecutor, so reportEvent returns at once. The outcome shows
        // only in logs and in whether a row was cached.
        TaskExecutor.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The base payload must already hold a JSON array under the key read below.
                    // Otherwise getJSONArray throws, the catch runs, and the event is cached.
                    JSONObject json = ReportBuilder.getInstance().buildPayload();
                    // Adds the SDK key, the carrier, TimeSync's current time in milliseconds and
                    // one constant field to the payload before the event is appended.
                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 20), DeviceInfo.getInstance().getSdkKey());
                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), DeviceInfo.getInstance().getCarrier());
                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 194), TimeSync.getInstance().getCurrentDate().getTime());
                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 17));
                    JSONArray array = json.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 37));
                    // The caller's map becomes the single element appended to the payload's event
                    // array.
                    JSONObject item = new JSONObject(map);
                    array.put(item);
                    String data = json.toString();
                    LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 240) + data);
                    // Send HTTP request
                    byte[] compressed = StatsManager.getInstance().gzip(data);
                    String server = StatsManager.getInstance().getAppKey();
                    HttpResponse httpResponse = HttpClient.getInstance().postBytesSync(server, compressed);
                    // The value from getUrl is logged and, when the HTTP status matches, parsed as
                    // the reply JSON.
                    String response = httpResponse.getUrl();
                    LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 1) + server + HexDecryptUtils.decrypt(new byte[]{}, 87) + response);
                    String successCode = HexDecryptUtils.decrypt(new byte[]{}, 165);
                    // The numeric status is turned into a string and compared with the expected
                    // code string. On a mismatch the body is not parsed and the event is cached.
                    if (successCode.equals("" + httpResponse.getCode())) {
                        JSONObject resp = new JSONObject(response);
                        int code = resp.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 245));
                        String msg = resp.optString(HexDecryptUtils.decrypt(new byte[]{}, 192));
                        // Only an inner code of 200 counts as delivered. Any other value caches
                        // the event for a later batch, including 0 when the key is absent, since
                        // optInt defaults to 0.
                        if (code == 200) {
                            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 185) + code + Base64DecryptUtils.decrypt(new byte[]{}, 129) + msg);
                        } else {
                            // Save to database
                            EventUploader.getInstance().insertRecord(name, new JSONObject(map).toString());
                            LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 31) + code + HexDecryptUtils.decrypt(new byte[]{}, 219) + msg);
                        }
                    } else {
                        EventUploader.getInstance().insertRecord(name, new JSONObject(map).toString());
                        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 61));
                    }
                } catch (Throwable t) {
                    // Any Throwable, whether a JSON error or a network exception, falls back to
                    // caching. The event is therefore kept unless insertRecord itself fails.
                    t.printStackTrace();
                    LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 19) + t);
                    EventUploader.getInstance().insertRecord(name, new JSONObject(map).toString());
                }
            }
        });
    }

    /**
     * uploadPending calls this after a batch reply with inner code 200. Each of the three
     * preference keys is written only while it is still empty, so the first non-empty value from
     * the server stays and later replies cannot replace it. An empty value in the reply leaves the
     * key unset for a later attempt.
     */
    public void saveConfig(JSONObject resp) {
        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 71));
        String firstKey = XorStringConstants.decodedText143;
        if (TextUtils.isEmpty(PreferenceStore.getString(firstKey, ""))) {
            String value = resp.optString(HexDecryptUtils.decrypt(new byte[]{}, 114));
            if (!TextUtils.isEmpty(value)) {
                PreferenceStore.putString(firstKey, value);
                LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 197) + value);
            }
        }
        String secondKey = XorStringConstants.decodedText46;
        if (TextUtils.isEmpty(PreferenceStore.getString(secondKey, ""))) {
            String value = resp.optString(HexDecryptUtils.decrypt(new byte[]{}, 17));
            if (!TextUtils.isEmpty(value)) {
                PreferenceStore.putString(secondKey, value);
                LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 252) + value);
            }
        }
        String thirdKey = XorStringConstants.decodedText84;
        if (TextUtils.isEmpty(PreferenceStore.getString(thirdKey, ""))) {
            String value = resp.optString(HexDecryptUtils.decrypt(new byte[]{}, 116));
            if (!TextUtils.isEmpty(value)) {
                PreferenceStore.putString(thirdKey, value);
                LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 182) + value);
            }
        }
        // This block runs only while StatsManager reports the feature disabled, and it needs both
        // reply values to be non-empty. It then stores the integer 1, passes the pair to
        // SdkManager.configure with 0 as the third argument, and sets a boolean preference.
        if (!StatsManager.getInstance().isFeatureEnabled()) {
            String firstValue = resp.optString(HexDecryptUtils.decrypt(new byte[]{}, 59));
            String secondValue = resp.optString(HexDecryptUtils.decrypt(new byte[]{}, 4));
            if (!TextUtils.isEmpty(firstValue) && !TextUtils.isEmpty(secondValue)) {
                PreferenceStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 221), 1);
                SdkManager.instance().configure(firstValue, secondValue, 0);
                PreferenceStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 124), true);
                LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 122) + secondValue + HexDecryptUtils.decrypt(new byte[]{}, 172) + firstValue);
            }
        }
    }

    // Initialize database helper
    public void initialize(Context context) {
        // The helper is created once. Later calls keep the first helper and ignore the new
        // context. The helper is built with schema version 1 and a null cursor factory.
        if (dbHelper == null) {
            String databaseName = HexDecryptUtils.decrypt(new byte[]{}, 147);
            dbHelper = new CacheDatabaseHelper(context, databaseName, null, 1);
        }
    }

    // PUBLIC_INTERFACE
    /**
     * Parse event JSON string to a JSONObject.
     * @param event Event string.
     * @return JSON object.
     */
    public JSONObject parseRecord(String event) {
        // Returns null when event is not valid JSON. If a later step throws, the object is
        // returned as far as it was changed.
        JSONObject json = null;
        try {
            json = new JSONObject(event);
            // When this field is 0 or missing, the stored time is treated as an elapsedRealtime
            // stamp and moved onto the synced wall clock.
            if (json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 238)) == 0) {
                long runtimeTime = json.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 73));
                long currentTime = SystemClock.elapsedRealtime();
                // A stamp of 0, or one not below the current uptime, is left as it is because the
                // elapsed difference would be zero or negative.
                if (runtimeTime > 0 && runtimeTime < currentTime) {
                    // Example: stored stamp 5,000, elapsedRealtime now 65,000, synced clock
                    // 1,000,000. The event is dated 1,000,000 − (65,000 − 5,000) = 940,000.
                    long needTime = TimeSync.getInstance().getCurrentDate().getTime() - (currentTime - runtimeTime);
                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 226), needTime);
                }
            }
            // Two fields are removed before sending, whether or not the time was adjusted.
            json.remove(Base64DecryptUtils.decrypt(new byte[]{}, 102));
            json.remove(HexDecryptUtils.decrypt(new byte[]{}, 162));
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 14) + t);
        }
        return json;
    }

    /**
     * Second attempt for a batch. It posts the same gzipped bytes through the network2 HttpClient
     * to StatsManager.getAppIdentifier. Status 200 ends the upload. Any other status, or any
     * exception, clears uploadState and writes the events back through saveRecords.
     */
    public void sendPayload(byte[] bytes, JSONArray events) {
        try {
            Response response = app.network2.HttpClient.getInstance().post(StatsManager.getInstance().getAppIdentifier(), bytes);
            int code = response.code();
            if (code == 200) {
                uploadState = 0;
                LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 134));
            } else {
                LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 213) + code + HexDecryptUtils.decrypt(new byte[]{}, 114) + response.message());
                uploadState = 0;
                // Insert records back
                saveRecords(events);
            }
        } catch (Throwable t) {
            uploadState = 0;
            t.printStackTrace();
            LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 167) + t);
            saveRecords(events);
        }
    }

    /**
     * Runs the stored insert statement with event and content bound as its two arguments. Without
     * a helper the record is only logged and not saved. SQL errors are logged and swallowed, so
     * callers cannot tell whether the row was written.
     */
    public void insertRecord(String event, String content) {
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 139) + event);
        if (dbHelper == null) {
            LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 128));
            return;
        }
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            String sql = Base64DecryptUtils.decrypt(new byte[]{}, 194);
            database.execSQL(sql, new String[]{event, content});
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 255), t.getMessage());
        }
    }

    /**
     * Returns the first column of the first row of the count query. It returns -1 when the helper
     * is null, the query throws, or the cursor is empty, because getInt then throws into the
     * catch. The cursor is closed in finally. The method locks the same monitor as uploadPending.
     */
    public synchronized int countRecords() {
        int count = -1;
        Cursor query = null;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            String sql = HexDecryptUtils.decrypt(new byte[]{}, 38);
            query = database.rawQuery(sql, null);
            query.moveToFirst();
            count = query.getInt(0);
        } catch (Throwable t) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 10) + t.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return count;
    }

    /**
     * Reinserts each batch element under one fixed event name, so reinserted rows drop the names
     * they were first stored with. Elements must be JSON objects. A non-object element stops the
     * loop, keeping the earlier inserts and skipping the rest.
     */
    public void saveRecords(JSONArray events) {
        LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 220));
        try {
            for (int i = 0; i < events.length(); i++) {
                JSONObject item = events.getJSONObject(i);
                insertRecord(HexDecryptUtils.decrypt(new byte[]{}, 204), item.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 13) + t);
        }
    }

    // PUBLIC_INTERFACE
    /**
     * Upload pending cached events from DB, bundling and sending in batch.
     */
    public synchronized void uploadPending() {
        // canUpload returns true when the upload must wait, so a true result returns here without
        // touching uploadState.
        if (canUpload()) {
            return;
        }
        // Uploading state
        uploadState = 1;
        // The flag is set inside this synchronized method before the task is queued, so a second
        // call sees it in canUpload and returns. The task itself runs outside the lock on
        // TaskExecutor.
        TaskExecutor.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                // Get event records from DB
                String sql = Base64DecryptUtils.decrypt(new byte[]{}, 146) + StatsManager.getInstance().getFlushIntervalSeconds();
                // The query text is completed by appending StatsManager's flush interval in
                // seconds as a number.
                Cursor cursor = EventUploader.getDbHelper(EventUploader.this).getWritableDatabase().rawQuery(sql, null);
                int count = cursor.getCount();
                // An empty result clears the flag and ends the task without building a payload.
                if (count == 0) {
                    cursor.close();
                    uploadState = 0;
                    LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 191));
                    return;
                }
                // unsent holds the batch only between deleting the rows and the post returning. An
                // exception in that window writes the events back. An earlier exception leaves the
                // rows in the table, and a later one is only logged.
                JSONArray unsent = null;
                try {
                    JSONObject json = ReportBuilder.getInstance().buildPayload();
                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), DeviceInfo.getInstance().getSdkKey());
                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 65), DeviceInfo.getInstance().getCarrier());
                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 225), TimeSync.getInstance().getCurrentDate().getTime());
                    // count is the cursor's total row count, read before the rows are iterated.
                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 66), count);
                    JSONArray events = json.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 253));
                    // Each id is appended with a separator after it, and the trailing separator is
                    // removed after the loop. For ids 3, 7 and 9 the result is 3, sep, 7, sep, 9,
                    // with no separator at the end.
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 105)));
                        String eventJson = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 91)));
                        events.put(EventUploader.this.parseRecord(eventJson));
                        sb.append(id + HexDecryptUtils.decrypt(new byte[]{}, 127));
                    }
                    cursor.close();
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    // Delete processed records (by id)
                    EventUploader.this.deleteRecords(sb.toString());
                    // The rows are deleted before the post, so until the response arrives the
                    // batch exists only in memory and in unsent.
                    unsent = events;
                    String data = json.toString();
                    LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 148) + data);
                    // Send HTTP request
                    byte[] compressed = StatsManager.getInstance().gzip(data);
                    String server = StatsManager.getInstance().getAppKey();
                    HttpResponse httpResponse = HttpClient.getInstance().postBytesSync(server, compressed);
                    // After postBytesSync returns, the catch no longer restores rows; delivery
                    // failures from here on go through sendPayload instead.
                    unsent = null;
                    String response = httpResponse.getUrl();
                    LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 174) + server + Base64DecryptUtils.decrypt(new byte[]{}, 203) + response);
                    String successCode = HexDecryptUtils.decrypt(new byte[]{}, 139);
                    if (successCode.equals("" + httpResponse.getCode())) {
                        JSONObject resp = new JSONObject(response);
                        int code = resp.optInt(HexDecryptUtils.decrypt(new byte[]{}, 66));
                        String msg = resp.optString(Base64DecryptUtils.decrypt(new byte[]{}, 214));
                        // Inner code 200 applies the reply's config and clears the flag. A
                        // different inner code, or a mismatched HTTP status, resends the same
                        // compressed bytes through sendPayload, which clears the flag itself.
                        if (code == 200) {
                            // Save config
                            saveConfig(resp);
                            uploadState = 0;
                            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 85) + code + Base64DecryptUtils.decrypt(new byte[]{}, 30) + msg);
                        } else {
                            // Retry through the upload client; records are saved back if that fails too
                            sendPayload(compressed, events);
                        }
                    } else {
                        sendPayload(compressed, events);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    // Clearing the flag here lets the next uploadPending call start even after a
                    // failed batch.
                    uploadState = 0;
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (unsent != null) {
                        saveRecords(unsent);
                    }
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 247) + t);
                }
            }
        });
    }

    // Delete event records from DB (by id)
    public void deleteRecords(String idRange) {
        if (dbHelper == null) {
            LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 67));
            return;
        }
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // idRange is inserted as raw text between the statement's prefix and suffix. It must
            // therefore be the separator-joined id list that uploadPending builds. Errors are
            // logged and swallowed.
            String sql = HexDecryptUtils.decrypt(new byte[]{}, 121) + idRange + HexDecryptUtils.decrypt(new byte[]{}, 220);
            database.execSQL(sql);
            LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 68) + idRange + HexDecryptUtils.decrypt(new byte[]{}, 215));
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 164), t.getMessage());
        }
    }

    // Returns true when an upload should be skipped for now
    public boolean canUpload() {
        // The checks run in order and the first one that fails decides. An upload already in
        // flight returns before any network or clock work.
        if (uploadState == 1) {
            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 8));
            return true;
        }
        // Network availability
        boolean networkAvailable = StatsManager.getInstance().isNetworkAvailable(AnalyticsManager.getInstance().context);
        if (!networkAvailable) {
            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 176));
            return true;
        }
        // Check if time is synced
        boolean timeSynced = TimeSync.getInstance().synced;
        if (!timeSynced) {
            // When the clock is not yet synced, a sync is started and this attempt is skipped. A
            // later call can go ahead once TimeSync.synced is true.
            TimeSync.getInstance().syncTime();
            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 124));
            return true;
        }
        long now = System.currentTimeMillis();
        // The counter is compared with System.currentTimeMillis as a wall-clock stamp, with 0
        // meaning unset.
        long updateTime = CacheCounter.getInstance().counter;
        // Device info missing: wait while the counter is unset or less than a minute old
        if (updateTime == 0 && (TextUtils.isEmpty(DeviceInfo.getInstance().getCarrier()) || TextUtils.isEmpty(DeviceInfo.getInstance().getSdkKey()))) {
            LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 169) + updateTime + Base64DecryptUtils.decrypt(new byte[]{}, 134));
            return true;
        }
        // Example: counter set 30,000 ms ago with an empty carrier means skip, while 90,000 ms ago
        // passes even with an empty carrier. A zero counter with both values present passes,
        // because now − 0 exceeds 60,000.
        if (now - updateTime <= 60000L) {
            if (TextUtils.isEmpty(DeviceInfo.getInstance().getCarrier()) || TextUtils.isEmpty(DeviceInfo.getInstance().getSdkKey())) {
                LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 150));
                return true;
            }
        }
        // Without initialize, uploads stay blocked here, after the earlier checks have run,
        // including any time sync they started.
        if (dbHelper == null) {
            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 129));
            return true;
        }
        return false;
    }
}
