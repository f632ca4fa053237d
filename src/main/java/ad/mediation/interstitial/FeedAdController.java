/*
 * Loads one native ad per request from the network's feed SDK and keeps it in a SparseArray keyed
 * by request id. Its title, description, button text and cover image are copied into a VideoAdItem
 * that is registered with NativeAdManager under the same id. Showing hands the request and host to
 * NativeAdManager. releaseAd closes the view there, while removeAdView destroys the network ad and
 * drops the item data.
 */
package ad.mediation.interstitial;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

import ad.agent.base.AdHost;
import ad.agent.base.AdSlot;
import ad.item.view.VideoAdItem;
import ads.nativead.manager.NativeAdManager;
import app.startup.bootstrap.SdkManager;

/**
 * The network's native-ad gateway: it loads the network's material into an ad item that the
 * native ad views render (NativeAdManager), shows, closes and frees it.
 */
public class FeedAdController {
    public SparseArray<MMFeedAd> ads = new SparseArray<>();

    public void init() {
        ads.clear();
    }

    public void loadIfSupported(AdSlot slot) {
        loadAd(slot);
    }

    public void loadAd(final AdSlot slot) {
        // Without a top activity the request fails at once; through notifyError its reason reads "
        // no activity".
        Activity activity = SdkManager.instance().getTopActivity();
        if (activity == null) {
            slot.notifyError("", "", "", "no activity");
            return;
        }
        new MMAdFeed(activity, slot.getPlacementId()).load(new MMAdConfig(), new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    slot.notifyError("", "", "", "no ad");
                    return;
                }
                // Only the first ad of the list is used.
                MMFeedAd feedAd = list.get(0);
                // A later load for the same id replaces this entry.
                ads.put(slot.getId(), feedAd);
                VideoAdItem item = new VideoAdItem(activity, slot);
                item.title = feedAd.getTitle();
                item.setDescription(feedAd.getDescription());
                item.setButtonText(feedAd.getCTAText());
                item.setCoverImage(feedAd.getImage());
                // The item is registered before slot.onLoaded, so the listener can already find it
                // by id.
                NativeAdManager.getInstance().putNativeData(slot.getId(), item);
                slot.onLoaded(item);
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                slot.notifyError("", "", "" + error.errorCode, error.errorMessage);
            }
        });
    }

    public void onAdPrepared(AdSlot slot, AdHost host) {
        // A false result from the dispatch fails the request with the reason "no view".
        if (!NativeAdManager.getInstance().dispatchNativeAd(slot, host)) {
            slot.notifyError("", "", "", "no view");
        }
    }

    public void releaseAd(AdSlot slot) {
        NativeAdManager.getInstance().closeNativeAdById(slot.getId());
    }

    public void removeAdView(AdSlot slot) {
        MMFeedAd feedAd = ads.get(slot.getId());
        ads.remove(slot.getId());
        if (feedAd != null) {
            feedAd.destroy();
        }
        NativeAdManager.getInstance().removeNativeData(slot.getId());
    }
}
