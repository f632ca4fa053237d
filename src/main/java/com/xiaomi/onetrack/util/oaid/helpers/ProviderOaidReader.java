package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Asks an id service's content provider for the OAID; "" when no such provider is installed. */
public class ProviderOaidReader {
    private static final Uri URI = Uri.parse("content://oaid");

    public String getOaid(Context context) {
        try (Cursor cursor = context.getContentResolver().query(URI, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String oaid = cursor.getString(0);
                return oaid == null ? "" : oaid;
            }
        } catch (RuntimeException e) {
            // the provider refused the query
        }
        return "";
    }
}
