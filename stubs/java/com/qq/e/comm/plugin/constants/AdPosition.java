/*
 * Stand-in for the ad network plug-in's ad positions under a second name (outside code): the
 * constants of ad.AdPosition.
 */
package com.qq.e.comm.plugin.constants;

public interface AdPosition {
    com.qq.e.comm.plugin.ad.AdPosition UNIFIED_INTERSTITIAL = com.qq.e.comm.plugin.ad.AdPosition.UNIFIED_INTERSTITIAL;
    com.qq.e.comm.plugin.ad.AdPosition UNIFIED_INTERSTITIAL_FULLSCREEN =
            com.qq.e.comm.plugin.ad.AdPosition.UNIFIED_INTERSTITIAL_FULLSCREEN;
}
