/*
 * Loads and shows rewarded video ads through the MMAd mediation SDK, keeping one loaded ad per
 * slot id. loadRewardVideo builds an MMAdConfig sized for the orientation given by SplashManager
 * and requests an ad against the top activity. On success it stores the ad in adCache and tells
 * the slot it is ready. showRewardVideo must follow a successful load: it looks up the cached ad,
 * attaches an interaction listener and shows it on the current activity. The shared rewarded flag
 * is cleared before each show and set by the completion or reward callbacks; handleClosed reads it
 * to choose success or rejection, then drops the slot's cache entry.
 */
package ad.mediation.interstitial;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.agent.base.AdHost;
import ad.agent.base.AdSlot;
import app.stats.report.StatsReporter;
import app.remote.config.SplashManager;
import app.startup.bootstrap.SdkManager;
import app.asset.secure.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoController {

  /**
   * Ads keyed by slot id; filled by the load callback, read by showRewardVideo and destroyAd, and
   * cleared for a slot by handleClosed.
   */
  public HashMap<Integer, MMRewardVideoAd> adCache = new HashMap<>();
  public String logPrefix=Base64DecryptUtils.decrypt(new byte[]{}, 223);

  /**
   * Whether the ad being shown earned its reward; one flag serves every slot of this controller,
   * so it reflects the most recent show.
   */
  public boolean rewarded;

  /**
   * Returns true for any arguments, including none.
   */
  public boolean isEnabled(String... str) {
    return true;
  }

  /**
   * Requests an ad asynchronously; the slot hears the result only through the listener, as
   * onLoadSuccess then onAdReady, or as loadFailed.
   */
  public void loadRewardVideo(AdSlot slot) {

    Activity mActivity=SdkManager.instance().getTopActivity();
    // Without a foreground activity no ad object is created, so the slot is rejected and no
    // request is made.
    if(mActivity==null){
      LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 211), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 213));
      slot.loadRejected(Base64DecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 118),"","");
      return;
    }
    //Create rewarded video ad instance
    MMAdRewardVideo mmAdRewardVideo = new MMAdRewardVideo(mActivity.getApplication(), slot.getPosId());

    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 206), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 169));
    //Initialize ad configuration parameters required for loading
    MMAdConfig adConfig = new MMAdConfig();

    adConfig.imageWidth = 1080;
    adConfig.imageHeight = 1920;
    // An orientation value of 0 selects landscape
    int orientation = SplashManager.getInstance().getActionType();
    boolean isPortrait = orientation!=0;
    // For example, a value of 1 gives a vertical 1080 by 1920 image and view, while 0 swaps both
    // to 1920 by 1080.
    if (isPortrait){
      adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
      adConfig.imageHeight = 1920;
      adConfig.imageWidth = 1080;
      adConfig.viewWidth = 1080;
      adConfig.viewHeight = 1920;
    }else{
      adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
      adConfig.imageHeight = 1080;
      adConfig.imageWidth = 1920;
      adConfig.viewWidth = 1920;
      adConfig.viewHeight = 1080;
    }

    adConfig.rewardName = HexDecryptUtils.decrypt(new byte[]{}, 164);
    // Fixed reward amount sent with every request.
    adConfig.rewardCount = 5;
    adConfig.userId = HexDecryptUtils.decrypt(new byte[]{}, 171);

    adConfig.setRewardVideoActivity(mActivity);


    mmAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
      @Override
      public void onRewardVideoAdLoaded(final MMRewardVideoAd ad) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 241),logPrefix+Base64DecryptUtils.decrypt(new byte[]{}, 132));

        // A later load for the same slot id replaces the earlier ad in the cache.
        adCache.put(slot.getSlotId(),ad);
        slot.onLoadSuccess();
        slot.onAdReady();

      }

      @Override
      public void onRewardVideoAdLoadError(MMAdError error) {

        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 59),logPrefix+HexDecryptUtils.decrypt(new byte[]{}, 95)+ error.errorCode+ Base64DecryptUtils.decrypt(new byte[]{}, 241) + error.externalErrorCode+Base64DecryptUtils.decrypt(new byte[]{}, 33) + error.errorMessage);
        // The error code is passed as a string, and the external code and message are joined into
        // the last argument.
        slot.loadFailed(Base64DecryptUtils.decrypt(new byte[]{}, 64), "",""+error.errorCode,HexDecryptUtils.decrypt(new byte[]{}, 84)+error.externalErrorCode+HexDecryptUtils.decrypt(new byte[]{}, 161)+error.errorMessage);
      }
    });

  }

  /**
   * Shows the cached ad for the slot; holder is not used here. The slot is rejected when there is
   * no current activity or no cached ad.
   */
  public void showRewardVideo(final AdSlot slot, AdHost holder) {
    MMRewardVideoAd rewardVideoAd=adCache.get(slot.getSlotId());

    // Uses the current activity, where loading used the top activity.
    Activity mActivity=SdkManager.instance().getCurrentActivity();
    if(mActivity==null){
      LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 246), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 63));
      slot.loadRejected(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 249), "", "");
      return;
    }
    if(rewardVideoAd!=null){
      // Cleared before the listener is attached so a reward from an earlier show cannot count for
      // this one.
      rewarded=false;
      rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
        @Override
        public void onAdClosed(MMRewardVideoAd ad) {
          LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 170), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 74));
          handleClosed(slot);
        }

        @Override
        public void onAdShown(MMRewardVideoAd ad) {
          LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 72), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 171));
          slot.onShown();
          StatsReporter.report(slot);
        }

        // A skip leaves rewarded unchanged, so closing after a skip rejects unless a reward
        // already arrived.
        @Override
        public void onAdVideoSkipped(MMRewardVideoAd ad) {
          LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 145), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 171));

        }

        // Finishing the video counts as earning the reward even if onAdReward never fires.
        @Override
        public void onAdVideoComplete(MMRewardVideoAd ad) {
          LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 135), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 93));
          rewarded=true;
        }

        @Override
        public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
          LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 185), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 193));
          rewarded=true;
        }

        @Override
        public void onAdClicked(MMRewardVideoAd ad) {
          LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 118), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 238));
          slot.onClicked();
        }

        // Playback errors reject the slot directly instead of going through handleClosed.
        @Override
        public void onAdError(MMRewardVideoAd ad, MMAdError error) {
          LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 219), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 202)+ error.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 166) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 249) + error.errorMessage);
          slot.loadRejected(HexDecryptUtils.decrypt(new byte[]{}, 38),"",""+error.errorCode, Base64DecryptUtils.decrypt(new byte[]{}, 66) +error.externalErrorCode+HexDecryptUtils.decrypt(new byte[]{}, 242)+error.errorMessage );
        }
      });
      rewardVideoAd.showAd(mActivity);
    }else{
      LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 170), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 68));
      slot.loadRejected(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 146), "", "");
    }
  }

  /**
   * Any exception from lookup or destroy is swallowed, so this never throws; the key stays in the
   * map with a null value, which showRewardVideo treats as no ad.
   */
  public void destroyAd(AdSlot slot) {
    try {
      int key = slot.getSlotId();
      MMRewardVideoAd rewardVideoAd=adCache.get(key);
      if(rewardVideoAd!=null){
        adCache.put(key,null);
        rewardVideoAd.destroy();
      }
    } catch (Exception ignored) {

    }

  }

  /**
   * Ends a show: success if rewarded was set, otherwise a rejection, then the slot is finished and
   * its cached ad dropped. A null slot does nothing.
   */
  public void handleClosed(final AdSlot slot){
    if(slot!=null){
      if(rewarded){
        slot.success();
      }else{
        slot.loadRejected(HexDecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 127),"","");
      }
      LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 73),logPrefix+ Base64DecryptUtils.decrypt(new byte[]{}, 186)+rewarded);
      slot.finish();
      if(adCache!=null&&adCache.size()>0){
        // Entries are removed through the iterator so the map can change during the walk without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<Integer, MMRewardVideoAd>> itor = adCache.entrySet().iterator();
        while (itor.hasNext()) {
          Map.Entry<Integer,MMRewardVideoAd> entry = itor.next();
          if(entry.getKey()==slot.getSlotId()){
            itor.remove();
          }
        }
      }

    }
  }

}
