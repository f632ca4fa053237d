package ad.util;

import android.content.Context;

import java.io.File;

/**
 * Sub-directories of the application's files directory.
 */
public final class AppDirUtils {
    /** The path of the named sub-directory of filesDir, made if absent. */
    public static String getFilesSubDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getPath();
    }
}
