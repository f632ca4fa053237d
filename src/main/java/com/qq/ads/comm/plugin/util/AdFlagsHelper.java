/*
 * Builds integer bit masks that describe an ad request from per-position settings, the user type,
 * the ad type and device and option checks. buildPosFlags sets the bits that depend on the
 * position. buildAdFlags starts from those and adds bits taken from the ad object.
 * buildPosFlagsWithUser adds user and ad-type bits without needing an ad object. isSpecialAdType
 * fills the static configuredTypes set on its first call, and every later caller shares that set.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.device.DeviceCheck;
import com.qq.e.comm.plugin.intersitial3.InterstitialHelper;
import com.qq.e.comm.plugin.model.AdObject;
import com.qq.e.comm.plugin.model.AdPosition;
import com.qq.e.comm.plugin.option.OptionCheck;
import com.qq.e.comm.plugin.splash.SplashHelper;

import java.util.HashSet;

public class AdFlagsHelper {
    /**
     * Holds the ad type codes parsed from a settings string. It stays null until the first
     * isSpecialAdType call.
     */
    public static HashSet<Integer> configuredTypes;

    /**
     * The per-position setting defaults to 1, so a position with no value of its own counts as
     * enabled.
     */
    public static boolean isEnabledForPos(String posId) {
        return SdkContext.getInstance().getSettings().getIntForPos(HexDecryptUtils.decrypt(new byte[]{}, 22), posId, 1) == 1;
    }

    /**
     * Returns true whenever the extra user data value under the key differs from the fixed string,
     * and also when that entry is missing, since equals(null) is false.
     */
    public static boolean isNotDebugMode() {
        return !HexDecryptUtils.decrypt(new byte[]{}, 124).equals(GlobalSetting.getExtraUserData().get(Base64DecryptUtils.decrypt(new byte[]{}, 65)));
    }

    public static boolean isSpecialAdType(int adType) {
        boolean z = true;
        // ad types listed in the settings are parsed once and cached
        if (configuredTypes == null) {
            configuredTypes = new HashSet<>();
            // Parsing stops at the first entry that is not an integer, and types added before it
            // stay in the set. Because the set is no longer null by then, the list is never read
            // again.
            try {
                for (String type : SdkContext.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 132)).split(Base64DecryptUtils.decrypt(new byte[]{}, 138))) {
                    configuredTypes.add(Integer.parseInt(type));
                }
            } catch (Exception e) {
                Logger2.logError(e.getMessage(), e);
            }
        }
        // A type is special when it is in the configured set, or when it is one of the six fixed
        // express, native, interstitial or reward video codes, even if the set is empty.
        if (!(!configuredTypes.isEmpty() && configuredTypes.contains(Integer.valueOf(adType)))) {
            if (!(adType == AdPosition.EXPRESS2.getTypeCode() || adType == AdPosition.NATIVEUNIFIEDAD.getTypeCode() || adType == AdPosition.UNIFIED_INTERSTITIAL_FULLSCREEN.getTypeCode() || adType == AdPosition.INTERSTITIAL3_FULL.getTypeCode())) {
                if (!(adType == AdPosition.REWARDVIDEOAD.getTypeCode() || adType == AdPosition.REWARDVIDEOAD2.getTypeCode())) {
                    z = false;
                }
            }
        }
        return z;
    }

    public static int buildAdFlags(AdObject ad) {
        int flags = buildPosFlags(ad.getPosId());
        // Bit 1 is considered only when the outer setting, which defaults to 1, is on. Then the
        // forced setting, which defaults to 0, sets the bit directly; otherwise only a matching
        // user type sets it.
        boolean forced = SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 240), 0) == 1;
        if (SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 203), 1) == 1) {
            if (forced) {
                flags |= 1;
            } else {
                String userType = SdkContext.getInstance().getUserInfo().getType();
                if (Base64DecryptUtils.decrypt(new byte[]{}, 88).equals(userType)) {
                    flags |= 1;
                }
            }
        }
        if (ad.hasFlag()) {
            flags |= 2;
        }
        if (isSpecialAdType(ad.getAdType())) {
            flags |= 0x40;
        }
        // Bit 0x800 needs both a splash ad and a true isNotDebugMode.
        if (SplashHelper.isSplash(ad) && isNotDebugMode()) {
            flags |= 0x800;
        }
        return flags;
    }

    public static int buildPosFlags(String posId) {
        // 60 is 0x3C. An enabled position gets 188 (0xBC), which adds bit 0x80.
        int flags = 60;
        if (isEnabledForPos(posId)) {
            flags = 188;
        }
        // Bits 0x200, 0x400, 0x2000 and 0x4000 are always set. For example, an enabled position
        // that passes none of the later checks gives 0xBC | 0x600 | 0x6000 = 0x66BC.
        int flags2 = flags | 0x200 | 0x400;
        if (InterstitialHelper.isEnabled(posId)) {
            flags2 |= 0x1000;
        }
        int flags3 = flags2 | 0x2000 | 0x4000;
        if (OptionCheck.isEnabled(true)) {
            flags3 |= 0x8000;
        }
        if (DeviceCheck.isSupported(SdkContext.getInstance().getContext())) {
            flags3 |= 0x10000;
        }
        return flags3;
    }

    public static int buildPosFlagsWithUser(String posId) {
        int flags = buildPosFlags(posId);
        // Unlike buildAdFlags, bit 1 here depends only on the user type and has no settings
        // switch, and bit 0x40 is set without checking any ad type.
        if (HexDecryptUtils.decrypt(new byte[]{}, 29).equals(SdkContext.getInstance().getUserInfo().getType())) {
            flags |= 1;
        }
        int flags2 = flags | 0x40;
        if (isNotDebugMode()) {
            return flags2 | 0x800;
        }
        return flags2;
    }
}
