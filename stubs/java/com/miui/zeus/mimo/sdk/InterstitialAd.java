/*
 * Stand-in for the ad network SDK's interstitial ad API (com.miui.zeus.mimo.sdk): the host's listeners.
 */
package com.miui.zeus.mimo.sdk;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface InterstitialAdInteractionListener {
    }
}
