/*
 * Reads device values through reflection and Settings.Secure, gated by isSupported. isSupported
 * calls a no-argument static method found by reflection and compares its result with a fixed
 * string. Both the support flag and the system id are cached in static fields after the first
 * call, so later changes are not seen within the process.
 */
package com.qq.ads.comm.plugin.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.lang.reflect.Method;

public class SystemPropertyUtil {


    public static String cachedSystemId = null;


    public static String getSystemId() {
        if (cachedSystemId == null) {
            if (!isSupported()) {
                // An empty string, not null, is cached, so later calls return at once without
                // rechecking.
                cachedSystemId = "";
            } else {
                cachedSystemId = getSystemPropertyValue(HexDecryptUtils.decrypt(new byte[]{}, 184),
                        Base64DecryptUtils.decrypt(new byte[]{}, 128));
            }
        }
        return cachedSystemId;
    }

    public static String getSystemPropertyValue(String key, String def) {

        if (!TextUtils.isEmpty(key)) {
            // 通过反射调用静态方法读取属性，失败时返回默认值
            String className = Base64DecryptUtils.decrypt(new byte[]{}, 192);
            try {
                Class<?> clsPropertyUtils = Class.forName(className);
                String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 95);
                Method methodGMS = clsPropertyUtils.getDeclaredMethod(methodName, String.class);
                // The method is static, so the receiver argument is ignored. A null return
                // replaces def with null, while any exception, including a failed cast, leaves def
                // as the result.
                def = (String) methodGMS.invoke(clsPropertyUtils, key);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 130) + def, new Object[0]);
            } catch (Throwable t) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 89) + t.getMessage());
            }
        }
        return def;
    }

    public static int getSecureInt() {
        if (!isSupported()) {
            return -1;
        } else {
            // -1 comes back both when unsupported and when the setting is absent, so callers
            // cannot tell these apart.
            return Settings.Secure.getInt(SdkContext.getInstance().getContext().getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 7), -1);
        }
    }


    public static Boolean cachedSupported = null;

    public static boolean isSupported() {
        if (cachedSupported == null) {
            // 反射调用无参静态方法，结果与预期值比较
            String className = Base64DecryptUtils.decrypt(new byte[]{}, 154);
            try {
                Class<?> clazz = Class.forName(className);
                String methodName = HexDecryptUtils.decrypt(new byte[]{}, 177);
                // getMethod finds only public methods, inherited ones included; a missing method
                // throws, and the catch stores false.
                Method method = clazz.getMethod(methodName);
                method.setAccessible(true);
                Object result = method.invoke(clazz);
                // Calling equals on the constant means a null result yields false rather than an
                // exception.
                cachedSupported = Base64DecryptUtils.decrypt(new byte[]{}, 2).equals(result);
            } catch (Exception e) {
                cachedSupported = false;
            }
        }
        return cachedSupported;
    }
}
