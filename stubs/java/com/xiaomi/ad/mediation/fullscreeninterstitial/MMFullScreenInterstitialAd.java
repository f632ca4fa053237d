/*
 * Stand-in for the ad network's mediation SDK: a loaded full-screen interstitial; showAd covers the
 * activity with it and tells the listener of the show, and of a click or close on it.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.StandInAd;

public class MMFullScreenInterstitialAd {
    public final String placementId;
    public FullScreenInterstitialAdInteractionListener listener;
    public View view;
    public boolean destroyed;

    public MMFullScreenInterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        view = StandInAd.createView(activity, placementId, v -> listener.onAdClicked(this), v -> {
            StandInAd.remove(view);
            listener.onAdClosed(this);
        });
        StandInAd.show(activity, null, view);
        listener.onAdShown(this);
    }

    public void onDestroy() {
        destroyed = true;
        StandInAd.remove(view);
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }
}
