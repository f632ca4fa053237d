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

    /** The app's external files directory, or its files directory where there is no external one. */
    public static String getExternalDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }
}
