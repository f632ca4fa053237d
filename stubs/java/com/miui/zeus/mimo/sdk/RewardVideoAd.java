/*
 * Stand-in for the ad network SDK's rewarded video API (com.miui.zeus.mimo.sdk): the host's listeners.
 */
package com.miui.zeus.mimo.sdk;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface RewardVideoInteractionListener {
    }
}
