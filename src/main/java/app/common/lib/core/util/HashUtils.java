package app.common.lib.core.util;

import ad.util.Md5Util;

/**
 * A hex digest of a text, fit for a file name.
 */
public final class HashUtils {
    public static String hash(String text) {
        return Md5Util.md5(text);
    }
}
