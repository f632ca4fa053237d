/*
 * Stand-in for the ad network's mediation SDK: a native (self-rendered) ad request; its load
 * answers with one plain ad made from the request: its placement id as the title, the placeholder
 * image from res as the picture.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    public final Context context;
    public final String placementId;

    public MMAdFeed(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        StandInAd.MAIN.post(() -> listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(placementId,
                BitmapFactory.decodeResource(context.getResources(), com.app.R.drawable.mediation_ad_placeholder)))));
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
