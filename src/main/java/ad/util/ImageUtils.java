/*
 * Checks whether a file on disk is an image of an accepted MIME type by reading only its header
 * through BitmapFactory, so no pixel memory is allocated for the check.
 */
package ad.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageUtils {
    public static final String[] supportedMimeTypes = {};

    /**
     * Decodes only the bounds of the file and checks its MIME type against {@link #supportedMimeTypes}.
     */
    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile fills only the size and outMimeType fields; an
        // unreadable file leaves outMimeType null, which matches no entry.
        BitmapFactory.decodeFile(path, options);

        boolean recognized = false;
        // Returns true only if the MIME type equals some listed entry, so with no entries listed
        // every path is rejected.
        for (String mimeType : supportedMimeTypes) {
            if (TextUtils.equals(options.outMimeType, mimeType)) {
                recognized = true;
                break;
            }
        }
        return recognized;
    }
}
