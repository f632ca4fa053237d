/*
 * Looks up a per-slot numeric limit for an ad position. The position picks a strategy key, and the
 * strategy manager resolves that key for the given userActionSetID, with 50 as the fallback value.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdPosition;
import com.qq.e.comm.plugin.core.SdkContext;

public class AdLimitUtil {

    public static int getLimit(AdPosition position, String userActionSetID) {
        int limit = 50; //默认50
        String key;
        // Positions grouped under one case share one key. Any position not listed returns 50 at
        // once, without asking the strategy manager.
        switch (position) {
        case UNIFIED_BANNER:
        case Banner2:
            key = HexDecryptUtils.decrypt(new byte[]{}, 251);
            break;
        case UNIFIED_INTERSTITIAL:
        case INTERSTITIAL3:
            key = HexDecryptUtils.decrypt(new byte[]{}, 33);
            break;
        case NATIVEEXPRESSAD:
        case NATIVEUNIFIEDAD:
        case EXPRESS2:
            key = HexDecryptUtils.decrypt(new byte[]{}, 235);
            break;
        default:
            return limit;
        }
        return SdkContext.getInstance().getStrategyManager().getValue(key, userActionSetID, limit);
    }

}
