/*
 * Reads an integer mode from configuration once, with 1 as the fallback, and caches it. It then
 * maps the mode to two flags: 2 sets both, 3 sets only isModeA, 1 sets only isModeB, and any other
 * value sets neither.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

public class ModeConfig {

    public static volatile Integer cachedMode;

    public static int getMode() {
        if (cachedMode == null) {
            // 从配置读取模式，默认1
            cachedMode = SdkContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 48),1);
        }
        return cachedMode;
    }

    public static boolean isModeA() {
        int i = getMode();
        return i == 2 || i == 3;
    }

    public static boolean isModeB() {
        int i = getMode();
        return i == 2 || i == 1;
    }

}
