/*
 * Stand-in for the ad network's mediation SDK: a banner request; its load answers with one plain
 * banner made from the request.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public final Activity activity;
    public final String placementId;

    public MMAdBanner(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        StandInAd.MAIN.post(() -> listener.onBannerAdLoaded(
                Collections.singletonList(new MMBannerAd(activity, config, placementId))));
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(com.xiaomi.ad.mediation.MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
