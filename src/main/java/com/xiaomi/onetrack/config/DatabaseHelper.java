/*
 * SQLiteOpenHelper for a local database at schema version 1. onCreate runs a single creation
 * statement and logs. onUpgrade is empty, so raising the version would keep the existing tables
 * unchanged.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    public static final String COLUMN_A = null;
    public static final String COLUMN_B = null;
    public static final String COLUMN_C = null;
    public static final String COLUMN_D = null;
    public static final String COLUMN_E = null;
    public static final String COLUMN_F = null;
    public static final String COLUMN_G = null;
    public static final String COLUMN_H = null;
    private static final String SQL_CREATE_ENTRIES = null;

    public DatabaseHelper(Context context) {
        // The null factory selects the default cursor factory. The literal 1 matches
        // DATABASE_VERSION.
        super(context, Base64DecryptUtils.decrypt(new byte[]{}, 158), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Runs only when the database file does not yet exist, so later changes here do not reach
        // devices that already have it.
        sQLiteDatabase.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 215));
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 32));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }
}
