package app.cache.keys;

/**
 * A constant of the stats SDK that its build keeps encoded: the default upload address. Its encoded
 * bytes are not in the tree, so, like every hidden string here, it is empty.
 */
public class ConfigStrings {
    public static String decodedText = "";
}
