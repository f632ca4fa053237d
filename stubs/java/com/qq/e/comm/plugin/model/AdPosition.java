/*
 * Stand-in for the ad network plug-in's ad positions under a third name (outside code): the
 * constants of ad.AdPosition, read by their type code.
 */
package com.qq.e.comm.plugin.model;

public interface AdPosition {
    com.qq.e.comm.plugin.ad.AdPosition EXPRESS2 = com.qq.e.comm.plugin.ad.AdPosition.EXPRESS2;
    com.qq.e.comm.plugin.ad.AdPosition NATIVEUNIFIEDAD = com.qq.e.comm.plugin.ad.AdPosition.NATIVEUNIFIEDAD;
    com.qq.e.comm.plugin.ad.AdPosition UNIFIED_INTERSTITIAL_FULLSCREEN =
            com.qq.e.comm.plugin.ad.AdPosition.UNIFIED_INTERSTITIAL_FULLSCREEN;
    com.qq.e.comm.plugin.ad.AdPosition INTERSTITIAL3_FULL = com.qq.e.comm.plugin.ad.AdPosition.INTERSTITIAL3_FULL;
    com.qq.e.comm.plugin.ad.AdPosition REWARDVIDEOAD = com.qq.e.comm.plugin.ad.AdPosition.REWARDVIDEOAD;
    com.qq.e.comm.plugin.ad.AdPosition REWARDVIDEOAD2 = com.qq.e.comm.plugin.ad.AdPosition.REWARDVIDEOAD2;

    int getTypeCode();
}
