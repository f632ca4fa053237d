/*
 * Forwards preload, show and callback binding for a slot to the SplashAdManager singleton; release
 * finishes the slot and reports its key through AdManager.
 */
package ad.mediation.interstitial;

import ad.agent.base.AdManager;
import ad.agent.base.AdSlot;
import ad.agent.base.AdHost;

public class RewardVideoDispatcher {

    public void preload(AdSlot slot) {
        SplashAdManager.getInstance().preload(slot);
    }

    public void show(AdSlot slot, AdHost holder) {
        SplashAdManager.getInstance().showSplash(slot,holder);
    }

    public void release(AdSlot slot) {
        // A null slot is ignored; otherwise finish runs before the event report.
        if(slot!=null){

            slot.finish();
            AdManager.obtain().reportEvent(slot.getSlotKey());

        }
    }


    public void bind(AdSlot slot) {
        SplashAdManager.getInstance().bindCallback(slot);
    }

  public void markReady(AdSlot slot) {
    slot.onAdReady();
  }

  /**
   * Returns true for any keys, including none.
   */
  public boolean isEnabled(String... keys){
        return true;
    }

}
