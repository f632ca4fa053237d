/*
 * Stand-in for the ad network plug-in's ad-type checks (outside code): which ads take the reward-video
 * or the full-screen strategy, and whether an ad type is available for a placement (on unless the
 * host's settings switch it off). adtype.AdTypeChecker is the same class.
 */
package com.qq.e.comm.plugin.checker;

import android.content.Context;

import com.qq.e.comm.plugin.ad.AdPosition;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdItem;

public class AdTypeChecker {
    public static boolean isPrimaryType(AdItem adItem) {
        return adItem.getAdType() == AdPosition.REWARDVIDEOAD.value;
    }

    public static boolean isSecondaryType(AdItem adItem) {
        return adItem.getAdType() == AdPosition.UNIFIED_INTERSTITIAL_FULLSCREEN.value;
    }

    public static boolean isAvailable(String type, Context context, String posId) {
        return context != null && SdkContext.getInstance().getSettings().getIntForPos(type, posId, 1) == 1;
    }
}
