/*
 * Stand-in for the ad network's mediation SDK: a loaded rewarded video. showAd covers the activity
 * with the plain ad, whose "video" plays for VIDEO_MILLIS: played to the end it completes and grants
 * the reward; closed before that it is skipped, with no reward.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandInAd;

public class MMRewardVideoAd {
    public static final long VIDEO_MILLIS = 5000;

    public final String placementId;
    public final MMAdConfig config;
    public RewardVideoAdInteractionListener listener;
    public View view;
    public boolean completed;

    public MMRewardVideoAd(String placementId, MMAdConfig config) {
        this.placementId = placementId;
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final Runnable complete = () -> {
            completed = true;
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward(config.rewardName, config.rewardCount));
        };
        view = StandInAd.createView(activity, placementId, v -> listener.onAdClicked(this), v -> {
            StandInAd.MAIN.removeCallbacks(complete);
            if (!completed) {
                listener.onAdVideoSkipped(this);
            }
            StandInAd.remove(view);
            listener.onAdClosed(this);
        });
        StandInAd.show(activity, null, view);
        listener.onAdShown(this);
        StandInAd.MAIN.postDelayed(complete, VIDEO_MILLIS);
    }

    public void destroy() {
        StandInAd.remove(view);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdClosed(MMRewardVideoAd ad);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, com.xiaomi.ad.mediation.MMAdError error);
    }
}
