/*
 * Stand-in for the ad network's mediation SDK: a loaded (older, half-screen) interstitial.
 */
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {
    public boolean destroyed;

    public void onDestroy() {
        destroyed = true;
    }
}
