/*
 * Maps a request type to a provider URI, appending the package name for types 1 and 2, and returns
 * one column from the first row, or null when nothing is found.
 */
package app.ouid.internal;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderQuery {
    public Context context = null;

    public ProviderQuery(Context c) {
        context = c;
    }

    public String queryId(int type, String pkgName) {
        Uri uri = null;
        String ouid = null;
        // Any type other than 0, 1, 2 or 4 leaves uri null before the query.
        switch (type) {
            case 0:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 11));
                break;
            case 1:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 8) + pkgName);
                break;
            case 2:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 12) + pkgName);
                break;
            case 4:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 45));
                break;
            default:
                break;
        }
        // A null cursor means no provider answered.
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (c != null) {
            // Only the first row is read; an empty cursor leaves ouid null.
            if (c.moveToNext()) {
                ouid = c.getString(c.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 217)));
            }
            // The cursor is closed whether or not a row was read.
            c.close();
        } else {
            // No provider answered the query
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 252));
        }
        return ouid;
    }
}
