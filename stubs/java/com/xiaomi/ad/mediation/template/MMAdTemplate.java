/*
 * Stand-in for the ad network's mediation SDK: a template ad request, which the network renders
 * itself; its load answers with one plain ad made from the request.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public final Context context;
    public final String placementId;

    public MMAdTemplate(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        StandInAd.MAIN.post(() -> listener.onTemplateAdLoaded(
                Collections.singletonList(new MMTemplateAd(context, config, placementId))));
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
