/*
 * Stand-in for the ad network's mediation SDK: a loaded banner; show puts it in the request's
 * container and tells the listener of the show, and of a click or close on it.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandInAd;

public class MMBannerAd {
    public final Activity activity;
    public final MMAdConfig config;
    public final String placementId;
    public View view;

    public MMBannerAd(Activity activity, MMAdConfig config, String placementId) {
        this.activity = activity;
        this.config = config;
        this.placementId = placementId;
    }

    public void show(final AdBannerActionListener listener) {
        view = StandInAd.createView(activity, placementId, v -> listener.onAdClicked(), v -> {
            StandInAd.remove(view);
            listener.onAdDismissed();
        });
        StandInAd.show(activity, config.container, view);
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
