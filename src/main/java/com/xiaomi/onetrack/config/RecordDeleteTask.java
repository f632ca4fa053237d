/*
 * Deletes the rows matching one record id from a table in ConfigManager2's writable database.
 * recordId is passed as the only selection argument, so it is bound rather than spliced into the
 * clause text. Any exception is printed and swallowed, so a failed delete leaves the rows in
 * place.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class RecordDeleteTask implements Runnable {
    public final String recordId;
    public final ConfigManager2 store;

    public RecordDeleteTask(ConfigManager2 store, String recordId) {
        this.store = store;
        this.recordId = recordId;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase writableDatabase = ConfigManager2.getDbHelper(store).getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 55));
            writableDatabase.delete(HexDecryptUtils.decrypt(new byte[]{}, 132), sb.toString(), new String[]{recordId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
