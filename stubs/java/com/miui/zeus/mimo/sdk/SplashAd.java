/*
 * Stand-in for the ad network SDK's splash ad API (com.miui.zeus.mimo.sdk): the host's listener.
 */
package com.miui.zeus.mimo.sdk;

public class SplashAd {
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMessage);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
