/*
 * Looks up one stored row by its id and turns it into a DataRecord. The database comes from
 * ConfigManager2.getDbHelper on the given dbHelper. Being a Callable, the lookup can be submitted
 * to an executor and its result read later. A missing row and any Exception both give null, and
 * the cursor is closed on every exit path.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordQueryTask implements Callable {
    public final ConfigManager2 dbHelper;
    public final String recordId;

    public RecordQueryTask(ConfigManager2 dbHelper, String recordId) {
        this.dbHelper = dbHelper;
        this.recordId = recordId;
    }


    /**
     * Returns the first matching row or null. Callers cannot tell a missing row from a failed
     * query.
     */
    public DataRecord queryRecord() throws Exception {
        Cursor cursor = null;
        DataRecord dataRecord = null;
        try {
            String[] args = {recordId};
            // The selection string binds recordId through args rather than building it into the
            // SQL text.
            cursor = ConfigManager2.getDbHelper(dbHelper).getWritableDatabase()
                    .query(Base64DecryptUtils.decrypt(new byte[]{}, 254), null,
                            HexDecryptUtils.decrypt(new byte[]{}, 49),
                            args, null, null, null);
            int keyIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 145));
            int configIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 147));
            int valueIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 129));
            int timestampIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 90));
            // Only the first row is read; any further matching rows are ignored.
            if (cursor.moveToNext()) {
                dataRecord = new DataRecord();
                dataRecord.key = cursor.getString(keyIndex);
                String configStr = cursor.getString(configIndex);
                // A null or empty config column leaves config null, and parseSampleRate then
                // receives null. Malformed JSON makes the JSONObject constructor throw, which
                // lands in the catch below and returns null.
                if (!TextUtils.isEmpty(configStr)) {
                    dataRecord.config = new JSONObject(configStr);
                }
                // expiry is derived from the parsed config, so it depends on config having been
                // set just above.
                dataRecord.expiry = ConfigManager2.parseSampleRate(dataRecord.config);
                dataRecord.value = cursor.getString(valueIndex);
                dataRecord.timestamp = cursor.getLong(timestampIndex);
            }
        } catch (Exception e) {
            // Any Exception is logged and the cursor closed before returning null, so a partly
            // built record is discarded.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 224), e.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 168));
                }
            }
            return null;
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 83));
                }
            }
            throw t;
        }
        // Success path: the cursor is closed before returning, and a failure to close is only
        // logged, so the record is still returned.
        if (dataRecord != null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 52));
                }
            }
            return dataRecord;
        }
        // no matching row
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 57));
            }
        }
        return null;
    }

    /**
     * Delegates to queryRecord, so the future's result is a DataRecord or null.
     */
    @Override
    public Object call() throws Exception {
        return queryRecord();
    }
}
