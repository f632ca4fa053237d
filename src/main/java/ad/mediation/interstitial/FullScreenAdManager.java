/*
 * Loads and shows full-screen interstitial ads through the mediation SDK for each AdSlot, keeping
 * every loaded ad in a map keyed by the slot's id. loadAd builds an MMAdConfig sized for landscape
 * or portrait, and its success callback stores the ad and marks the slot loaded. showAd later
 * looks the ad up by that same id, attaches an interaction listener and shows it after a 500 ms
 * delay. The map and the hasShown flag are shared by these calls and the SDK callbacks, so showAd
 * finds an ad only after loadAd's success callback has run. Closing, render failure and removeAd
 * drop the entry.
 */
package ad.mediation.interstitial;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;
import app.remote.config.SplashManager;
import app.startup.bootstrap.SdkManager;
import ad.agent.base.AdHost;
import ad.agent.base.AdManager;
import ad.agent.base.AdSlot;
import app.stats.report.StatsReporter;

public class FullScreenAdManager {

    /**
     * Set to false before each show and to true in onAdShown, so onAdClosed calls completeShow
     * only when the ad actually appeared; one flag serves all slots.
     */
    public boolean hasShown;
    /**
     * A second successful load for the same slot id replaces the earlier entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> adsById =
            new SparseArray<MMFullScreenInterstitialAd>();


    public FullScreenAdManager() {
    }

    /**
     * Ignores the version arguments and always reports support.
     */
    public boolean isSupported(String... versions) {
        return true;
    }

    public void loadAd(AdSlot slot) {
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 77) + slot.getSlotId());
        // The config needs a foreground activity; without one, the slot gets an error report and
        // no load starts.
        Activity activity = SdkManager.instance().getTopActivity();
        if (activity == null) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 193));
            slot.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 217), "", "");
            return;
        }
        MMAdConfig adConfig= new MMAdConfig();
        adConfig.supportDeeplink=true;
        adConfig.setInsertActivity(activity);
        // Action type 0 selects landscape, 1920x1080 for both image and view; any other value
        // selects portrait, 1080x1920.
        boolean isLand = 0 == SplashManager.getInstance().getActionType();
        if (isLand) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageWidth = 1920;
            adConfig.imageHeight = 1080;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;

        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        // The ad is built from the application context and the slot's placement id, and onCreate
        // must run before load.
        final MMAdFullScreenInterstitial ad = new MMAdFullScreenInterstitial(SdkManager.instance().getApplication(), slot.getPlacementId());
        ad.onCreate();
        ad.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 198) + mmAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 47) + mmAdError.toString()+ Base64DecryptUtils.decrypt(new byte[]{}, 219) + mmAdError.errorMessage);

                // The slot receives the error code plus a message joining the external code and
                // text; nothing is stored in the map.
                slot.reportLoadError(Base64DecryptUtils.decrypt(new byte[]{}, 203), "", "" + mmAdError.errorCode, Base64DecryptUtils.decrypt(new byte[]{}, 114) +mmAdError.externalErrorCode+ Base64DecryptUtils.decrypt(new byte[]{}, 83) + mmAdError.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 111) + slot.getSlotId());
                // The ad is stored before the slot is marked loaded and listeners are notified, so
                // a listener that calls showAd at once finds it.
                adsById.put(slot.getSlotId(), mmFullScreenInterstitialAd);
                slot.markLoaded();
                slot.notifyListeners();
            }
        });

    }


    /**
     * A null slot does nothing; otherwise the slot is released, any stored ad is destroyed and an
     * event named after the slot is reported, while the map entry itself stays in place.
     */
    public void destroyAd(AdSlot slot) {
        if (slot!=null){
            slot.release();
            MMFullScreenInterstitialAd ad = adsById.get(slot.getSlotId());

            if (ad!=null){
                ad.onDestroy();
            }
            AdManager.obtain().reportEvent(slot.getSlotName());
        }
    }

    /**
     * With no stored ad, the map removal still runs, then onDestroy throws and is ignored; a null
     * slot is ignored the same way.
     */
    public void removeAd(AdSlot slot) {
        try {
            int slotId = slot.getSlotId();
            MMFullScreenInterstitialAd ad = adsById.get(slotId);
            adsById.remove(slotId);
            ad.onDestroy();
        }catch (Exception e){

        }
    }

    /**
     * Reports an error and returns when the host has no activity or no ad is stored for the slot.
     */
    public void showAd(final AdSlot slot, AdHost host) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 153) + slot.getSlotId();
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 252), msg);
        final MMFullScreenInterstitialAd ad = adsById.get(slot.getSlotId());
        if (host.getActivity()==null){
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 157));
            slot.reportError(HexDecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 76), "", "");
            return;
        }
        if (ad!=null&&host.getActivity()!=null){
            hasShown=false;
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 119));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 123));
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    String msg2 = Base64DecryptUtils.decrypt(new byte[]{}, 188) + slot.getSlotId();
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 86), msg2);
                    hasShown=true;
                    slot.markShown();
                    StatsReporter.report(slot);
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 25));
                    if (hasShown){
                        // completeShow runs only if onAdShown fired for this show.
                        slot.completeShow();
                    }
                    slot.release();
                    // Removing and destroying the ad means the slot must be loaded again before it
                    // can be shown again.
                    adsById.remove(slot.getSlotId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 172));
                    slot.recordClick();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                    String msg3 = Base64DecryptUtils.decrypt(new byte[]{}, 14) + i + HexDecryptUtils.decrypt(new byte[]{}, 53) + s;
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 247), msg3);
                    // Reports the render error code and message, then drops and destroys the ad,
                    // but does not release the slot.
                    slot.reportError(HexDecryptUtils.decrypt(new byte[]{}, 28), "", "" + i, s);
                    adsById.remove(slot.getSlotId());
                    mmFullScreenInterstitialAd.onDestroy();
                }
            });

            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // host.getActivity() is read again when the delayed task runs, so it can
                    // differ from the activity checked earlier.
                    ad.showAd(host.getActivity());
                }
            },500L);


        }else {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 82));
            slot.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 84), "", "");

        }
    }

}
