/*
 * Stand-in for the ad network SDK's banner ad API (com.miui.zeus.mimo.sdk): the host's listeners.
 */
package com.miui.zeus.mimo.sdk;

public class BannerAd {
    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface BannerInteractionListener {
        void onAdShow();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMessage);

        void onAdClick();

        void onAdDismiss();
    }
}
