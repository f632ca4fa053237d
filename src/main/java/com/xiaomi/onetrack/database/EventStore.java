/*
 * Keeps analytics events in a local SQLite table, with each event's extras stored as an
 * AES-encrypted blob, and hands them back in batches for sending before removing them by id. One
 * instance is created through init or getInstance; its constructor posts an expired-event cleaner
 * to BackgroundHandler, and enqueueInsert posts an EventSaveTask there as well. insert and
 * deleteByIds both lock on the dbHelper object, so a write and a delete never run at the same
 * time. The two also share the SdkGate stopped flag: a successful insert clears it, and
 * deleteByIds sets it by whether any rows remain. encrypt and decrypt derive the same key from
 * Codec's seed, so stored blobs can only be read back while that seed is unchanged.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.SdkGate;
import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.model.Event;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores events in a local SQLite database with encrypted payloads.
 */
public class EventStore {
    private static final String TABLE_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 142);
    private static final String KEY_NAME = HexDecryptUtils.decrypt(new byte[]{}, 184);
    private static final int MAX_ROWS = 300;
    private static final int RETENTION_DAYS = 7;
    private DbHelper dbHelper;
    private static EventStore sInstance;
    /**
     * 1024 * 200 = 204,800 bytes, checked against the encrypted payload, so an event whose
     * ciphertext is 204,801 bytes gets no row.
     */
    private static final int MAX_BLOB_SIZE = 1024 * 200;
    /**
     * 1024 * 300 = 307,200 characters of decrypted extras per batch in queryEvents; the row that
     * crosses the limit is still included.
     */
    private static final int MAX_TOTAL_SIZE = 1024 * 300;
    private static final boolean LOG_ENABLED = false;

    /**
     * Uses the context from ContextHolder, not the one given to init, and queues the cleaner so it
     * runs on the background handler after construction.
     */
    private EventStore() {
        Context context = ContextHolder.getContext();
        dbHelper = new DbHelper(context);
        scheduleCleanup();
    }

    /**
     * Exposes the helper, which insert and deleteByIds also use as their lock object, so outside
     * code reaches the same database and lock.
     */
    public static DbHelper getDbHelper(EventStore store) {
        return store.dbHelper;
    }

    /**
     * sReceiver is static, so the same receiver instance is registered for both actions.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 59));
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 195));
        context.registerReceiver(sReceiver, intentFilter);
    }

    private static BroadcastReceiver sReceiver = new EventReceiver();

    /**
     * A null where clause makes delete remove every row of the table; any failure is printed and
     * swallowed.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 88), null, null);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 236));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening a readable database may create the file and run onCreate before the row count is
     * taken.
     */
    public long getCount() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        long size = DatabaseUtils.queryNumEntries(db, Base64DecryptUtils.decrypt(new byte[]{}, 165));
        return size;
    }

    /**
     * Static bridge to the private insert.
     */
    public static void doInsert(EventStore store, Event event) {
        store.insert(event);
    }

    /**
     * Creation goes through init with ContextHolder's context, so the first call here also
     * registers the receiver.
     */
    public static EventStore getInstance() {
        if (sInstance == null) {
            Context context = ContextHolder.getContext();
            init(context);
        }

        return sInstance;
    }

    /**
     * Invalid events are logged and skipped without touching the database.
     */
    private void insert(Event event) {
        synchronized (this.dbHelper) {
            if (!event.isValid()) {
                Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 38),
                        Base64DecryptUtils.decrypt(new byte[]{}, 146) + event.getEventName());
                return;
            } else {
                SQLiteDatabase database = this.dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 59), event.getAppId());
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 137), ContextHolder.getPackageName());
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), event.getEventName());
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 99), event.getType());
                // The stored time is when the row is written, not when the event happened.
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 182), System.currentTimeMillis());

                // the payload is stored encrypted as a blob
                String extrasStr = event.getExtras().toString();
                // Encryption happens before the size check, so MAX_BLOB_SIZE limits ciphertext
                // length, not JSON length.
                byte[] extrasInBytes = EventStore.encrypt(extrasStr);
                if (extrasInBytes.length > MAX_BLOB_SIZE) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 226));
                    return;
                } else {
                    contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 8), extrasInBytes);
                }

                // SQLite insert returns -1 on failure; in that case no count log, preference or
                // flag update follows.
                long rowNum = database.insert(Base64DecryptUtils.decrypt(new byte[]{}, 35), null, contentValues);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 93) + rowNum);
                if (rowNum != -1) {
                    // The extra count query runs only when debug logging is on.
                    if (Logger2.debugEnabled) {
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 76),
                                HexDecryptUtils.decrypt(new byte[]{}, 37) + this.getCount());
                    }

                    long now = System.currentTimeMillis();
                    // For one specific event name, the insert time is also saved through
                    // PrefsUtil.
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 166).equals(event.getEventName())) {
                        PrefsUtil.saveEventTime(now);
                    }

                    // At least one row now exists, so the stopped flag is cleared; deleteByIds
                    // sets it again once the table is empty.
                    SdkGate.setStopped(false);
                }

            }
        }
    }

    /**
     * Double-checked locking keeps a single instance; registerReceiver runs after the check
     * whether or not this call created it.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (EventStore.class) {
                if (sInstance == null) {
                    sInstance = new EventStore();
                }
            }
        }

        registerReceiver(context);
    }

    /**
     * The row is written later on the background handler, so the caller returns before it exists.
     */
    public synchronized void enqueueInsert(Event event) {
        EventSaveTask task = new EventSaveTask(this, event);
        BackgroundHandler.post(task);
    }

    /**
     * Reads stored events in order; returns null if nothing is available or the first
     * row's priority exceeds the given limit.
     */
    public QueryResult queryEvents(final int contentSize) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.dbHelper.getReadableDatabase();
            // No selection and an ordering argument, so every row is walked in that order.
            cursor = database.query(Base64DecryptUtils.decrypt(new byte[]{}, 127), null, null, null, null, null,
                    HexDecryptUtils.decrypt(new byte[]{}, 230));
            int indexId = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 221));

            int indexSessionId = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 216));
            // These lookups' results are not used.
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 89));

            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 93));
            int indexPriority = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 62));
            int indexExtra = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 34));

            int indexCreateTime = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 189));
            JSONArray jsonArray = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            int itemCount = 0;
            int totalLength = 0; // total String length.
            boolean firstEvent = true;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(indexId);
                cursor.getLong(indexCreateTime);
                cursor.getString(indexSessionId);
                byte[] extrasInBytes = cursor.getBlob(indexExtra);
                String extra = null;
                if (extrasInBytes != null) {
                    extra = EventStore.decrypt(extrasInBytes);
                }

                // Only the first row is compared with contentSize: with contentSize 1 and a
                // first-row value of 2, the method returns null and reads nothing further.
                if (firstEvent) {
                    int contentCount = cursor.getInt(indexPriority);
                    if (contentCount > contentSize) {
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 251),
                                HexDecryptUtils.decrypt(new byte[]{}, 169) + contentSize
                                        + HexDecryptUtils.decrypt(new byte[]{}, 142) + contentCount);
                        return null;
                    }

                    firstEvent = false;
                }

                // A parse failure here leaves the loop through the outer catch, and the method
                // returns null.
                JSONObject extrasJson = new JSONObject(extra);

                try {
                    jsonArray.put(extrasJson);
                    ids.add(id);
                    ++itemCount;
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 88), e);
                }

                // total length is out of limit, don't request any more
                totalLength += extra.length();
                // Example: three rows of 150,000 characters give 150,000 and then 300,000, both
                // under 307,200; the third brings the total to 450,000, so the loop stops with all
                // three in the batch.
                if (totalLength >= MAX_TOTAL_SIZE) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 86) + totalLength);
                    break;
                }
            }

            // No collected rows means an empty table or rows that all failed to add.
            if (ids.size() <= 0) {
                return null;
            }
            boolean hasMore;
            if (cursor.isAfterLast()) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 43));
                hasMore = true;
            } else {
                int contentCount = cursor.getInt(indexPriority);
                hasMore = (contentCount > contentSize);
            }

            return new QueryResult(jsonArray, itemCount, ids, hasMore);
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 144), e);
            clearAll();
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 52), "", e);
        } finally {
            // Runs on every path, including the early null returns inside the loop.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * The cleaner runs on the background handler, not on the caller's thread.
     */
    public void scheduleCleanup() {
        ExpiredEventCleaner cleaner = new ExpiredEventCleaner(this);
        BackgroundHandler.post(cleaner);
    }

    /**
     * Returns the number of rows deleted; a null or empty list returns 0 without opening the
     * database.
     */
    public int deleteByIds(final ArrayList<Long> ids) {
        synchronized (this.dbHelper) {
            if (ids != null && ids.size() != 0) {
                try {
                    SQLiteDatabase database = this.dbHelper.getWritableDatabase();
                    // Starting capacity is 16 plus the first id's length plus one for each id; for
                    // three ids with a first id of 42, that is 16 + 3 * 3 = 25. Longer ids only
                    // make the builder grow.
                    int minimumCapacity = 16 + (ids.get(0).toString().length() + 1) * ids.size();
                    StringBuilder conditionString = new StringBuilder(minimumCapacity);
                    // The condition is a prefix, the first id, a separator before each later id,
                    // and a closing piece, all appended in that order.
                    conditionString.append(HexDecryptUtils.decrypt(new byte[]{}, 121)).
                            append(Base64DecryptUtils.decrypt(new byte[]{}, 47)).append(ids.get(0));
                    for (int i = 1, n = ids.size(); i < n; i++) {
                        conditionString.append(HexDecryptUtils.decrypt(new byte[]{}, 243)).append(ids.get(i));
                    }
                    conditionString.append(HexDecryptUtils.decrypt(new byte[]{}, 235));
                    int deletedCount = database.delete(Base64DecryptUtils.decrypt(new byte[]{}, 79), conditionString.toString(), null);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 114) + deletedCount);
                    EventStore store = getInstance();
                    long remaining = store.getCount();
                    // An empty table sets the stopped flag; any remaining row clears it.
                    if (remaining == 0L) {
                        SdkGate.setStopped(true);
                    } else {
                        SdkGate.setStopped(false);
                    }

                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 30) + remaining);
                    return deletedCount;
                } catch (Exception e) {
                    // Errors are logged and the method falls through to return 0.
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 45) + e);
                }
            }

            return 0;
        }
    }

    /**
     * Opens the database at version 1; onCreate runs its single create statement the first time
     * the file is opened.
     */
    public static class DbHelper extends SQLiteOpenHelper {
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_SESSION_ID = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_CREATE_TIME = null;
        public static final String COLUMN_PRIORITY = null;
        private static final int DB_VERSION = 1;
        private static final String CREATE_TABLE_SQL = null;

        public DbHelper(Context context) {
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 19), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 79));
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }

    }

    /**
     * The key is the bytes of the hex digest of Codec's seed; decrypt derives it the same way, so
     * a blob round-trips only under the same seed and default charset.
     */
    public static byte[] encrypt(String str) {
        byte[] bytes = str.getBytes();
        String keyEnc = DigestUtils.hexDigest(Codec.getSeed());
        byte[] key = keyEnc.getBytes();
        return AesCrypto.encrypt(bytes, key);
    }

    /**
     * Mirror of encrypt: the same key derivation, then the decrypted bytes are read in the default
     * charset.
     */
    public static String decrypt(byte[] extras) {
        String keyEnc = DigestUtils.hexDigest(Codec.getSeed());
        byte[] key = keyEnc.getBytes();
        byte[] decoded = AesCrypto.decrypt(extras, key);
        return new String(decoded);
    }
}
