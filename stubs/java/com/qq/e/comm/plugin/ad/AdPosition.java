/*
 * Stand-in for the ad network plug-in's ad positions (outside code): each kind of ad slot with its
 * type code. The plug-in names this enum under three packages; model.AdPosition and
 * constants.AdPosition are the same constants.
 */
package com.qq.e.comm.plugin.ad;

public enum AdPosition implements com.qq.e.comm.plugin.model.AdPosition, com.qq.e.comm.plugin.constants.AdPosition {
    SPLASH(1), UNIFIED_BANNER(2), Banner2(3), UNIFIED_INTERSTITIAL(4), INTERSTITIAL3(5),
    UNIFIED_INTERSTITIAL_FULLSCREEN(6), INTERSTITIAL3_FULL(7), NATIVEEXPRESSAD(8), NATIVEUNIFIEDAD(9),
    EXPRESS2(10), REWARDVIDEOAD(11), REWARDVIDEOAD2(12);

    public final int value;

    AdPosition(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int getTypeCode() {
        return value;
    }
}
