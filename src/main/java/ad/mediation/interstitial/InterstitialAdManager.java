/*
 * Keeps interstitial ads keyed by slot id so they can be removed and destroyed later.
 */
package ad.mediation.interstitial;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.agent.base.AdSlot;

public class InterstitialAdManager {

    public SparseArray<MMInterstitialAd> adsById =
            new SparseArray<MMInterstitialAd>();

    public InterstitialAdManager() {
    }

    public boolean isSupported(String... versions) {
        return true;
    }

    /**
     * A null slot or missing ad makes a call throw, and the catch ignores it.
     */
    public void removeAd(AdSlot slot) {
        try {
            int slotId = slot.getSlotId();
            MMInterstitialAd ad = adsById.get(slotId);
            adsById.remove(slotId);
            ad.onDestroy();
        } catch (Exception e) {
        }
    }

}
