/*
 * Deletes stored events older than a date cutoff from the EventStore's SQLite database. Afterwards
 * it sets the SDK stop gate from the number of events left. The whole pass runs under the store's
 * database-helper lock, so other code that synchronizes on the same helper cannot interleave with
 * it.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.SdkGate;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

/**
 * 清理从数据库,一周前的数据
 */
public class ExpiredEventCleaner implements Runnable {

    public final EventStore store;

    public ExpiredEventCleaner(EventStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        // The lock is held through the query, the delete, the count and the cursor close.
        synchronized (EventStore.getDbHelper(store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = EventStore.getDbHelper(store).getWritableDatabase();
                Calendar calendar_ = Calendar.getInstance();
                calendar_.setTimeInMillis(System.currentTimeMillis());
                // The cutoff is 00:00:00 on the day seven days before now; milliseconds are not
                // reset. A run on the 10th at 15:30 gives the 3rd at 00:00:00. On 3 January, 3 - 7
                // = -4, and the lenient default Calendar rolls that back to 27 December of the
                // previous year.
                calendar_.set(Calendar.DAY_OF_YEAR, calendar_.get(Calendar.DAY_OF_YEAR) - 7);
                calendar_.set(Calendar.HOUR_OF_DAY, 0);
                calendar_.set(Calendar.MINUTE, 0);
                calendar_.set(Calendar.SECOND, 0);

                long value = calendar_.getTimeInMillis();
                String selection = Base64DecryptUtils.decrypt(new byte[]{}, 194);
                String[] selectionArgs = new String[] { Long.toString(value) };
                cursor = database.query(HexDecryptUtils.decrypt(new byte[]{}, 57),
                        new String[] {},
                        selection,
                        selectionArgs,
                        null,
                        null,
                        Base64DecryptUtils.decrypt(new byte[]{}, 118));
                // The query only tests whether any row matches; the delete reuses the same
                // selection and arguments.
                if (cursor.getCount() != 0) {
                    int deletedRowCount = database.delete(
                            Base64DecryptUtils.decrypt(new byte[]{}, 161), selection,
                            selectionArgs);
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 21) + deletedRowCount);
                }

                long count = EventStore.getInstance().getCount();
                // A count of 0 sets the gate to stopped, and any other count clears it. The count
                // comes from EventStore.getInstance(), not from the store field.
                SdkGate.setStopped(count == 0);
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 19) + count);
            } catch (Exception e) {
                // Failures are logged at debug level only, and the finally block still closes the
                // cursor.
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 34) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
