package app.device.ids;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads system properties through the platform's hidden SystemProperties class.
 */
public final class PropertyReader {
    /** The property's value, or the default where it is unset or can't be read. */
    public static String get(String key, String defaultValue) {
        String value = getOrNull(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** The property's value, or null where it is unset or can't be read. */
    public static String getOrNull(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
