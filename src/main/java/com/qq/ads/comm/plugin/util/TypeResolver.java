/*
 * Maps a settings key to an integer type, following one redirect through ConfigManager for values
 * of 10000 or more. It then derives a name or a yes/no answer from that type. Every resolving
 * method reads the settings again and overwrites the shared static cachedType.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.remote.ConfigManager;

import java.util.HashMap;
import java.util.Map;

public class TypeResolver {
    public static Map<Integer,String> typeNames;
    /**
     * Written on every resolveType call. The methods shown never read it back in place of reading
     * the settings.
     */
    public static Integer cachedType;

    public static int resolveType(String key) {
        cachedType = Integer.valueOf(SdkContext.getInstance().getSettings().getInt(key,0));
        // values of 10000 and above are keys of a second lookup
        if (cachedType.intValue() >= 10000) {
            // A setting of 10005 looks up key "10005" in ConfigManager with default 0. Only one
            // redirect is taken, so a result of 10000 or more is returned as it is.
            cachedType = Integer.valueOf(ConfigManager.getInstance().getInt(String.valueOf(cachedType),0));
        }
        return cachedType.intValue();
    }

    public static boolean isZero(double value) {
        // The comparison is exact, so any tiny nonzero value gives false.
        return value == 0.0d;
    }

    public static boolean isBetweenZeroAndOne(double value) {
        // Both bounds are excluded, and NaN gives false.
        return value > 0.0d && value < 1.0d;
    }

    public static String getTypeName(String key) {
        // The map is filled on first use. Types other than 2, 3 and 4, including 0, give null.
        if (typeNames == null) {
            typeNames = new HashMap<>();
            typeNames.put(2, Base64DecryptUtils.decrypt(new byte[]{}, 43));
            typeNames.put(3, HexDecryptUtils.decrypt(new byte[]{}, 12));
            typeNames.put(4, Base64DecryptUtils.decrypt(new byte[]{}, 210));
        }
        return typeNames.get(Integer.valueOf(resolveType(key)));
    }

    public static boolean needsExtraCheck(String key) {
        int type = resolveType(key);
        // Returns true for every type except 0 and 2, including unknown types and values from the
        // second lookup.
        if (type == 0 || type == 2) {
            return false;
        }
        return true;
    }

    public static boolean isTypeFour(String key) {
        return resolveType(key) == 4;
    }
}
