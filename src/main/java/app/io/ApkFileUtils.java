package app.io;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Checks and marker files on disk.
 */
public class ApkFileUtils {
    /** The file exists and is not empty. */
    public static boolean isFileAvailable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** Makes the (empty) file and its folders; false when it can't. */
    public static boolean writeToFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
