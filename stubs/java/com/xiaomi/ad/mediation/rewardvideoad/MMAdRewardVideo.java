/*
 * Stand-in for the ad network's mediation SDK: a rewarded-video request; its load answers with one
 * plain ad made from the request and its reward settings.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMAdRewardVideo {
    public final Application application;
    public final String placementId;

    public MMAdRewardVideo(Application application, String placementId) {
        this.application = application;
        this.placementId = placementId;
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        StandInAd.MAIN.post(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(placementId, config)));
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
