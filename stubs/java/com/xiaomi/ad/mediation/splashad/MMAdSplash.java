/*
 * Stand-in for the ad network's mediation SDK: a splash request. Its load shows one plain ad made
 * from the request in the config's container; it dismisses itself after SHOW_MILLIS, its close
 * button skips it.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMAdSplash {
    public static final long SHOW_MILLIS = 5000;

    public final Activity activity;
    public final String placementId;
    public View view;

    public MMAdSplash(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        StandInAd.MAIN.post(() -> {
            final Runnable dismiss = () -> {
                StandInAd.remove(view);
                listener.onAdDismissed();
            };
            view = StandInAd.createView(activity, placementId, v -> listener.onAdClicked(), v -> {
                StandInAd.MAIN.removeCallbacks(dismiss);
                StandInAd.remove(view);
                listener.onAdSkip();
            });
            StandInAd.show(activity, config.container, view);
            listener.onAdShow();
            StandInAd.MAIN.postDelayed(dismiss, SHOW_MILLIS);
        });
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
