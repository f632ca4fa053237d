/*
 * Stand-in for the ad network's mediation SDK: a loaded template ad; showAd renders it into the
 * config's container and tells the listener of the show, and of a click or close on it.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandInAd;

public class MMTemplateAd {
    public final Context context;
    public final MMAdConfig config;
    public final String placementId;
    public View view;

    public MMTemplateAd(Context context, MMAdConfig config, String placementId) {
        this.context = context;
        this.config = config;
        this.placementId = placementId;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        view = StandInAd.createView(context, placementId, v -> listener.onAdClicked(), v -> {
            StandInAd.remove(view);
            listener.onAdDismissed();
        });
        StandInAd.show(context, config.container, view);
        listener.onAdShow();
    }

    public void destroy() {
        StandInAd.remove(view);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
