/*
 * Looks up Android resource ids by name in the application's own package, with one wrapper per
 * resource type that supplies the decrypted type string and delegates to getIdentifier. A separate
 * reflective helper reads an int array from a public static field of a class whose name is the
 * package name plus a fixed suffix.
 */
package ad.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;

/**
 * Resolves resource identifiers in the application's package by name.
 */
public class ResourceValueParser {

    public static int getIdentifierForHexType22(String name) {
        return getIdentifier(HexDecryptUtils.decrypt(new byte[]{

        }, 22), name);
    }

    public static int getIdentifierForBase64Type244(String name) {
        return getIdentifier(Base64DecryptUtils.decrypt(new byte[]{

        }, 244), name);
    }

    /**
     * Uses the context held by AppContextHolder, so that holder must be set before any lookup;
     * Resources.getIdentifier returns 0 when no resource of that type and name exists.
     */
    public static int getIdentifier(String defType, String name) {
        Context context = AppContextHolder.getAppContext();
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static int getIdentifierForHexType83(String name) {
        return getIdentifier(HexDecryptUtils.decrypt(new byte[]{

        }, 83), name);
    }

    public static int getIdentifierForHexType194(String name) {
        return getIdentifier(HexDecryptUtils.decrypt(new byte[]{

        }, 194), name);
    }

    public static int getIdentifierForBase64Type139(String name) {
        return getIdentifier(Base64DecryptUtils.decrypt(new byte[]{

        }, 139), name);
    }

    public static int getIdentifierForBase64Type209(String name) {
        return getIdentifier(Base64DecryptUtils.decrypt(new byte[]{

        }, 209), name);
    }

    public static int getIdentifierForBase64Type170(String name) {
        return getIdentifier(Base64DecryptUtils.decrypt(new byte[]{

        }, 170), name);
    }

    /**
     * Reads a public static int[] field by name from a class named after the application package.
     */
    public static int[] getIntArrayField(Context context, String name) {
        // Any failure in loading the class, reading the field or casting it, including a field
        // that is not an int array, is swallowed and yields an empty array rather than null.
        try {
            Class<?> targetClass = Class
                    .forName(context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{

                    }, 126));
            for (Field field : targetClass.getFields()) {
                if (TextUtils.equals(field.getName(), name)) {
                    // Passing null to Field.get works only for static fields; for an instance
                    // field it throws, and the catch turns that into the empty result.
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable ignored) {
            // a missing class or field yields an empty array
        }
        return new int[0];
    }

    public static int getIdentifierForBase64Type157(String name) {
        return getIdentifier(Base64DecryptUtils.decrypt(new byte[]{

        }, 157), name);
    }
}
