/*
 * Loads one splash ad for a slot and renders it once its asset image has a local path. loadAd
 * clears the container on the main thread, builds a one-ad request and hands it to the shared
 * AdLoader. Results come back through handleAdResult, which takes the first ad. loadAssetImage
 * uses a cached image path if there is one; otherwise it registers an ImageCallback and starts a
 * download. A matching success calls notifyAdLoaded; failures at each stage reach the listener
 * through notifyLoadFailure.
 */
package app.ad.splash.loader;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.download.cache.AdSlot;
import app.download.cache.DownloadManager2;
import app.ad.load.AdLoadListener;
import app.model.config.ConfigPayload;
import app.ad.loader.AdLoader;
import ad.util.AppLogger;
import ad.util.MainThreadRunner;
import app.util.error.AdError;

import java.util.List;

public class SplashAdLoader {

    /**
     * The listener may be null. Each direct call checks for that, but the renderer receives it as
     * is.
     */
    public SplashAd.SplashAdListener listener;
    public AdSlot adSlot;
    public SplashAdRenderer adShowHelper;
    public ViewGroup container;
    public ImageCallback imageCallback;

    public SplashAdLoader() {
        adShowHelper = new SplashAdRenderer();
        // The download manager is a shared instance, so its listeners can see events for other
        // URLs; ImageCallback filters by URL for this reason.
        adSlot = DownloadManager2.getInstance();
    }
    public void loadAd(ViewGroup container, String slotId, SplashAd.SplashAdListener splashAdListener) {
        AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 131), new Object[0]);
        this.container = container;
        // Clearing the views is posted to the main thread because views may only be changed there,
        // and loadAd may be called from any thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdLoader.this.container.removeAllViews();
            }
        });
        this.listener = splashAdListener;
        // A count of 1 asks for a single ad; the result arrives later through payload.callback.
        ConfigPayload payload = new ConfigPayload();
        payload.count = 1;
        payload.slotId = slotId;
        payload.source = String.valueOf(0);

        payload.callback = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                AppLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 2),
                        HexDecryptUtils.decrypt(new byte[]{}, 221));
                handleAdResult(list);
            }

            @Override
            public void onLoadFailed(AdError error) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 63) + error.getErrorCode();
                AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 82), msg);
                notifyLoadFailure(error);
            }
        };
        AdLoader.getInstance().onConfigReady(payload);
    }

    /**
     * Logs the error, then passes its code and message to the listener if one is set.
     */
    public final void notifyLoadFailure(AdError error) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 161) + error.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 171) + error.getErrorMessage();
        AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 104), msg);
        if (listener != null) {
            listener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public final void reportFailure(AdError error) {
        notifyLoadFailure(error);
    }
    /**
     * The do/while(false) sends a null or empty list and a null first entry to the same ERROR_2001
     * failure. Only list.get(0) is used, so any further ads are ignored.
     */
    public final void handleAdResult(List<BaseAdInfo> list) {
        do {
            if (list == null || list.size() <= 0) {
                break;
            }
            BaseAdInfo info = list.get(0);
            if (info == null) {
                break;
            }
            loadAssetImage(info);
            return;
        } while (false);
        notifyLoadFailure(new AdError(MimoAdError.ERROR_2001));
    }

    /**
     * A non-empty cache path means the image is already stored, and the ad is reported loaded at
     * once without a download.
     */
    public final void loadAssetImage(final BaseAdInfo baseAdInfo) {
        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        String path = adSlot.resolveCachePath(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(path)) {
            AppLogger.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 39), new Object[0]);
            baseAdInfo.setImgLocalPath(path);
            notifyAdLoaded(baseAdInfo);
        } else {
            AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 53), new Object[0]);
            // 素材图片未缓存，注册回调后开始下载
            ImageCallback callback = new ImageCallback(baseAdInfo);
            // The callback is registered before load starts, so a completion reported during the
            // load still reaches it.
            adSlot.addListener(callback);
            adSlot.load(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
        }
    }
    /**
     * Each callback is tied to one ad and reacts only when the reported URL equals that ad's asset
     * image URL.
     */
    public class ImageCallback implements AdSlot.Listener {
        public BaseAdInfo adInfo;
        public ImageCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFailure(String url) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 111) + url;
            AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{}, 131), msg);
            // A failure for a different URL is only logged, and this callback stays registered.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                reportFailure(new AdError(MimoAdError.ERROR_3000));
                // 移除Listener
                adSlot.removeListener(this);
                imageCallback = null;
            }
        }

        @Override
        public void onSuccess(String url) {
            AppLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 53), new Object[0]);
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                // The path is resolved again because the finished download has just placed the
                // image in the cache.
                adInfo.setImgLocalPath(adSlot.resolveCachePath(url, adInfo.isUseMsaDiskLruCache()));
                notifyAdLoaded(adInfo);
                // 移除Listener
                adSlot.removeListener(this);
                imageCallback = null;
            }

        }
    };

    /**
     * onAdLoaded fires before rendering starts; the renderer keeps the listener for the events
     * that follow.
     */
    public final void notifyAdLoaded(BaseAdInfo adInfo) {
        if (listener != null) {
            listener.onAdLoaded();
        }
        adShowHelper.renderSplashAd(adInfo, container, listener);
    }
    /**
     * Only the renderer is released here.
     */
    public void destroy() {
        AppLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 102));
        if (adShowHelper != null) {
            adShowHelper.destroy();
        }
    }
}
