/*
 * Loads a template ad per request through the network SDK and keeps it by request id. onAdReady
 * builds a FrameLayout, gives it to the host with the request's placement as its tag, points the
 * ad's config at it and shows the ad. The ad's show, click and dismiss events are passed to the
 * request. dismissAd destroys the stored ad and then releases the request; removeAd only destroys
 * it.
 */
package ad.mediation.interstitial;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import ad.agent.base.AdHost;
import ad.agent.base.AdSlot;
import app.startup.bootstrap.SdkManager;
import app.stats.report.StatsReporter;

/**
 * The network's template-ad gateway: the network renders the ad itself into a container that the
 * host places.
 */
public class TemplateAdManager {
    public SparseArray<MMTemplateAd> ads = new SparseArray<>();

    public void init() {
        ads.clear();
    }

    public void showAdAsync(final AdSlot slot) {
        Activity activity = SdkManager.instance().getTopActivity();
        if (activity == null) {
            slot.notifyError("", "", "", "no activity");
            return;
        }
        new MMAdTemplate(activity, slot.getPlacementId()).load(new MMAdConfig(), new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list == null || list.isEmpty()) {
                    slot.notifyError("", "", "", "no ad");
                    return;
                }
                // Only the first ad is kept. The load is marked with the item-less onLoaded, so
                // the request's LoadListener is not called here, unlike in the feed gateway.
                ads.put(slot.getId(), list.get(0));
                slot.onLoaded();
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                slot.notifyError("", "", "" + error.errorCode, error.errorMessage);
            }
        });
    }

    public void onAdReady(final AdSlot slot, AdHost host) {
        MMTemplateAd ad = ads.get(slot.getId());
        // Fails with "not loaded" when no ad is stored for the id or when the host has no
        // activity.
        if (ad == null || host.getActivity() == null) {
            slot.notifyError("", "", "", "not loaded");
            return;
        }
        FrameLayout container = new FrameLayout(host.getActivity());
        // The container is placed by the host before the ad is pointed at it.
        host.showInContainer(container, slot.getPlacement());
        ad.config.setTemplateContainer(container);
        ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                slot.onShow();
                // Stats are reported only when the network reports the show.
                StatsReporter.report(slot);
            }

            @Override
            public void onAdClicked() {
                slot.onClick();
            }

            @Override
            public void onAdDismissed() {
                slot.onClose();
            }
        });
    }

    public void dismissAd(AdSlot slot) {
        // The network ad is destroyed before the request is released, which sets it EXPIRED unless
        // it is already closed.
        removeAd(slot);
        slot.release();
    }

    public void removeAd(AdSlot slot) {
        MMTemplateAd ad = ads.get(slot.getId());
        ads.remove(slot.getId());
        if (ad != null) {
            ad.destroy();
        }
    }
}
