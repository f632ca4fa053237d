/*
 * Loads and shows a MiMo splash ad and relays its events to an AdSlot callback. preload and
 * showSplash both store the callback in a shared field and call loadSplash, which resolves an
 * Activity, builds an MMAdConfig and a FrameLayout container, attaches that container through the
 * AdHost or under a tagged container from AdManager2, and starts MMAdSplash.load. The listener
 * reads the callback field at event time; when it is null, events go to AdSlot.reportEvent with
 * the stored placementId. dismiss runs on a missing activity, dismissal, skip and error, releasing
 * the slot and detaching the container.
 */
package ad.mediation.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.agent.base.AdHost;
import ad.agent.base.AdManager2;
import ad.agent.base.slot.AdShowRegistry;
import ad.agent.base.AdSlot;
import app.stats.report.StatsReporter;
import app.startup.bootstrap.SdkManager;
import app.remote.config.SplashManager;
import app.asset.secure.LogUtils;
import app.ui.toast.TypeCheckUtils;

public class SplashAdManager {

    public static SplashAdManager instance;

    public String tagPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 95);

    /**
     * Assigned by loadSplash only after an Activity is found; used for reportEvent calls when no
     * callback is set.
     */
    public String placementId;
    /**
     * Overwritten by each preload or showSplash; because the listener reads this field when an
     * event fires, a newer call redirects events of an earlier load to the new callback.
     */
    public AdSlot callback;

    public FrameLayout container;
    public View adView;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * With no host, loadSplash falls back to the top activity and fills its own container with a
     * SplashManager view.
     */
    public void preload(AdSlot callback) {
        this.callback = callback;
        loadSplash(this.callback.getPlacementId(), null);
    }

    public void bindCallback(AdSlot callback) {
    }

    public void showSplash(AdSlot callback, AdHost adHost) {
        this.callback = callback;
        loadSplash(this.callback.getPlacementId(), adHost);
    }

    public final void loadSplash(String placementId, AdHost adHost) {
        // The host's activity takes precedence; otherwise the top activity from SdkManager is
        // used.
        Activity context = null;
        if (adHost != null) {
            context = adHost.getActivity();
        } else {
            context = SdkManager.instance().getTopActivity();
        }
        // No activity: failure is reported and dismiss runs before placementId and container are
        // replaced, so both use values left by the previous load, which are null on the first
        // call.
        if (context == null) {
            if (callback != null) {
                callback.onFailed(HexDecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 114), "", "");
            } else {
                AdSlot.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 220), AdSlot.AdError.LOAD_ERROR, this.placementId);
            }
            dismiss();
            return;
        }
        this.placementId = placementId;
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 223),
                tagPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 127) + this.placementId);
        MMAdSplash mmAdSplash = new MMAdSplash(context, this.placementId);
        MMAdConfig mMAdConfig = new MMAdConfig();
        // Requests a 1080 x 1920 image with deeplink support and passes 6000 as the splash
        // timeout.
        mMAdConfig.imageHeight = 1920;
        mMAdConfig.imageWidth = 1080;
        mMAdConfig.supportDeeplink = true;
        mMAdConfig.splashAdTimeOut = 6000;
        mMAdConfig.setSplashActivity(context);
        container = new FrameLayout(context);
        // Any failure while attaching views is printed and ignored; if it happens before
        // setSplashContainer, the load starts with no container set.
        try {
            if (adHost != null) {
                adHost.showInContainer(container, HexDecryptUtils.decrypt(new byte[]{}, 239));
            } else {
                // The SplashManager view is built on the current activity and, if not null, fills
                // the container, which is then added full-size under the container AdManager2
                // returns for a fixed tag.
                adView = SplashManager.getInstance().createView(SdkManager.instance().getCurrentActivity(), false);
                if (adView != null) {
                    container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                AdManager2.getInstance4().getContainerByTag(Base64DecryptUtils.decrypt(new byte[]{}, 14)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mMAdConfig.setSplashContainer(container);
            mMAdConfig.sloganColor = Color.WHITE;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 172),
                tagPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 255));
        mmAdSplash.load(mMAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 71),
                        tagPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 242));
                // Stats are reported with the callback field even when it is null; with a
                // callback, show and exposure are both signalled at once.
                StatsReporter.report(callback);
                if (callback != null) {
                    callback.onShow();
                    callback.onExposure();
                } else {
                    AdSlot.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 152),
                            AdSlot.AdError.SHOW, SplashAdManager.this.placementId);
                    AdSlot.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 194),
                            AdSlot.AdError.EXPOSE, SplashAdManager.this.placementId);
                }
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 184),
                        tagPrefix + HexDecryptUtils.decrypt(new byte[]{}, 208));
                // Dismissal and skip both close the callback first, then dismiss signals
                // onFinished and removes the container.
                if (callback != null) {
                    callback.onClosed();
                }
                dismiss();
            }

            @Override
            public void onAdClicked() {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 193),
                        tagPrefix + HexDecryptUtils.decrypt(new byte[]{}, 54));
                if (callback != null) {
                    callback.onClicked();
                } else {
                    AdSlot.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 172),
                            AdSlot.AdError.CLICK, SplashAdManager.this.placementId);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 177),
                        tagPrefix + HexDecryptUtils.decrypt(new byte[]{}, 82));
                if (callback != null) {
                    callback.onClosed();
                }
                dismiss();
            }

            @Override
            public void onError(MMAdError mMAdError) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 103),
                        tagPrefix + HexDecryptUtils.decrypt(new byte[]{}, 113) + mMAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 101) + mMAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 212) + mMAdError.errorMessage);
                // The SDK error code goes in the third argument; the external code and message are
                // joined with fixed separators into the fourth.
                if (callback != null) {
                    callback.onFailed(HexDecryptUtils.decrypt(new byte[]{}, 158), "", String.valueOf(mMAdError.errorCode), HexDecryptUtils.decrypt(new byte[]{}, 255) + mMAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 24) + mMAdError.errorMessage);
                } else {
                    AdSlot.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 136),
                            AdSlot.AdError.LOAD_ERROR, SplashAdManager.this.placementId);
                }
                dismiss();
            }
        });
    }

    /**
     * With a callback, its slot key is removed from AdShowRegistry before onFinished; without one,
     * only a close event is reported.
     */
    public final void dismiss() {
        if (callback != null) {
            AdShowRegistry.getInstance().remove(callback.getSlotKey());
            callback.onFinished();
        } else {
            AdSlot.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 129), AdSlot.AdError.CLOSE, placementId);
        }

        // Detach the splash container from its parent
        TypeCheckUtils.removeFromParent(container);
    }

}
