/*
 * Deletes stored records older than a cutoff set to midnight seven days back. The whole pass holds
 * the lock of the object returned by EventStore.getHelper, so other code synchronizing on it
 * cannot run alongside. It first queries with a where clause and the cutoff, and deletes with the
 * same clause and arguments only if that query found rows. When debug logging is on, it then logs
 * the remaining count. Errors are logged rather than thrown, and the cursor is closed in every
 * case.
 */
package com.xiaomi.onetrack.cleanup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class OldRecordCleaner implements Runnable {
  public final EventStore dbHelper;

  public OldRecordCleaner(EventStore dbHelper) {
    this.dbHelper = dbHelper;
  }

  @Override
  public void run() {
    synchronized (EventStore.getHelper(this.dbHelper)) {
      Cursor cursor = null;
      try {
        SQLiteDatabase db = EventStore.getHelper(dbHelper).getWritableDatabase();
        // midnight, seven days ago
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // A day-of-year below 1 is normalized by the lenient calendar into the previous year; for
        // example, day 3 minus 7 becomes day 361, or 362 after a leap year.
        cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // The millisecond field is not reset, so the cutoff can lie up to 999 ms after midnight.
        long deadline = cal.getTimeInMillis();
        String where = Base64DecryptUtils.decrypt(new byte[]{}, 241);
        String[] selectionArgs = new String[]{
            Long.toString(deadline)
        };
        cursor =
            db.query(Base64DecryptUtils.decrypt(new byte[]{}, 255), new String[]{}, where, selectionArgs,
                null, null, HexDecryptUtils.decrypt(new byte[]{}, 226));
        // The query only tests for matches; the delete returns the number of rows it removed,
        // which is logged.
        if (cursor.getCount() != 0) {
          int count = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 223), where, selectionArgs);
          Logger2.debug(HexDecryptUtils.decrypt(new byte[]{83, 55, 122, 21, 123, 18, 102, 9, 123, 54, 87, 57, 88, 63, 90, 40}, 18),
              HexDecryptUtils.decrypt(new byte[]{}, 177) + count);
        }
        // The total count is only requested when debug logging is enabled.
        if (Logger2.debugEnabled) {
          Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 171),
              HexDecryptUtils.decrypt(new byte[]{}, 33) + this.dbHelper.count());
        }
      } catch (Exception e) {
        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 175),
            Base64DecryptUtils.decrypt(new byte[]{}, 129) + e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }
}
