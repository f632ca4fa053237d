/*
 * Stores tracking event records in one SQLite table behind a lazily built singleton, and offers
 * insert, batched read, delete and update operations on it. Inserts can be queued through
 * BackgroundHandler, and the constructor also posts an OldRecordCleaner task there. Each public
 * method that reads or changes rows, apart from count(), locks on the shared DatabaseHelper, so
 * these calls run one at a time against the same database. queryEvents returns at most 100 rows
 * that pass shouldRetry, and deleteByIds and markUploaded act on row ids that callers pass in.
 */
package com.xiaomi.onetrack.cleanup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.database.BackgroundHandler;
import com.xiaomi.onetrack.upload.schedule.EventBatch;
import com.xiaomi.onetrack.config.SdkGate;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.model.Event;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

/**
 * 事件存储
 */
public class EventStore {
    private static final String TAG = null;
    private static final String TABLE_NAME = null;
    private static final int MAX_DAYS = 7;
    private static final int MAX_DB_SIZE = 100 * 2048;
    //单次批量大小
    private static final int MAX_BATCH_SIZE = 100;
    //最大重试级别
    private static final int MAX_RETRY_LEVEL = 4;
    private static final int MAX_AGE_SECONDS = 300;
    //数据库操作实例
    private final DatabaseHelper dbHelper;
    //数据库单例
    private static EventStore instance;

    /**
     * Opens the helper on the application context from ContextHolder and queues the cleaner as
     * soon as the store exists, so the first getInstance or init call starts it.
     */
    private EventStore() {
        Context appContext = ContextHolder.getContext();
        dbHelper = new DatabaseHelper(appContext);
        registerCallback();
    }

    /**
     * Static entry point that runs the synchronous, locked insert on the given store and returns
     * the new row id or -1, as insertRecord does.
     */
    public static long insertEvent(EventStore eventStore, EventRecord event) {
        return eventStore.insertRecord(event);
    }

    /**
     * Removes every row, since the where clause is null, without taking the lock itself; its only
     * caller, queryEvents, already holds dbHelper. Failures are printed and swallowed.
     */
    private void deleteAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 71), null, null);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 141));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查询事件
     */
    public EventBatch queryEvents() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // Reads the whole table in the given order with no where clause, so rows that fail
                // shouldRetry are filtered in Java below rather than in SQL.
                cursor = db.query(Base64DecryptUtils.decrypt(new byte[]{}, 131),
                        null, null, null, null, null, HexDecryptUtils.decrypt(new byte[]{}, 243));

                int typeIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 249));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 65));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 11));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 184));
                int eventIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 253));
                int dataIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 239));
                int retryLevelIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 239));

                int count = 0;
                ArrayList<EventRecord> list = new ArrayList<>();
                long currentTimeMillis = System.currentTimeMillis();
                // Skipped rows do not count toward the limit, so a batch can still fill up to 100
                // eligible rows when ineligible ones come first.
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryLevelIndex);
                    long ts = cursor.getLong(eventIndex);
                    if (!shouldRetry(currentTimeMillis, ts, retryCount)) {
                        continue;
                    }

                    int type = cursor.getInt(typeIndex);
                    String data = cursor.getString(dataIndex);

                    EventRecord record = new EventRecord();
                    record.setEventName(data);
                    record.setType(type);
                    record.setTimestamp(ts);
                    record.setRetryCount(retryCount);
                    list.add(record);
                    count++;

                    //超过数据分发值时，停止
                    if (count >= MAX_BATCH_SIZE) {
                        break;
                    }
                }

                // 没有可发送的数据时也视为已查询完毕
                boolean isEnd = true;
                // isEnd stays true for an empty list; for a non-empty list it is true only when
                // the loop ran past the last row of the cursor.
                if (list.size() > 0) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 148) + list.size());
                    if (cursor.isAfterLast()) {
                        //如果已经查询完毕
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 69));
                    } else {
                        isEnd = false;
                    }
                }

                return new EventBatch(count, list, isEnd);
            } catch (SQLiteBlobTooBigException ex) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 21), ex);
                deleteAll();
            } catch (Exception ex) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 238), "", ex);
            } finally {
                //关闭游标
                if (cursor != null) {
                    cursor.close();
                }
            }
            // null means the query failed, which callers must tell apart from an empty EventBatch.
            return null;
        }
    }

    /**
     * Posts a new OldRecordCleaner for this store to BackgroundHandler, so it runs off the calling
     * thread.
     */
    public void registerCallback() {
        BackgroundHandler.post(new OldRecordCleaner(this));
    }

    /**
     * Deletes rows that match a fixed where clause whose single argument is MAX_RETRY_LEVEL (4) as
     * a string; a query with the same clause runs first, so delete is attempted only when at least
     * one row matches.
     */
    public void deleteInvalid() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 199);
                String[] whereArgs = {"" + MAX_RETRY_LEVEL};
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 14),
                        new String[]{}, whereClause, whereArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 29));
                if (cursor.getCount() != 0) {
                    int rowCount = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 177), whereClause, whereArgs);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 104) + rowCount);
                }
                // count() is an extra query, so the row total is computed only when debug logging
                // is on.
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 202) + count());
                }
            } catch (Exception ex) {
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 184) + ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns the row total through DatabaseUtils.queryNumEntries; it takes no lock of its own and
     * is called inside the locked methods for debug output.
     */
    public long count() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, Base64DecryptUtils.decrypt(new byte[]{}, 245));
    }

    public static DatabaseHelper getHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }

    /**
     * 获取数据库实例
     */
    public static EventStore getInstance() {
        // Builds the store on first use through init, handing it ContextHolder's context.
        if (instance == null) {
            init(ContextHolder.getContext());
        }
        return instance;
    }

    /**
     * Double-checked locking on the class, so concurrent first calls create only one EventStore.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    /**
     * Queues an InsertTask on BackgroundHandler and returns at once; if posting throws, the error
     * is logged and this call stores nothing.
     */
    public void insertAsync(Event event) {
        try {
            BackgroundHandler.post(new InsertTask(this, event));
        } catch (Throwable e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 5) + e.getMessage());
        }
    }

    /**
     * 事件插入数据库
     */
    private long insertRecord(EventRecord record) {
        synchronized (dbHelper) {
            try {
                // Invalid records are rejected before the database is opened, returning -1 and
                // logging the record's category.
                if (!record.isValid()) {
                    Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 223) + record.getCategory());
                    return -1;
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // Five columns are filled from the record; any other column gets whatever default
                // the table defines.
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), record.getData());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 224), record.getExtra());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 7), record.getCategory());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 138), Long.valueOf(record.getTimestamp()));
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 171), record.getEventName());

                // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and
                // that value is returned unchanged.
                long rowId = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 53), null, values);

                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 83) + rowId);
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 248) + count());
                }

                return rowId;
            } catch (Throwable e) {
                // Any Throwable, Errors included, is logged and turned into -1.
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 47) + e.getMessage());
            }
            return -1;
        }
    }

    /**
     * 按ID删除数据
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            // Null or empty input returns 0 without opening the database.
            if (ids == null || ids.size() == 0) {
                return 0;
            }

            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Capacity hint only: 16 characters plus, for each id, one separator and as many
                // digits as the first id has. For ids [7, 12, 30] that gives 16 + (1 + 1) * 3 =
                // 22; longer ids just make the builder grow.
                int len = 16 + (1 + Long.toString(ids.get(0)).length()) * ids.size();
                StringBuilder sb = new StringBuilder(len);
                // Builds one where clause from a fixed prefix, the first id, a separator before
                // each further id and a closing suffix, so every id goes into a single delete
                // statement.
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 228));
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 165));
                sb.append(ids.get(0));
                int idSize = ids.size();
                for (int i = 1; i < idSize; i++) {
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 59));
                    sb.append(ids.get(i));
                }
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 107));

                int rowCount = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 94), sb.toString(), null);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 237) + rowCount);
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 108) + count());
                }
                return rowCount;
            } catch (Exception ex) {
                // Errors are logged and 0 is returned, the same value as for empty input, so
                // callers cannot tell a failure from no match.
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 147) + ex);
            }

            return 0;
        }
    }

    /**
     * 在一个事务中按ID逐条更新事件记录
     */
    public void markUploaded(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids != null && ids.size() > 0) {
                    Base64DecryptUtils.decrypt(new byte[]{}, 173);
                    SQLiteDatabase db = null;
                    boolean failed = false;
                    try {
                        try {
                            db = dbHelper.getWritableDatabase();
                            // All per-id statements share one transaction, so either every one is
                            // committed or, after any failure, none is.
                            db.beginTransaction();
                            for (int id : ids) {
                                // Each statement is built with String.format from a template,
                                // three further strings and the integer id; one execSQL runs per
                                // id.
                                String sql = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 66),
                                        HexDecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 24),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 97), id);
                                db.execSQL(sql);
                            }
                            // Success is marked only after the loop finishes; an exception before
                            // this leaves it unmarked, so endTransaction below rolls back.
                            db.setTransactionSuccessful();
                        } catch (Exception ex) {
                            failed = true;
                            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 165) + ex.getMessage());
                        }
                    } catch (Throwable error) {
                        // Reached only by Errors and other non-Exception throwables, since
                        // Exceptions are caught just above; it still ends the transaction and
                        // closes the database before rethrowing to the outer catch, which logs it.
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception ex) {
                                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 243) + ex.getMessage());
                            }
                        }
                        throw error;
                    }
                    // Normal path: endTransaction commits or rolls back depending on
                    // setTransactionSuccessful, then the database is closed; failed only picks
                    // which message is logged if this step throws.
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception ex) {
                            if (failed) {
                                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 164) + ex.getMessage());
                            } else {
                                Logger2.error(HexDecryptUtils.decrypt(new byte[]{15, 107, 38, 73, 39, 78, 58, 85, 39, 106, 11, 101, 4, 99, 6, 116}, 78),
                                        HexDecryptUtils.decrypt(new byte[]{}, 231) + ex.getMessage());
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 167) + t.getMessage());
            }
        }
    }

    /**
     * 通过事件数据重试机制判断
     */
    public boolean shouldRetry(long now, long ts, int retryCount) {
        // Decides whether a stored row may join the next batch: a retry count of 0 or below always
        // passes, 1 to 3 must wait, and 4 or more never passes.
        if (retryCount <= 0) return true;
        if (retryCount < MAX_RETRY_LEVEL) { // less than max.
            // For retryCount 2 the wait is SdkGate.getInterval(1), and the row is held back while
            // the absolute gap between now and ts is below that value.
            int waitTsSecond = SdkGate.getInterval(retryCount - 1);
            if (Math.abs(now - ts) < waitTsSecond) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 数据库操作类
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String CREATE_TABLE_SQL = null;

        private static final int DATABASE_VERSION = 1;
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_LEVEL = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_CREATE_TIME = null;
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_STATUS = null;

        /**
         * Opens the named database at DATABASE_VERSION 1 with the default cursor factory.
         */
        public DatabaseHelper(Context context) {
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 216), null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file is first created, executing a single schema statement.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 176));
        }

        /**
         * Empty, so raising DATABASE_VERSION would open an existing database with its schema
         * unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
